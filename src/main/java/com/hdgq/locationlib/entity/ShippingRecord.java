package com.hdgq.locationlib.entity;

/**
 * 上报记录（运单）：编号、序号、两个附加字段
 */
public class ShippingRecord extends Record {

    public void number(String value) {
        setName(value);
    }

    public void serialNumber(String value) {
        setPhone(value);
    }

    public void extraOne(String value) {
        setEmail(value);
    }

    public void extraTwo(String value) {
        setRemark(value);
    }
}
