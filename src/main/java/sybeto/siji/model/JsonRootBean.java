/*
 * Holds a single string field, checkTruckInfo, read and written only through a plain getter and
 * setter.
 */
package sybeto.siji.model;

public class JsonRootBean {
    private String checkTruckInfo;

    public void setCheckTruckInfo(String checkTruckInfo) {
        this.checkTruckInfo = checkTruckInfo;
    }

    public String getCheckTruckInfo() {
        return checkTruckInfo;
    }

}
