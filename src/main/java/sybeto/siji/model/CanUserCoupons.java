/*
 * Read-only holder of a single coupon count, 0 when unset.
 */
package sybeto.siji.model;

public class CanUserCoupons {

    private int num;

    public int getNum() {
        return num;
    }
}
