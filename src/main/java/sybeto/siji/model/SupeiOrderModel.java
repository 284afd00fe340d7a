/*
 * Models one page of orders: num is an int count, and each ListData row carries send and take city
 * and county, times, cargo type and images, money, tip, contact and remark. Only the rows are
 * Serializable, so one row can be put into an Intent or Bundle and sent to another screen, while
 * the page wrapper cannot.
 */
package sybeto.siji.model;

import java.io.Serializable;
import java.util.List;

/**
 * One page of match (配货) orders; num is the total count.
 */
public class SupeiOrderModel {

    /**
     * An int, unlike the string counts elsewhere, so it can be used directly in paging arithmetic.
     */
    private int num;
    private List<ListData> list;

    public int getNum() {
        return num;
    }

    public List<ListData> getList() {
        return list;
    }

    /**
     * Serializable with no serialVersionUID, so changing its fields breaks copies serialized
     * earlier.
     */
    public static class ListData implements Serializable {

        private String order_code;
        private String shipper_id;
        /**
         * The send_ and take_ city and county pairs are the two ends of the trip, kept as separate
         * strings.
         */
        private String send_city;
        private String send_county;
        private String take_city;
        private String take_county;
        private String send_time;
        private String end_time;
        private String cargo_type;
        /**
         * cargo_img holds one string, while cargo_imgs below holds a list; the two fields are
         * separate, and each is read on its own.
         */
        private String cargo_img;
        /**
         * Serializing a row needs the runtime List behind this field to be serializable, as
         * ArrayList is.
         */
        private List<String> cargo_imgs;
        private String money;
        private String tip;
        private String cos;
        private String con_mobile;
        private String contactser;
        private String remark;

        public String getOrder_code() {
            return order_code;
        }

        public String getShipper_id() {
            return shipper_id;
        }

        public String getSend_city() {
            return send_city;
        }

        public String getSend_county() {
            return send_county;
        }

        public String getTake_city() {
            return take_city;
        }

        public String getTake_county() {
            return take_county;
        }

        public String getSend_time() {
            return send_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public String getCargo_type() {
            return cargo_type;
        }

        public String getCargo_img() {
            return cargo_img;
        }

        public List<String> getCargo_imgs() {
            return cargo_imgs;
        }

        public String getMoney() {
            return money;
        }

        public String getTip() {
            return tip;
        }

        public String getCos() {
            return cos;
        }

        /**
         * cos is the only field with a setter, so it is the one value that can change after a row
         * is loaded.
         */
        public void setCos(String cos) {
            this.cos = cos;
        }

        public String getCon_mobile() {
            return con_mobile;
        }

        public String getContactser() {
            return contactser;
        }

        public String getRemark() {
            return remark;
        }
    }
}
