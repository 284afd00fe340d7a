package com.hdgq.locationlib.a;

import java.nio.charset.StandardCharsets;

public class a {

    private static final a instance = new a();

    public static a a() {
        return instance;
    }

    /**
     * 用 secret（16字节）解开 Base64 密文
     */
    public String b(String content, String secret) throws Exception {
        return new String(i.d(secret.getBytes(StandardCharsets.UTF_8), p.g(content)), StandardCharsets.UTF_8);
    }
}
