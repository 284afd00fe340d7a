/*
 * A single AES decryption helper. The same bytes serve as the key and the IV, and an AES IV must
 * be one 16-byte block, so only a 16-byte key passes cipher.init.
 */
package com.hdgq.locationlib.crypto;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCbc {

    /**
     * AES/CBC/PKCS5Padding 解密，密钥兼作向量
     */
    public static byte[] decrypt(byte[] key, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(key));
        return cipher.doFinal(data);
    }
}
