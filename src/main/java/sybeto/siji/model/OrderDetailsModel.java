/*
 * Serializable detail record for one order, covering shipper, contacts, route path, payment
 * amounts and statuses, cargo and vehicle requirements, and receipt images, mostly as strings
 * behind getters and setters. A few methods derive display text. getTypeStr and getCarTypeStr
 * choose fixed labels or an AllCarType lookup, getPriceAll sums money and tip, and
 * getMyLengthAndType turns the comma-separated ids in bus_size and car_type into names from
 * OrderConstants tables. Several string fields start as "0" or "" rather than null, so unset
 * values still give non-null text.
 */
package sybeto.siji.model;

import android.content.Context;

import com.apkfuns.logutils.LogUtils;

import java.io.Serializable;
import java.util.List;

import sybeto.siji.utils.OrderConstants;

public class OrderDetailsModel implements Serializable {

    private String shipper_id;
    private String pic;

    private String send_countycode;
    private String take_countycode;
    /**
     * Payment amounts and their statuses are kept as strings, so any comparison or arithmetic on
     * them must parse the text first.
     */
    private String prepaid_money;
    private String cash_on_delivery_money;
    private String pay_back_money;
    private String prepaid_status;
    private String cash_on_delivery_status;
    private String pay_back_status;
    private String con_mobile;
    private String contactser;
    private String pay_type;
    private String demand;
    private String remark;

    private String send_citycode;
    private String shipper_img;
    private String shipper_name;
    private String category;
    private String fee;
    /**
     * Defaults to "0". getMyLengthAndType reads ids as one-based, so this default maps to index
     * -1, which throws and yields the length error label.
     */
    private String bus_size = "0";
    /**
     * cargo_type starts empty, so getMyGoodType returns "" unless a matching name is set.
     */
    private String cargo_weight = "";
    private String cargo_type = "";
    private String is_more;
    private String is_allocation;
    private String car_type;
    private String type;
    private List<String> return_pic;
    /**
     * Route stops as AddressModel objects; this class only stores and returns the list.
     */
    private List<AddressModel> path;
    /**
     * Starts as "0" rather than null, so a record that never receives this flag still returns a
     * non-null value.
     */
    private String is_show_upload_return = "0";

    private long end_time;
    private int return_fee;
    private int fee_apply;

    /**
     * Defaults to "0" so a missing voucher reads as a zero amount in text form.
     */
    private String voucher_price = "0";
    private String is_inside = "";
    private String is_ent = "";
    private String is_pay;
    private String receipt_pic;
    private String is_service;

    public String getSend_countycode() {
        return send_countycode;
    }

    public void setSend_countycode(String send_countycode) {
        this.send_countycode = send_countycode;
    }

    public String getTake_countycode() {
        return take_countycode;
    }

    public void setTake_countycode(String take_countycode) {
        this.take_countycode = take_countycode;
    }

    public String getReceipt_pic() {
        return receipt_pic;
    }

    public void setReceipt_pic(String receipt_pic) {
        this.receipt_pic = receipt_pic;
    }

    public String getPrepaid_money() {
        return prepaid_money;
    }

    public void setPrepaid_money(String prepaid_money) {
        this.prepaid_money = prepaid_money;
    }

    public String getCash_on_delivery_money() {
        return cash_on_delivery_money;
    }

    public void setCash_on_delivery_money(String cash_on_delivery_money) {
        this.cash_on_delivery_money = cash_on_delivery_money;
    }

    public String getPay_back_money() {
        return pay_back_money;
    }

    public void setPay_back_money(String pay_back_money) {
        this.pay_back_money = pay_back_money;
    }

    public String getPrepaid_status() {
        return prepaid_status;
    }

    public void setPrepaid_status(String prepaid_status) {
        this.prepaid_status = prepaid_status;
    }

    public String getCash_on_delivery_status() {
        return cash_on_delivery_status;
    }

    public void setCash_on_delivery_status(String cash_on_delivery_status) {
        this.cash_on_delivery_status = cash_on_delivery_status;
    }

    public String getPay_back_status() {
        return pay_back_status;
    }

    public void setPay_back_status(String pay_back_status) {
        this.pay_back_status = pay_back_status;
    }

    public String getIs_allocation() {
        return is_allocation;
    }

    public void setIs_allocation(String is_allocation) {
        this.is_allocation = is_allocation;
    }

    private String is_show_money;
    /**
     * These float fields default to 0. getPriceAll adds money and tip as floats, so any float
     * rounding error carries into the sum.
     */
    private float money;
    private float tip;

    public String getIs_show_money() {
        return is_show_money;
    }

    public void setIs_show_money(String is_show_money) {
        this.is_show_money = is_show_money;
    }

    /**
     * Explicitly starts at 0, the same as the int default, until a setter stores a value.
     */
    private int wait_time = 0;

    public int getWait_time() {
        return wait_time;
    }

    public void setWait_time(int wait_time) {
        this.wait_time = wait_time;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getPic() {
        return pic;
    }

    public String getIs_inside() {
        return is_inside;
    }

    public void setIs_inside(String is_inside) {
        this.is_inside = is_inside;
    }

    public String getIs_ent() {
        return is_ent;
    }

    public void setIs_ent(String is_ent) {
        this.is_ent = is_ent;
    }


    public String getShipper_img() {
        return shipper_img;
    }

    public void setShipper_img(String shipper_img) {
        this.shipper_img = shipper_img;
    }

    public String getShipper_name() {
        return shipper_name;
    }

    public void setShipper_name(String shipper_name) {
        this.shipper_name = shipper_name;
    }

    public List<String> getReturn_pic() {
        return return_pic;
    }

    public void setReturn_pic(List<String> return_pic) {
        this.return_pic = return_pic;
    }

    public String getIs_show_upload_return() {
        return is_show_upload_return;
    }

    public void setIs_show_upload_return(String is_show_upload_return) {
        this.is_show_upload_return = is_show_upload_return;
    }

    public String getVoucher_price() {
        return voucher_price;
    }

    public void setVoucher_price(String voucher_price) {
        this.voucher_price = voucher_price;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public int getFee_apply() {
        return fee_apply;
    }

    public void setFee_apply(int fee_apply) {
        this.fee_apply = fee_apply;
    }

    public int getReturn_fee() {
        return return_fee;
    }

    public void setReturn_fee(int return_fee) {
        this.return_fee = return_fee;
    }

    private int identity;

    public int getIdentity() {
        return identity;
    }

    public void setIdentity(int identity) {
        this.identity = identity;
    }

    public String getIs_service() {
        return is_service;
    }

    public void setIs_service(String is_service) {
        this.is_service = is_service;
    }

    public String getIs_pay() {
        return is_pay;
    }

    public void setIs_pay(String is_pay) {
        this.is_pay = is_pay;
    }

    public String getShipper_id() {
        return shipper_id;
    }

    public void setShipper_id(String shipper_id) {
        this.shipper_id = shipper_id;
    }

    public String getSend_citycode() {
        return send_citycode;
    }

    public void setSend_citycode(String send_citycode) {
        this.send_citycode = send_citycode;
    }

    private float distance;

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    private String send_time;

    public String getCon_mobile() {
        return con_mobile;
    }

    public void setCon_mobile(String con_mobile) {
        this.con_mobile = con_mobile;
    }

    public String getContactser() {
        return contactser;
    }

    public void setContactser(String contactser) {
        this.contactser = contactser;
    }

    private int status;


    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    /**
     * type must be non-null or equals throws. "1" gives the use-now label, and every other value
     * gives the reservation label.
     */
    public String getTypeStr() {
        return type.equals("1") ? "现在用车" : "预约用车";
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSend_time() {
        return send_time;
    }

    public void setSend_time(String send_time) {
        this.send_time = send_time;
    }

    public long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public List<AddressModel> getPath() {
        return path;
    }

    public void setPath(List<AddressModel> path) {
        this.path = path;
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

    /**
     * Logs car_type at error level on each call. category must be non-null; "1" looks the name up
     * through AllCarType, and any other category returns the fixed large-truck label without using
     * car_type.
     */
    public String getCarTypeStr(Context context) {
        LogUtils.e("car_type:" + getCar_type());
        if (getCategory().equals("1")) {
            return AllCarType.getNameById(context, getCar_type());
        } else {
            return "大型货车";
        }

    }

    public void setCar_type(String car_type) {
        this.car_type = car_type;
    }

    public String getIs_more() {
        return is_more;
    }

    public void setIs_more(String is_more) {
        this.is_more = is_more;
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

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public String getDemand() {
        return demand;
    }

    public void setDemand(String demand) {
        this.demand = demand;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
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

    public String getCargo_type() {
        return cargo_type;
    }

    public void setCargo_type(String cargo_type) {
        this.cargo_type = cargo_type;
    }

    /**
     * Unlike getMyPrice in the list model, there is no special case for zero money; money 0 with
     * tip 15 returns 15.
     */
    public float getPriceAll() {
        return money + tip;
    }

    /**
     * Builds "length type" display text from bus_size and car_type. car_type must be non-null,
     * because contains is called on it first.
     */
    public String getMyLengthAndType() {
        String carType = "";
        // A single id is matched against truckTypeNames with an offset of 5, so "7" selects index
        // 2. An id with no match leaves carType empty.
        if (!getCar_type().contains(",")) {
            for (int i = 0; i < OrderConstants.truckTypeNames.length; i++) {
                if (getCar_type().equals((i + 5) + "")) {
                    carType = OrderConstants.truckTypeNames[i];
                    break;
                }
            }
        } else {
            // For a list, the outer loop walks the name table, so output follows table order
            // rather than input order. An id repeated in the input is appended twice, and every
            // name is followed by a space.
            StringBuilder carTypeString = new StringBuilder();
            for (int i = 0; i < OrderConstants.truckTypeNames.length; i++) {
                String[] s = getCar_type().split(",");
                for (String aS : s) {
                    if (aS.equals((i + 5) + "")) {
                        carTypeString.append(OrderConstants.truckTypeNames[i]).append(" ");
                    }
                }
            }
            carType = carTypeString.toString();
        }


        String carLength;

        // Length ids are one-based, so "1" maps to lengthOptions[0]. Each matched length gets the
        // metre suffix and a space, again ordered by table index.
        if (getBus_size().contains(",")) {
            String[] carLengthStr = getBus_size().split(",");
            StringBuilder carLengthSbui = new StringBuilder();
            for (int i = 0; i < OrderConstants.lengthOptions.length; i++) {
                for (String aCarLengthStr : carLengthStr) {
                    if (aCarLengthStr.equals((i + 1) + "")) {
                        carLengthSbui.append(OrderConstants.lengthOptions[i]).append("米 ");
                    }
                }
            }
            carLength = carLengthSbui.toString();
        } else {
            try {

                // Any parse failure or out-of-range index, such as the default "0" giving index
                // -1, lands in the catch and produces the fixed error label.
                carLength = OrderConstants.lengthOptions[Integer.parseInt(getBus_size()) - 1] + "米 ";

            } catch (Exception e) {
                e.printStackTrace();
                carLength = "车长信息错误";
            }
        }


        // Length always precedes type. For example, bus_size "2" with car_type "5" gives
        // lengthOptions[1] + "米 " + truckTypeNames[0].
        return carLength + carType;
    }

    /**
     * Returns cargo_type itself when it equals one of goodsTypeNames and "" otherwise, so it only
     * confirms membership and does not translate the value.
     */
    @Deprecated
    public String getMyGoodType() {
        String getGoodType = "";
        for (int i = 0; i < OrderConstants.goodsTypeNames.length; i++) {
            if (getCargo_type().equals(OrderConstants.goodsTypeNames[i])) {
                getGoodType = OrderConstants.goodsTypeNames[i];
                break;
            }
        }
        return getGoodType;
    }
}
