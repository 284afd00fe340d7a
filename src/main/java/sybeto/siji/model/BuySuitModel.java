/*
 * A fixed money and times label pair plus a mutable selection flag.
 */
package sybeto.siji.model;

/**
 * A view-count package offered in RechargeSetAlertView, e.g. ("99元", "任意查看45次").
 */
public class BuySuitModel {

    private String money;
    private String times;
    /**
     * Starts false and changes only through setChecked.
     */
    private boolean isChecked;

    public BuySuitModel(String money, String times) {
        this.money = money;
        this.times = times;
    }

    public String getMoney() {
        return money;
    }

    public String getTimes() {
        return times;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }
}
