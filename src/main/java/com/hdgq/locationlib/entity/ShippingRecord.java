/*
 * Stores shipment fields in inherited Record properties: the number in name, the serial number in
 * phone, and the county codes in email and remark. LocationOpenApi.stop matches records by that
 * name.
 */
package com.hdgq.locationlib.entity;

/**
 * 上报记录（运单）：编号、序号、发货与收货区县代码
 */
public class ShippingRecord extends Record {

    public void number(String value) {
        setName(value);
    }

    public void serialNumber(String value) {
        setPhone(value);
    }

    public void sendCountyCode(String value) {
        setEmail(value);
    }

    public void takeCountyCode(String value) {
        setRemark(value);
    }
}
