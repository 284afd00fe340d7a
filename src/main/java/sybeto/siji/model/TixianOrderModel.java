/*
 * Holds one order record: send and take place and address text, creation time, a float money
 * amount, category and car type, plus a local isChecked flag. The only method with logic is
 * getCarTypeStr, which hands car_type and an Android Context to AllCarType.getNameById to turn the
 * stored id into a name. Unlike several sibling models, it does not implement Serializable.
 */
package sybeto.siji.model;

import android.content.Context;

public class TixianOrderModel {
    String order_code;
    String send_place;
    String send_address;
    String take_place;
    String take_address;
    String create_time;
    /**
     * Kept as a float while the other data fields are text, and it reads 0 when never set.
     */
    float money;
    String category;
    String car_type;
    /**
     * Starts false on every new instance and changes only through setChecked.
     */
    boolean isChecked = false;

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

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getOrder_code() {
        return order_code;
    }

    public void setOrder_code(String order_code) {
        this.order_code = order_code;
    }

    public String getSend_place() {
        return send_place;
    }

    public void setSend_place(String send_place) {
        this.send_place = send_place;
    }

    public String getSend_address() {
        return send_address;
    }

    public void setSend_address(String send_address) {
        this.send_address = send_address;
    }

    public String getTake_place() {
        return take_place;
    }

    public void setTake_place(String take_place) {
        this.take_place = take_place;
    }

    public String getTake_address() {
        return take_address;
    }

    public void setTake_address(String take_address) {
        this.take_address = take_address;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public float getMoney() {
        return money;
    }

    public void setMoney(float money) {
        this.money = money;
    }

    /**
     * car_type is passed through unchanged, so a null or unknown id is left to AllCarType to
     * handle.
     */
    public String getCarTypeStr(Context context) {
        return AllCarType.getNameById(context, car_type);
    }
}
