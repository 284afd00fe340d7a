/*
 * Serializable order summary for a list entry, holding route stops as parallel city, county and
 * address lists alongside price fields. Besides the accessors, it derives display text. The first
 * and last stops become the start and end city or address. The price shows money plus tip, or a
 * fixed label when money is zero. The car type id becomes a name through AllCarType, using a
 * Context supplied by the caller.
 */
package sybeto.siji.model;

import android.content.Context;

import cn.lansabex.core.utils.StringUtils;

import java.io.Serializable;
import java.util.List;

public class MyOrderModel implements Serializable {

    /**
     * city, county and address each hold one entry per stop, in route order; the start and end
     * helpers below read the first and last entries.
     */
    List<String> city;
    List<String> address;

    List<String> county;
    private String create_time;
    String driver_name;
    String is_show_money;
    String driver_pic;
    String ent_name;
    private int status;

    private String order_code;

    private String category;
    private float money;
    public float tip;
    String car_type;
    String is_pay;
    /**
     * Starts as an empty string rather than null, so getIs_ent returns non-null text until a
     * setter stores null.
     */
    String is_ent = "";

    public List<String> getCity() {
        return city;
    }

    public void setCity(List<String> city) {
        this.city = city;
    }

    public String getIs_show_money() {
        return is_show_money;
    }

    public void setIs_show_money(String is_show_money) {
        this.is_show_money = is_show_money;
    }

    public String getEnt_name() {
        return ent_name;
    }

    public void setEnt_name(String ent_name) {
        this.ent_name = ent_name;
    }

    public String getDriver_pic() {
        return driver_pic;
    }

    public void setDriver_pic(String driver_pic) {
        this.driver_pic = driver_pic;
    }

    public String getDriver_name() {
        return driver_name;
    }

    public void setDriver_name(String driver_name) {
        this.driver_name = driver_name;
    }

    public String getIs_pay() {
        return is_pay;
    }

    public void setIs_pay(String is_pay) {
        this.is_pay = is_pay;
    }

    public String getCategory() {
        return category;
    }

    public String getIs_ent() {
        return is_ent;
    }

    public void setIs_ent(String is_ent) {
        this.is_ent = is_ent;
    }

    /**
     * Delegates the id-to-name lookup to AllCarType with the stored car_type; any null or unknown
     * id is handled there, not here.
     */
    public String getCarTypeStr(Context context) {
        return AllCarType.getNameById(context, car_type);
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getOrder_code() {
        return order_code;
    }

    public void setOrder_code(String order_code) {
        this.order_code = order_code;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public float getMoney() {
        return money;
    }

    public void setMoney(float money) {
        this.money = money;
    }

    public String getCar_type() {
        return car_type;
    }

    public float getTip() {
        return tip;
    }

    public void setTip(float tip) {
        this.tip = tip;
    }

    public void setCar_type(String car_type) {
        this.car_type = car_type;
    }

    public List<String> getCounty() {
        return county;
    }

    public void setCounty(List<String> county) {
        this.county = county;
    }

    public List<String> getAddress() {
        return address;
    }

    public void setAddress(List<String> address) {
        this.address = address;
    }

    /**
     * A money of exactly 0 returns the fixed negotiable-price label, and any tip is then ignored.
     * Otherwise the tip is added before formatting, so money 100 with tip 20 formats 120.
     */
    public String getMyPrice() {
        if (money == 0) {
            return "议价";
        }
        return StringUtils.formatNumber(money + tip);
    }

    public String getStartCity() {
        // Both lists must be non-empty. The first city is joined directly to the first county with
        // no separator, so cities [A, B] and counties [x, y] give "Ax".
        if (city != null && city.size() > 0 && county != null && county.size() > 0) {
            return city.get(0) + county.get(0);
        }
        return "";
    }

    public String getEndCity() {
        // Takes the last entry of each list independently, so lists of different lengths can pair
        // a city and a county from different stops. With one stop, the start and end cities are
        // the same.
        if (city != null && city.size() > 0 && county != null && county.size() > 0) {
            return city.get(city.size() - 1) + county.get(county.size() - 1);
        }
        return "";
    }

    public String getStartAddress() {
        // Returns an empty string instead of null when address is null or empty, so callers never
        // receive null.
        if (address != null && address.size() > 0) {
            return address.get(0);
        }
        return "";
    }

    public String getEndAddress() {
        // Mirrors getStartAddress but takes the last stop; with a single address, start and end
        // return the same text.
        if (address != null && address.size() > 0) {
            return address.get(address.size() - 1);
        }
        return "";
    }
}
