/*
 * Holds one string, recheck, which is null until setRecheck is called.
 */
package sybeto.siji.model;

public class RecheckInfo {

    String recheck;

    public String getRecheck() {
        return recheck;
    }

    public void setRecheck(String recheck) {
        this.recheck = recheck;
    }
}
