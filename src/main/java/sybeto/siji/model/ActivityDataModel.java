/*
 * Serializable, read-only record of an activity: type, title, subsidy, total, count, date and
 * description. Every value, even the amounts and the count, is a string, so numeric use needs
 * parsing by the caller.
 */
package sybeto.siji.model;

import java.io.Serializable;

public class ActivityDataModel implements Serializable {

    private String type;
    private String title;
    private String subsidy;
    private String total;
    private String cnt;
    private String date;
    private String desc;

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getSubsidy() {
        return subsidy;
    }

    public String getTotal() {
        return total;
    }

    public String getCnt() {
        return cnt;
    }

    public String getDate() {
        return date;
    }

    public String getDesc() {
        return desc;
    }
}
