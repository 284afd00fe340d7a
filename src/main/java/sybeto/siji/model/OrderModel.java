/*
 * Holds one order's data and turns its vehicle and cargo fields into display strings. The content
 * methods (getContentHomeShow, getContentHomeShow2, getContent, getBigCarDetails) share one
 * decoding step. car_type holds one id or comma-joined ids, and each id is matched to
 * OrderConstants.truckTypeNames at index id minus 5. bus_size holds 1-based ids into
 * OrderConstants.lengthOptions, reduced to a single length or a min-max range. When category is
 * "1", every one of those methods except getBigCarDetails skips the decoding and returns
 * AllCarType.getNameById for car_type. getMyPrice adds tip to money.
 */
package sybeto.siji.model;

import android.content.Context;

import cn.lansabex.core.utils.StringUtils;

import com.apkfuns.logutils.LogUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import sybeto.siji.utils.OrderConstants;

public class OrderModel implements Serializable {

    private String is_take;
    private String order_code;
    private String cargo_type;
    private long create_time;
    private String send_city;
    private String send_county;
    private String take_city;
    private String take_county;
    /**
     * Defaults to "" rather than null, so the getCategory().equals("1") checks in the content
     * methods do not throw when it was never set.
     */
    private String category = "";
    /**
     * One truck id or several joined by commas. The truck-decoding paths call contains on it
     * without a null check, so a null value throws NullPointerException there.
     */
    private String car_type;
    /**
     * One or more 1-based ids into OrderConstants.lengthOptions, comma-joined. Like car_type, it
     * is dereferenced without a null check wherever lengths are decoded.
     */
    private String bus_size;
    private String cargo_weight;
    /**
     * money and tip are only combined in getMyPrice. A money of exactly 0 makes it return the
     * fixed label instead of a sum, whatever tip holds.
     */
    private float money;
    private float tip;
    private String send_time;
    private int position;
    private boolean isChecked = false;
    private String distance = "";
    private String con_mobile = "";
    private int identity;
    /**
     * lat and lng are boxed Double, so they stay null until set and toString prints them as null.
     */
    private Double lat;
    private Double lng;
    private String orderId;
    /**
     * Starts as a fixed placeholder label and keeps it until setDis replaces it. toString does not
     * include it.
     */
    private String dis = "距离获取中";
    private String is_ent = "";

    public String getIs_ent() {
        return is_ent;
    }

    public void setIs_ent(String is_ent) {
        this.is_ent = is_ent;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getDis() {
        return dis;
    }

    public void setDis(String dis) {
        this.dis = dis;
    }

    public boolean isIscomplete() {
        return iscomplete;
    }

    public void setIscomplete(boolean iscomplete) {
        this.iscomplete = iscomplete;
    }

    private boolean iscomplete = false;

    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public Double getLng() {
        return lng;
    }

    public void setLng(Double lng) {
        this.lng = lng;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Compared only with "1" in this class. "1".equals(type) tolerates null, so a null type counts
     * as "not 1" wherever it is checked.
     */
    private String type;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getIs_take() {
        return is_take;
    }

    public void setIs_take(String is_take) {
        this.is_take = is_take;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getOrder_code() {
        return order_code;
    }

    public void setOrder_code(String order_code) {
        this.order_code = order_code;
    }

    public String getCargo_type() {
        return cargo_type;
    }

    public void setCargo_type(String cargo_type) {
        this.cargo_type = cargo_type;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public String getSend_city() {
        return send_city;
    }

    public void setSend_city(String send_city) {
        this.send_city = send_city;
    }

    public String getSend_county() {
        return send_county;
    }

    public void setSend_county(String send_county) {
        this.send_county = send_county;
    }

    public String getTake_city() {
        return take_city;
    }

    public void setTake_city(String take_city) {
        this.take_city = take_city;
    }

    public String getTake_county() {
        return take_county;
    }

    public void setTake_county(String take_county) {
        this.take_county = take_county;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCar_type() {
        return car_type;
    }

    public void setCar_type(String car_type) {
        this.car_type = car_type;
    }

    public String getBus_size() {
        return bus_size;
    }

    public void setBus_size(String bus_size) {
        this.bus_size = bus_size;
    }

    public String getCargo_weight() {
        return cargo_weight;
    }

    public void setCargo_weight(String cargo_weight) {
        this.cargo_weight = cargo_weight;
    }

    public float getMoney() {
        return money;
    }

    public void setMoney(float money) {
        this.money = money;
    }

    public float getTip() {
        return tip;
    }

    public void setTip(float tip) {
        this.tip = tip;
    }

    public String getSend_time() {
        return send_time;
    }

    public void setSend_time(String send_time) {
        this.send_time = send_time;
    }

    public String getCon_mobile() {
        return con_mobile;
    }

    public void setCon_mobile(String con_mobile) {
        this.con_mobile = con_mobile;
    }

    public String getIs_more() {
        return is_more;
    }

    public int getIdentity() {
        return identity;
    }

    public void setIdentity(int identity) {
        this.identity = identity;
    }

    public void setIs_more(String is_more) {
        this.is_more = is_more;
    }

    private String is_more = "";

    /**
     * Builds the home-list line for the order. For category "1" it returns only AllCarType's name
     * for car_type. Otherwise it returns "大型货车 ", the length text, the truck names, "/",
     * cargo_weight and cargo_type. When type is not "1", two spaces and send_time are appended.
     */
    public String getContentHomeShow(Context context) throws Exception {
        if (getCategory().equals("1")) {
            String texts = AllCarType.getNameById(context, getCar_type());
            if (!"1".equals(type)) {
                String sendTime = "  " + getSend_time();
            }
            return texts;
        } else {
            String s = "车型不限";
            // Single id: scans truckTypeNames for the index whose id (index plus 5) equals
            // car_type, so "7" stops at index 2. An id with no match, such as "3", keeps the
            // default '车型不限' label.
            if (!getCar_type().contains(",")) {
                for (int i = 0; i < OrderConstants.truckTypeNames.length; i++) {
                    if (getCar_type().equals(String.valueOf(i + 5))) {
                        s = OrderConstants.truckTypeNames[i];
                        break;
                    }
                }
            } else {
                // Several ids: for each name index, every split item equal to index plus 5 appends
                // that name and a space. Output therefore follows truckTypeNames order, not input
                // order: "8,5" yields names[0] then names[3]. A repeated id is appended twice, and
                // if no item matches, s ends up empty rather than the default label.
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < OrderConstants.truckTypeNames.length; i++) {
                    String[] items = getCar_type().split(",");
                    for (String item : items) {
                        if (item.equals(String.valueOf(i + 5))) {
                            sb.append(OrderConstants.truckTypeNames[i]).append(" ");
                        }
                    }
                }
                s = sb.toString();
            }

            String length = "";
            // Comma-joined lengths collapse to a range. Entries that StringUtils.isEmpty reports
            // empty are skipped, the rest are parsed, and the smallest and largest ids, each minus
            // 1, index lengthOptions. For "4,2," the split drops the trailing empty piece, min is
            // 2 and max is 4, giving lengthOptions[1]-lengthOptions[3]米. A value with no numeric
            // entry, such as ",", leaves the list empty, and Collections.max throws
            // NoSuchElementException.
            if (bus_size.contains(",")) {
                String[] ids = bus_size.split(",");
                List<Integer> lengthIds = new ArrayList<>();
                for (int i = 0; i < ids.length; i++) {
                    if (!StringUtils.isEmpty(ids[i])) {
                        lengthIds.add(Integer.valueOf(ids[i]));
                    }
                }
                int max = Collections.max(lengthIds);
                int min = Collections.min(lengthIds);
                String before = OrderConstants.lengthOptions[max - 1];
                String min1 = OrderConstants.lengthOptions[min - 1];
                // Equal labels, as for "2,2" or two ids sharing a label, print once instead of as
                // a range.
                if (before.equals(min1)) {
                    length = min1 + "米 ";
                } else {
                    length = min1 + "-" + before + "米 ";
                }

            } else {
                // A single id is parsed directly, so "3" gives lengthOptions[2]米. "0", an id
                // beyond lengthOptions, or a non-number throws.
                length = OrderConstants.lengthOptions[Integer.parseInt(bus_size) - 1] + "米 ";
            }
            // A type of "1" leaves out send_time. Any other value, null included, appends it after
            // two spaces.
            if ("1".equals(type)){
                return "大型货车 " + length + "   " + s + "/" + getCargo_weight() + "   " + getCargo_type();
            }else {
                return "大型货车 " + length + "   " + s + "/" + getCargo_weight() + "   " + getCargo_type() + "  " + getSend_time();
            }

        }
    }

    /**
     * Uses the same decoding as getContentHomeShow, but first logs bus_size through LogUtils.e.
     * For categories other than "1" it returns only the vehicle part: "大型货车 ", the length text,
     * three spaces and the truck names. No cargo details or send_time are added, whatever type
     * holds.
     */
    public String getContentHomeShow2(Context context) throws Exception {
        LogUtils.e("bus_size" + bus_size);
        if (getCategory().equals("1")) {
            String texts = AllCarType.getNameById(context, getCar_type());
            if (!"1".equals(type)) {
                String sendTime = "  " + getSend_time();
            }
            return texts;
        } else {
            String s = "车型不限";
            if (!getCar_type().contains(",")) {
                for (int i = 0; i < OrderConstants.truckTypeNames.length; i++) {
                    if (getCar_type().equals(String.valueOf(i + 5))) {
                        s = OrderConstants.truckTypeNames[i];
                        break;
                    }
                }
            } else {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < OrderConstants.truckTypeNames.length; i++) {
                    String[] items = getCar_type().split(",");
                    for (String item : items) {
                        if (item.equals(String.valueOf(i + 5))) {
                            sb.append(OrderConstants.truckTypeNames[i]).append(" ");
                        }
                    }
                }
                s = sb.toString();
            }

            String length = "";
            if (bus_size.contains(",")) {
                String[] ids = bus_size.split(",");
                List<Integer> lengthIds = new ArrayList<>();
                for (int i = 0; i < ids.length; i++) {
                    if (!StringUtils.isEmpty(ids[i])) {
                        lengthIds.add(Integer.valueOf(ids[i]));
                    }
                }
                int max = Collections.max(lengthIds);
                int min = Collections.min(lengthIds);
                String before = OrderConstants.lengthOptions[max - 1];
                String min1 = OrderConstants.lengthOptions[min - 1];
                if (before.equals(min1)) {
                    length = min1 + "米 ";
                } else {
                    length = min1 + "-" + before + "米 ";
                }

            } else {
                length = OrderConstants.lengthOptions[Integer.parseInt(bus_size) - 1] + "米 ";
            }
            if ("1".equals(type)){
                return "大型货车 " + length + "   " + s;
            }else {
                return "大型货车 " + length + "   " + s;
            }

        }
    }

    /**
     * Builds the vehicle-only text "车长" + length + "；" + space + truck names, using the same
     * car_type and bus_size decoding. It does not consult category, so car_type is always read as
     * truck ids here.
     */
    public String getBigCarDetails(Context context) throws Exception {
        String s = "车型不限";
        if (!getCar_type().contains(",")) {
            for (int i = 0; i < OrderConstants.truckTypeNames.length; i++) {
                if (getCar_type().equals(String.valueOf(i + 5))) {
                    s = OrderConstants.truckTypeNames[i];
                    break;
                }
            }
        } else {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < OrderConstants.truckTypeNames.length; i++) {
                String[] items = getCar_type().split(",");
                for (String item : items) {
                    if (item.equals(String.valueOf(i + 5))) {
                        sb.append(OrderConstants.truckTypeNames[i]).append(" ");
                    }
                }
            }
            s = sb.toString();
        }

        String length = "";
        if (bus_size.contains(",")) {
            String[] ids = bus_size.split(",");
            List<Integer> lengthIds = new ArrayList<>();
            for (int i = 0; i < ids.length; i++) {
                if (!StringUtils.isEmpty(ids[i])) {
                    lengthIds.add(Integer.valueOf(ids[i]));
                }
            }
            int max = Collections.max(lengthIds);
            int min = Collections.min(lengthIds);
            String before = OrderConstants.lengthOptions[max - 1];
            String min1 = OrderConstants.lengthOptions[min - 1];
            if (before.equals(min1)) {
                length = min1 + "米 ";
            } else {
                length = min1 + "-" + before + "米 ";
            }

        } else {
            length = OrderConstants.lengthOptions[Integer.parseInt(bus_size) - 1] + "米 ";
        }
        if ("1".equals(type)){
            return "车长" + length + "；" + " " + s;
        }else {
            return "车长" + length + "；" + " " + s;
        }

    }

    /**
     * Before returning cargo_type, a space and cargo_weight, it runs the same car_type and
     * bus_size decoding, so a null or malformed value in either field throws here too.
     */
    public String getBigCargoDetails(Context context) throws Exception {

        String s = "车型不限";
        if (!getCar_type().contains(",")) {
            for (int i = 0; i < OrderConstants.truckTypeNames.length; i++) {
                if (getCar_type().equals(String.valueOf(i + 5))) {
                    s = OrderConstants.truckTypeNames[i];
                    break;
                }
            }
        } else {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < OrderConstants.truckTypeNames.length; i++) {
                String[] items = getCar_type().split(",");
                for (String item : items) {
                    if (item.equals(String.valueOf(i + 5))) {
                        sb.append(OrderConstants.truckTypeNames[i]).append(" ");
                    }
                }
            }
            s = sb.toString();
        }

        String length = "";
        if (bus_size.contains(",")) {
            String[] ids = bus_size.split(",");
            List<Integer> lengthIds = new ArrayList<>();
            for (int i = 0; i < ids.length; i++) {
                if (!StringUtils.isEmpty(ids[i])) {
                    lengthIds.add(Integer.valueOf(ids[i]));
                }
            }
            int max = (int) Collections.max(lengthIds);
            int min = (int) Collections.min(lengthIds);
            String before = OrderConstants.lengthOptions[max - 1];
            String min1 = OrderConstants.lengthOptions[min - 1];
            if (before.equals(min1)) {
                length = min1 + "米 ";
            } else {
                length = min1 + "-" + before + "米 ";
            }

        } else {
            length = OrderConstants.lengthOptions[Integer.parseInt(bus_size) - 1] + "米 ";
        }
        if ("1".equals(type)){
            return getCargo_type() + " " + getCargo_weight();
        }else {
            return getCargo_type() + " " + getCargo_weight();
        }

    }

    /**
     * Produces the same text as getContentHomeShow except that send_time is never appended,
     * whatever type holds. Category "1" returns AllCarType's name for car_type directly.
     */
    public String getContent(Context context) throws Exception {
        if (getCategory().equals("1")) {
            return AllCarType.getNameById(context, getCar_type());
        } else {
            String s = "车型不限";
            if (!getCar_type().contains(",")) {
                for (int i = 0; i < OrderConstants.truckTypeNames.length; i++) {
                    if (getCar_type().equals(String.valueOf(i + 5))) {
                        s = OrderConstants.truckTypeNames[i];
                        break;
                    }
                }
            } else {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < OrderConstants.truckTypeNames.length; i++) {
                    String[] items = getCar_type().split(",");
                    for (String item : items) {
                        if (item.equals(String.valueOf(i + 5))) {
                            sb.append(OrderConstants.truckTypeNames[i]).append(" ");
                        }
                    }
                }
                s = sb.toString();
            }

            String length = "";
            if (bus_size.contains(",")) {
                String[] ids = bus_size.split(",");
                List<Integer> lengthIds = new ArrayList<>();
                for (int i = 0; i < ids.length; i++) {
                    if (!StringUtils.isEmpty(ids[i])) {
                        lengthIds.add(Integer.valueOf(ids[i]));
                    }
                }
                int max = Collections.max(lengthIds);
                int min = Collections.min(lengthIds);
                String before = OrderConstants.lengthOptions[max - 1];
                String min1 = OrderConstants.lengthOptions[min - 1];
                if (before.equals(min1)) {
                    length = min1 + "米 ";
                } else {
                    length = min1 + "-" + before + "米 ";
                }

            } else {
                length = OrderConstants.lengthOptions[Integer.parseInt(bus_size) - 1] + "米 ";
            }

            return "大型货车 " + length + "   " + s + "/" + getCargo_weight() + "   " + getCargo_type();
        }
    }

    /**
     * Example: money 100 and tip 5.5 pass 105.5 to StringUtils.formatMoney. Money 0 returns the
     * fixed label even with a non-zero tip, and a negative money still takes the sum branch.
     */
    public String getMyPrice() {
        if (money == 0) {
            return "议价";
        } else {
            return StringUtils.formatMoney(money + tip);
        }
    }

    /**
     * Covers most fields but leaves out position, dis, is_ent and iscomplete.
     */
    @Override
    public String toString() {
        return "OrderModel{" +
                "is_take='" + is_take + '\'' +
                ", order_code='" + order_code + '\'' +
                ", isChecked=" + isChecked +
                ", lat=" + lat +
                ", lng=" + lng +
                ", orderId='" + orderId + '\'' +
                ", type='" + type + '\'' +
                ", send_city='" + send_city + '\'' +
                ", send_county='" + send_county + '\'' +
                ", take_city='" + take_city + '\'' +
                ", take_county='" + take_county + '\'' +
                ", category='" + category + '\'' +
                ", car_type='" + car_type + '\'' +
                ", bus_size='" + bus_size + '\'' +
                ", cargo_weight='" + cargo_weight + '\'' +
                ", cargo_type='" + cargo_type + '\'' +
                ", money=" + money +
                ", tip=" + tip +
                ", create_time=" + create_time +
                ", send_time='" + send_time + '\'' +
                ", distance='" + distance + '\'' +
                ", con_mobile='" + con_mobile + '\'' +
                ", is_more='" + is_more + '\'' +
                ", identity=" + identity +
                '}';
    }
}
