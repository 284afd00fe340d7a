/*
 * Gives Batch's timestamp and item list the names used for a decrypted server config.
 */
package com.hdgq.locationlib.entity;

import java.util.List;

/**
 * 解开后的配置：时间戳和上报时附带的参数项
 */
public class ServerConfig extends Batch {

    public long timestamp() {
        return getTimestamp();
    }

    public List<Item> paramItems() {
        return getItems();
    }
}
