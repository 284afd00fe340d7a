package com.hdgq.locationlib.d;

/**
 * 上报记录（运单）：编号、序号、两个附加字段
 */
public class e extends Record {

    public void a(String value) {
        setName(value);
    }

    public void b(String value) {
        setPhone(value);
    }

    public void c(String value) {
        setEmail(value);
    }

    public void d(String value) {
        setRemark(value);
    }
}
