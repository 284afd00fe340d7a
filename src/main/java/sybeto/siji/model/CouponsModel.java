/*
 * Wraps the coupon list; each entry has a type, a time and a frozen flag, all strings.
 */
package sybeto.siji.model;

import java.util.List;

public class CouponsModel {

    /**
     * Null, not empty, when unset.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String type;
        private String voucher_time;
        // "1" = frozen
        private String is_del;

        public String getType() {
            return type;
        }

        public String getVoucher_time() {
            return voucher_time;
        }

        /**
         * The flag is text, so compare it with "1" using equals.
         */
        public String getIs_del() {
            return is_del;
        }
    }
}
