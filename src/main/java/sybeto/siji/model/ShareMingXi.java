package sybeto.siji.model;

import java.util.List;

/**
 * Orders of one shared shipper: count is the total, list one page of them.
 */
public class ShareMingXi {

    private String count;
    private List<MingXiItem> list;

    public String getCount() {
        return count;
    }

    public List<MingXiItem> getList() {
        return list;
    }

    public static class MingXiItem {

        private String id;
        private String order_total;
        private String total;

        public String getId() {
            return id;
        }

        public String getOrder_total() {
            return order_total;
        }

        public String getTotal() {
            return total;
        }
    }
}
