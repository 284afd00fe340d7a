/*
 * Serializable holder for an order code string, a float total and a count.
 */
package sybeto.siji.ui.newtype.model;

import cn.lansabex.core.utils.StringUtils;

import java.io.Serializable;

public class AllCheckModel implements Serializable {
    String order_code;
    float total;
    int cnt;

    public String getOrder_code() {
        return order_code;
    }

    public void setOrder_code(String order_code) {
        this.order_code = order_code;
    }

    public float getTotal() {
        return total;
    }

    public void setTotal(float total) {
        this.total = total;
    }

    /**
     * The count is derived from order_code as the number of comma-separated codes. "A,B,C" gives
     * 3, "A" gives 1, and an order_code that StringUtils.isEmpty reports empty gives 0.
     */
    public int getCnt() {
        if (StringUtils.isEmpty(order_code))return 0;
        return order_code.contains(",")?order_code.split(",").length:1;
    }

    public void setCnt(int cnt) {
        this.cnt = cnt;
    }
}
