/*
 * Raw list read by LocationHttp.post, which sends only its Batch.Item entries as parameters.
 */
package com.hdgq.locationlib.http;

import java.util.ArrayList;

public class ConfigParams {

    /**
     * 服务端配置下发的参数项（Batch.Item），每次上报都带上
     */
    public static ArrayList items = new ArrayList();
}
