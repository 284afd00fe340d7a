/*
 * Response carrying only code and msg.
 */
package cn.lansabex.core.model;

import java.io.Serializable;

/**
 * 没有 data 的响应
 */
public class SimpleResponse implements Serializable {

    public int code;
    public String msg;

    /**
     * Copies code and msg into a LANSABEXResponse<Void> and leaves data null, so it can be handled
     * like a typed response.
     */
    public LANSABEXResponse<Void> toLzyResponse() {
        LANSABEXResponse<Void> response = new LANSABEXResponse<>();
        response.code = code;
        response.msg = msg;
        return response;
    }
}
