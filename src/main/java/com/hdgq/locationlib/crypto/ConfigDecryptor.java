/*
 * A shared instance that turns Base64 ciphertext into a UTF-8 string. The secret's UTF-8 bytes
 * become both the AES key and the IV in AesCbc, so the secret must encode to exactly 16 bytes.
 */
package com.hdgq.locationlib.crypto;

import java.nio.charset.StandardCharsets;

public class ConfigDecryptor {

    private static final ConfigDecryptor instance = new ConfigDecryptor();

    public static ConfigDecryptor getInstance() {
        return instance;
    }

    /**
     * 用 secret（16字节）解开 Base64 密文
     */
    public String decrypt(String content, String secret) throws Exception {
        return new String(AesCbc.decrypt(secret.getBytes(StandardCharsets.UTF_8), Base64Util.decode(content)), StandardCharsets.UTF_8);
    }
}
