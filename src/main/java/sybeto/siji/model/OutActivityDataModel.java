/*
 * Serializable holder for a list of ActivityDataModel entries plus the strings driver_type,
 * hasNew, is_show, showMyEnt, showApplyEnt and rule. Every accessor reads or writes its field
 * directly, and no field has an initializer, so unset values are null.
 */
package sybeto.siji.model;

import java.io.Serializable;
import java.util.List;

public class OutActivityDataModel implements Serializable {

    /**
     * getList returns null until setList is called. The list is stored as passed.
     */
    List<ActivityDataModel> list;

    public String getDriver_type() {
        return driver_type;
    }

    public void setDriver_type(String driver_type) {
        this.driver_type = driver_type;
    }

    String driver_type;
    String hasNew;
    String is_show;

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

    String showMyEnt;
    String showApplyEnt;

    public String getHasNew() {
        return hasNew;
    }

    public void setHasNew(String hasNew) {
        this.hasNew = hasNew;
    }

    public String getIs_show() {
        return is_show;
    }

    public void setIs_show(String is_show) {
        this.is_show = is_show;
    }

    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }


    String rule;

    public List<ActivityDataModel> getList() {
        return list;
    }

    public void setList(List<ActivityDataModel> list) {
        this.list = list;
    }
}
