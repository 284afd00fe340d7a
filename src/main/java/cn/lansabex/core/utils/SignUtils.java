/*
 * Hashes text to lowercase hex MD5, and delegates encrypt to AesUtils.
 */
package cn.lansabex.core.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * 签名：sign 为 MD5（小写十六进制），encrypt 为接口的 AES 加密（用于密码）
 */
public class SignUtils {

    public static String sign(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff keeps negative bytes to two hex digits: byte -1 prints ff.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Any failure, including a null text, is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }

    public static String encrypt(String text) {
        return AesUtils.encrypt(text);
    }
}
