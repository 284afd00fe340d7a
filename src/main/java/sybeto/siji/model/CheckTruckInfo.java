/*
 * Plain holder of two strings, owner and showPerfectInfo; showPerfectInfo is text, not a boolean,
 * so compare it as a string.
 */
package sybeto.siji.model;

public class CheckTruckInfo {

    private String owner;
    private String showPerfectInfo;

    public void setShowPerfectInfo(String showPerfectInfo) {
        this.showPerfectInfo = showPerfectInfo;
    }

    public String getShowPerfectInfo() {

        return showPerfectInfo;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getOwner() {
        return owner;
    }
}
