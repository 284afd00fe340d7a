/*
 * Reads Notice's title and content as the encrypted key and the encrypted batch of a server
 * config.
 */
package com.hdgq.locationlib.entity;

/**
 * 服务端配置：title 为加密的会话密钥，content 为用它加密的 Batch
 */
public class EncryptedConfig extends Notice {

    public String encryptedKey() {
        return getTitle();
    }

    public String encryptedBatch() {
        return getContent();
    }
}
