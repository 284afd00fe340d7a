/*
 * Holds two strings, is_lock and tips, with plain accessors; both stay null until set.
 */
package sybeto.siji.model;

public class PasswordStatusModel {
    String is_lock;
    String tips;

    public String getIs_lock() {
        return is_lock;
    }

    public void setIs_lock(String is_lock) {
        this.is_lock = is_lock;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }
}
