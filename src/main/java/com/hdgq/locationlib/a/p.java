package com.hdgq.locationlib.a;

import android.util.Base64;

public class p {

    /**
     * Base64 解码
     */
    public static byte[] g(String text) {
        return Base64.decode(text == null ? "" : text, Base64.NO_WRAP);
    }
}
