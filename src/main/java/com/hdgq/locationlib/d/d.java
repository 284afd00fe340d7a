package com.hdgq.locationlib.d;

import java.util.List;

/**
 * 解开后的配置：时间戳和上报时附带的参数项
 */
public class d extends Batch {

    public long a() {
        return getTimestamp();
    }

    public List<Item> b() {
        return getItems();
    }
}
