package sybeto.siji.model;

import java.util.List;

/**
 * One section of an order's price breakdown, with its items; an item's desc holds its explanation lines.
 */
public class OrderPriceDetailModel {

    private String title;
    private String price;
    private List<OrderPriceDetailItemModel> list;

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public List<OrderPriceDetailItemModel> getList() {
        return list;
    }

    public static class OrderPriceDetailItemModel {

        private String title;
        private String price;
        private List<String> desc;

        public String getTitle() {
            return title;
        }

        public String getPrice() {
            return price;
        }

        public List<String> getDesc() {
            return desc;
        }
    }
}
