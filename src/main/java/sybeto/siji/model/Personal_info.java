/*
 * Holds one person's record: name, identify, front and back image strings, check status and remark
 * as strings, plus an int status, all read-only.
 */
package sybeto.siji.model;

import java.io.Serializable;

/**
 * Serializable with no explicit serialVersionUID, so adding or renaming fields changes the
 * computed id and breaks copies serialized earlier.
 */
public class Personal_info implements Serializable {

    private String name;
    private String identify;
    private String personal_front;
    private String personal_back;
    private String check_status;
    private String remark;
    private int status;

    public String getName() {
        return name;
    }

    public String getIdentify() {
        return identify;
    }

    public String getPersonal_front() {
        return personal_front;
    }

    public String getPersonal_back() {
        return personal_back;
    }

    public String getCheck_status() {
        return check_status;
    }

    public String getRemark() {
        return remark;
    }

    public int getStatus() {
        return status;
    }
}
