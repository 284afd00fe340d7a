/*
 * Carries the sharing summary that one screen shows: count, total and monthTotal figures, a rank
 * caption and rule text, then one ShareItem per shipper and one RankItem per ranked row. All
 * scalar values are strings, and only RankItem can be built in code.
 */
package sybeto.siji.model;

import java.util.List;

/**
 * Shares of the driver: shippers brought in (list), earnings, and the ranking (rankList).
 */
public class ShareModel {

    /**
     * The counts and money totals stay as strings, so callers must parse them before comparing or
     * summing.
     */
    private String count;
    private String total;
    private String monthTotal;
    private String rankStr;
    private String rule;
    /**
     * Both lists stay null unless they are populated, so check them before iterating.
     */
    private List<ShareItem> list;
    private List<RankItem> rankList;

    public String getCount() {
        return count;
    }

    public String getTotal() {
        return total;
    }

    public String getMonthTotal() {
        return monthTotal;
    }

    public String getRankStr() {
        return rankStr;
    }

    public String getRule() {
        return rule;
    }

    public List<ShareItem> getList() {
        return list;
    }

    public List<RankItem> getRankList() {
        return rankList;
    }

    /**
     * One shipper row: shipper id, mobile, image reference, total earned and creation time, all as
     * strings.
     */
    public static class ShareItem {

        private String shipper_id;
        private String mobile;
        private String img;
        private String total;
        private String create_time;

        public String getShipper_id() {
            return shipper_id;
        }

        public String getMobile() {
            return mobile;
        }

        public String getImg() {
            return img;
        }

        public String getTotal() {
            return total;
        }

        public String getCreate_time() {
            return create_time;
        }
    }

    /**
     * The only nested type with a constructor, so rank rows can be built directly in code as well
     * as read from data.
     */
    public static class RankItem {

        private String name;
        private String mobile;
        private String total;

        public RankItem(String name, String mobile, String total) {
            this.name = name;
            this.mobile = mobile;
            this.total = total;
        }

        public String getName() {
            return name;
        }

        public String getMobile() {
            return mobile;
        }

        public String getTotal() {
            return total;
        }
    }
}
