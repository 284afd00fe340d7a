/*
 * Describes a trip with its code, send time, city, county and a list of OrderBean entries. Both
 * the trip and each order can turn their comma-separated lat and lng text into Baidu map LatLng
 * points. Both classes implement Serializable, and OrderBean is a static nested class, so it can
 * be built without an outer instance. getLatLng on either class reads the current lat and lng
 * fields on each call, so two-part values must already be stored through setLat and setLng.
 */
package sybeto.siji.model;

import com.baidu.mapapi.model.LatLng;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TripListDetailModel implements Serializable {

    private String trip_code;
    private String send_time;
    private String city;
    private String county;
    private String lng;
    private String lat;
    /**
     * Stays null until setOrder is called. setOrder keeps the list passed in rather than a copy,
     * so later changes to that list show through getOrder.
     */
    private List<OrderBean> order;
    /**
     * Splits lat and lng on commas and pairs the entries by position, with latitude first as the
     * LatLng constructor expects. For lat "30.1,31.2" and lng "120.5,121.6" the result is
     * {(30.1,120.5), (31.2,121.6)}. Any third part is ignored. Fewer than two parts throws
     * ArrayIndexOutOfBoundsException, non-numeric text throws NumberFormatException, and a null
     * field throws NullPointerException. A new array is built on every call.
     */
    public LatLng[] getLatLng() {
        return new LatLng[]{new LatLng(Double.valueOf(lat.split(",")[0]),Double.valueOf(lng.split(",")[0])),
                new LatLng(Double.valueOf(lat.split(",")[1]),Double.valueOf(lng.split(",")[1]))};
    }

    public String getTrip_code() {
        return trip_code;
    }

    public void setTrip_code(String trip_code) {
        this.trip_code = trip_code;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getSend_time() {
        return send_time;
    }

    public void setSend_time(String send_time) {
        this.send_time = send_time;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public List<OrderBean> getOrder() {
        return order;
    }

    public void setOrder(List<OrderBean> order) {
        this.order = order;
    }

    /**
     * Per-order data: coordinates, send and end times, addresses split into province, city and
     * county, cargo details, contact numbers, and money and tip as text. It also holds a numeric
     * status, cos and differ_time, which default to 0.
     */
    public static class OrderBean implements Serializable{

        private String lng;
        private String lat;
        private String send_time;
        private String end_time;
        private String take_address;
        private String send_address;
        private String cargo_type;
        /**
         * Text here, unlike the float money in TixianOrderModel and UserInfoModel, so callers must
         * parse it before doing arithmetic.
         */
        private String money;
        private String remark;
        private String cargo_img;
        /**
         * Kept alongside the single cargo_img string. The two are set independently and nothing
         * here keeps them in step. setCargo_imgs stores the given list itself.
         */
        private ArrayList<String> cargo_imgs;
        /**
         * An int defaulting to 0, unlike the String status fields of the other models in this
         * package.
         */
        private int status;
        private String send_province;
        private String send_city;
        private String send_county;
        private String take_province;
        private String take_city;
        private String take_county;
        private String smobile;
        private String con_mobile;
        private String tip;
        private double cos;
        private String order_code;
        private long differ_time;

        /**
         * Parses this order's own lat and lng exactly as the trip-level getLatLng does, with the
         * same two-part requirement and the same exceptions. It does not read the enclosing trip's
         * coordinates.
         */
        public LatLng [] getLatLng() {
            return new LatLng[]{new LatLng(Double.valueOf(lat.split(",")[0]),Double.valueOf(lng.split(",")[0])),
                    new LatLng(Double.valueOf(lat.split(",")[1]),Double.valueOf(lng.split(",")[1]))};
        }

        public String getCargo_type() {
            return cargo_type;
        }

        public void setCargo_type(String cargo_type) {
            this.cargo_type = cargo_type;
        }

        public String getSmobile() {
            return smobile;
        }

        public void setSmobile(String smobile) {
            this.smobile = smobile;
        }

        public String getCon_mobile() {
            return con_mobile;
        }

        public void setCon_mobile(String con_mobile) {
            this.con_mobile = con_mobile;
        }

        public String getSend_time() {
            return send_time;
        }

        public void setSend_time(String send_time) {
            this.send_time = send_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getCargo_img() {
            return cargo_img;
        }

        public void setCargo_img(String cargo_img) {
            this.cargo_img = cargo_img;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getTip() {
            return tip;
        }

        public void setTip(String tip) {
            this.tip = tip;
        }

        public ArrayList<String> getCargo_imgs() {
            return cargo_imgs;
        }

        public void setCargo_imgs(ArrayList<String> cargo_imgs) {
            this.cargo_imgs = cargo_imgs;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getTake_address() {
            return take_address;
        }

        public void setTake_address(String take_address) {
            this.take_address = take_address;
        }

        public String getSend_address() {
            return send_address;
        }

        public void setSend_address(String send_address) {
            this.send_address = send_address;
        }

        public double getCos() {
            return cos;
        }

        public void setCos(double cos) {
            this.cos = cos;
        }

        public String getOrder_code() {
            return order_code;
        }

        public void setOrder_code(String order_code) {
            this.order_code = order_code;
        }

        public String getSend_province() {
            return send_province;
        }

        public void setSend_province(String send_province) {
            this.send_province = send_province;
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

        public String getTake_province() {
            return take_province;
        }

        public void setTake_province(String take_province) {
            this.take_province = take_province;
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

        public String getLng() {
            return lng;
        }

        public void setLng(String lng) {
            this.lng = lng;
        }

        public String getLat() {
            return lat;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public long getDiffer_time() {
            return differ_time;
        }

        public void setDiffer_time(long differ_time) {
            this.differ_time = differ_time;
        }
    }
}
