package com.hdgq.locationlib.d;

/**
 * 服务端配置：title 为加密的会话密钥，content 为用它加密的 Batch
 */
public class a extends Notice {

    public String a() {
        return getTitle();
    }

    public String b() {
        return getContent();
    }
}
