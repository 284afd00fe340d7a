/*
 * The fastjson target for every server reply; the public fields are filled during parsing.
 */
package com.hdgq.locationlib.http.model;

import com.alibaba.fastjson.JSONObject;

/**
 * 上报服务的响应：code 为 0 表示成功
 */
public class ServerResponse {

    public int code;
    public String msg;
    public JSONObject data;
}
