/*
 * Holds a quick order's code, start and end places, remark and creation time, all as read-only
 * strings.
 */
package sybeto.siji.model;

public class QuickOrderModel {

    private String order_code;
    private String start;
    private String end;
    private String remark;
    /**
     * A time kept as unparsed text.
     */
    private String create_time;

    public String getOrder_code() {
        return order_code;
    }

    public String getStart() {
        return start;
    }

    public String getEnd() {
        return end;
    }

    public String getRemark() {
        return remark;
    }

    public String getCreate_time() {
        return create_time;
    }
}
