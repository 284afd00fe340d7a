/*
 * Builds every POST to the reporting server. url() adds a trailing slash to the base when it is
 * missing, so a base ending in ":18080" plus "config" becomes ":18080/locationlib/config". post()
 * attaches the init identifiers from Constants and each Batch.Item in ConfigParams as form
 * parameters; callers then add their own parameters and execute.
 */
package com.hdgq.locationlib.http;

import com.hdgq.locationlib.config.Constants;
import com.hdgq.locationlib.entity.Batch;
import com.hdgq.locationlib.http.model.ServerResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;

/**
 * 上报服务的请求，地址为 系统属性 siji.server（默认 http://127.0.0.1:18080/）+ "locationlib/"
 */
public class LocationHttp {

    public static String url(String path) {
        String base = System.getProperty("siji.server", "http://127.0.0.1:18080/");
        return (base.endsWith("/") ? base : base + "/") + "locationlib/" + path;
    }

    /**
     * 带初始化参数和配置项的 POST 请求
     */
    public static PostRequest<ServerResponse> post(String path) {
        PostRequest<ServerResponse> request = OkGo.<ServerResponse>post(url(path))
                .params("appIdOne", Constants.appIdOne)
                .params("appIdTwo", Constants.appIdTwo)
                .params("appIdThree", Constants.appIdThree)
                .params("env", Constants.env);
        // Items are read when each request is built, so items stored before a request are
        // included, and entries of other types are skipped.
        for (Object item : ConfigParams.items) {
            if (item instanceof Batch.Item) {
                request.params(((Batch.Item) item).getName(), ((Batch.Item) item).getValue());
            }
        }
        return request;
    }

    /**
     * 获取服务端配置
     */
    public static void requestConfig(com.hdgq.locationlib.http.callback.ServerResponseCallback callback) {
        // The config request carries the same identifiers and current items as any report.
        post("config").execute(callback);
    }
}
