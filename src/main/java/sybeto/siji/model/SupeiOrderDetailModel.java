/*
 * Holds one order's full detail for display: a route of AddressModel points, distance and times,
 * cargo data with an image list, money and tip, contact and shipper fields, and titled time steps.
 * Every value is read-only; times, amounts and status stay as text.
 */
package sybeto.siji.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A match (配货) order in detail; route entry 0 is the start, the last the end, time the steps done so far.
 */
public class SupeiOrderDetailModel {

    private String order_code;
    /**
     * A status code kept as a string, so compare it as text and not as a number.
     */
    private String status;
    private List<AddressModel> route;
    private String distance;
    private String send_time;
    private String end_time;
    private String cargo_category;
    private String cargo_weight;
    private String cargo_volume;
    /**
     * Declared as ArrayList and not List, so it can go straight into APIs that need one, such as
     * Intent.putStringArrayListExtra.
     */
    private ArrayList<String> cargo_img;
    /**
     * Money and tip are separate strings; add them only after parsing both.
     */
    private String money;
    private String tip;
    private String remark;
    /**
     * con_mobile and contactser describe the contact, while sname, mobile and head_img describe
     * the other party.
     */
    private String con_mobile;
    private String contactser;
    private String head_img;
    private String sname;
    private String mobile;
    /**
     * Stays null unless populated, so check it before iterating.
     */
    private List<TimeBean> time;

    public String getOrder_code() {
        return order_code;
    }

    public String getStatus() {
        return status;
    }

    public List<AddressModel> getRoute() {
        return route;
    }

    public String getDistance() {
        return distance;
    }

    public String getSend_time() {
        return send_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getCargo_category() {
        return cargo_category;
    }

    public String getCargo_weight() {
        return cargo_weight;
    }

    public String getCargo_volume() {
        return cargo_volume;
    }

    public ArrayList<String> getCargo_img() {
        return cargo_img;
    }

    public String getMoney() {
        return money;
    }

    public String getTip() {
        return tip;
    }

    public String getRemark() {
        return remark;
    }

    public String getCon_mobile() {
        return con_mobile;
    }

    public String getContactser() {
        return contactser;
    }

    public String getHead_img() {
        return head_img;
    }

    public String getSname() {
        return sname;
    }

    public String getMobile() {
        return mobile;
    }

    public List<TimeBean> getTime() {
        return time;
    }

    /**
     * A second accessor for the same order_code field; it returns exactly what getOrder_code
     * returns.
     */
    public String getOrderCode() {
        return order_code;
    }

    /**
     * One step entry: a title and the time it happened, both as text.
     */
    public static class TimeBean {

        private String title;
        private String time;

        public String getTitle() {
            return title;
        }

        public String getTime() {
            return time;
        }
    }
}
