/*
 * Mutable global state shared across the SDK: the report interval, the init identifiers that
 * LocationHttp sends with every request, the config timestamp, and a key table filled once when
 * the class loads.
 */
package com.hdgq.locationlib.config;

import java.util.HashMap;
import java.util.Map;

/**
 * 上传 SDK 的配置：定位上报间隔、初始化时传入的三个应用标识和环境、服务端下发的时间戳、密钥表
 */
public class Constants {

    /**
     * 定位上报间隔（毫秒）
     */
    public static long INTERVAL = 60 * 1000L;

    // 初始化参数：三个应用标识和环境（release 等）
    public static String appIdOne = "";
    public static String appIdTwo = "";
    public static String appIdThree = "";
    public static String env = "";

    /**
     * 服务端配置下发的时间戳
     */
    public static long configTimestamp;

    /**
     * 密钥表："private_key_name" 为解开服务端配置用的密钥（Base64），与接口加密同一设置
     */
    public static final Map<String, String> keys = new HashMap<>();

    static {
        // The system property siji.aes.key overrides a built-in development value. Its UTF-8 bytes
        // are stored Base64-encoded with NO_WRAP, so no line breaks are added.
        byte[] key = System.getProperty("siji.aes.key", "siji-dev-aes-key").getBytes(java.nio.charset.StandardCharsets.UTF_8);
        keys.put("private_key_name", android.util.Base64.encodeToString(key, android.util.Base64.NO_WRAP));
    }
}
