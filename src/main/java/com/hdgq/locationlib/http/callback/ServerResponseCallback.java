/*
 * OkGo callback base that reads the raw body as a string, closes the response and parses the text
 * with fastjson; subclasses implement onSuccess.
 */
package com.hdgq.locationlib.http.callback;

import com.alibaba.fastjson.JSON;
import com.hdgq.locationlib.http.model.ServerResponse;
import com.lzy.okgo.callback.AbsCallback;

/**
 * 把响应体解析为 ServerResponse（空响应为 null）
 */
public abstract class ServerResponseCallback extends AbsCallback<ServerResponse> {

    @Override
    public ServerResponse convertResponse(okhttp3.Response response) throws Throwable {
        // A missing body becomes an empty string, which parses to null, so onSuccess may receive a
        // null body.
        String body = response.body() == null ? "" : response.body().string();
        response.close();
        return JSON.parseObject(body, ServerResponse.class);
    }
}
