/*
 * Read-only holder of one signed order string; no setter or constructor sets it.
 */
package cn.lansabex.core.model;

/**
 * 支付宝下单：签名后的订单信息
 */
public class AlipayModel {

    private String sign;

    public String getSign() {
        return sign;
    }
}
