package sybeto.siji.model;

import java.io.Serializable;

/**
 * Both flags are ints that stay 0 unless set.
 */
public class CanGiftModel implements Serializable{

    private int is_ok;
    private int is_surpr;

    public int getIs_ok() {
        return is_ok;
    }

    public void setIs_ok(int is_ok) {
        this.is_ok = is_ok;
    }

    public int getIs_surpr() {
        return is_surpr;
    }

    public void setIs_surpr(int is_surpr) {
        this.is_surpr = is_surpr;
    }
}
