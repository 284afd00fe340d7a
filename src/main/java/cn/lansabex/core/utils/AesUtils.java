/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, using the same bytes as
 * both key and IV, and sends ciphertext as Base64 without line breaks. Each call builds a fresh
 * Cipher, so no cipher state is shared between calls. Encryption failures are thrown, while
 * decryption failures become an empty string.
 */
package cn.lansabex.core.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 接口数据加解密：AES/CBC/PKCS5Padding，密钥与向量同为一个16字节的设置（系统属性 siji.aes.key），
 * 密文以 Base64（NO_WRAP）传输。后端用同一设置。
 */
public class AesUtils {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    private static Cipher cipher(int mode) throws Exception {
        // The key is the UTF-8 bytes of the property value. Because the same array is the IV, it
        // must be exactly 16 bytes, or init throws and the caller's catch takes over.
        byte[] key = System.getProperty("siji.aes.key", "siji-dev-aes-key").getBytes(StandardCharsets.UTF_8);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(key));
        return cipher;
    }

    /**
     * 加密，失败时抛出 IllegalStateException
     */
    public static String encrypt(String text) {
        try {
            // A null input is encrypted as the empty string.
            byte[] data = cipher(Cipher.ENCRYPT_MODE).doFinal((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(data, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException("encrypt failed", e);
        }
    }

    /**
     * 解密；空串（响应没有 data 字段）或无法解密时返回 ""
     */
    public static String decrypt(String text) {
        if (text == null || text.length() == 0) {
            return "";
        }
        try {
            // Bad Base64, a wrong key or bad padding all return "", which cannot be told apart
            // from an empty plaintext.
            byte[] data = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(text, Base64.NO_WRAP));
            return new String(data, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
