/*
 * Holds a set of string values under id, name and status plus several flag-like entries, each
 * reached through a plain getter and setter with no conversion or checks. Every field, flags
 * included, stays a String, so callers compare text rather than booleans. Any field never set
 * reads as null.
 */
package sybeto.siji.model;

public class SwitchModel {
    /**
     * These fields have no access modifier, so classes in this package can read and write them
     * directly, bypassing the accessors.
     */
    String id;
    String name;
    String status;
    String is_show_activity;
    String showPerfectInfo;
    String showApplyEnt;
    String showMyEnt;
    String hasNew;
    String driver_type;

    public String getDriver_type() {
        return driver_type;
    }

    public void setDriver_type(String driver_type) {
        this.driver_type = driver_type;
    }

    public String getHasNew() {
        return hasNew;
    }

    public void setHasNew(String hasNew) {
        this.hasNew = hasNew;
    }

    public String getShowMyEnt() {
        return showMyEnt;
    }

    public void setShowMyEnt(String showMyEnt) {
        this.showMyEnt = showMyEnt;
    }

    public String getShowApplyEnt() {
        return showApplyEnt;
    }

    public void setShowApplyEnt(String showApplyEnt) {
        this.showApplyEnt = showApplyEnt;
    }

    public String getShowPerfectInfo() {
        return showPerfectInfo;
    }

    public void setShowPerfectInfo(String showPerfectInfo) {
        this.showPerfectInfo = showPerfectInfo;
    }

    public String getIs_show_activity() {
        return is_show_activity;
    }

    public void setIs_show_activity(String is_show_activity) {
        this.is_show_activity = is_show_activity;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
