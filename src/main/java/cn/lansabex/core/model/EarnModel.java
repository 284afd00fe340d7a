/*
 * Read-only earnings summary: count and sum are strings, and the detail items are read-only too.
 */
package cn.lansabex.core.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 推广收益：人数、总金额和明细
 */
public class EarnModel {

    private String count;
    private String sum;
    private List<EarnItem> data;

    public String getCount() {
        return count;
    }

    public String getSum() {
        return sum;
    }

    public List<EarnItem> getData() {
        // Returns a new empty list when data is absent, so callers can loop without a null check;
        // anything added to that empty list is lost.
        return data == null ? new ArrayList<EarnItem>() : data;
    }

    public static class EarnItem {
        private String name;
        private String head_img;
        private String price;
        private String create_time;

        public String getName() {
            return name;
        }

        public String getHead_img() {
            return head_img;
        }

        public String getPrice() {
            return price;
        }

        public String getCreate_time() {
            return create_time;
        }
    }
}
