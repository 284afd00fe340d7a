/*
 * Generic response envelope with public fields; toString prints all three, using data's own
 * toString.
 */
package cn.lansabex.core.model;

import java.io.Serializable;

/**
 * 接口响应包装：{code, msg, data}
 */
public class LANSABEXResponse<T> implements Serializable {

    public int code;
    public String msg;
    public T data;

    @Override
    public String toString() {
        return "LANSABEXResponse{code=" + code + ", msg='" + msg + "', data=" + data + "}";
    }
}
