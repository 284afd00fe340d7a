/*
 * Decodes with NO_WRAP flags and treats null as an empty string rather than throwing.
 */
package com.hdgq.locationlib.crypto;

import android.util.Base64;

public class Base64Util {

    /**
     * Base64 解码
     */
    public static byte[] decode(String text) {
        return Base64.decode(text == null ? "" : text, Base64.NO_WRAP);
    }
}
