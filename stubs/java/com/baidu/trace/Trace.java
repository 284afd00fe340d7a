// Stand-in for the Baidu trace (Yingyan) SDK (host: trace service): the trace to run: service id and entity name (value class).
package com.baidu.trace;

public class Trace {
    final long serviceId;
    final String entityName;
    final boolean isNeedObjectStorage;

    public Trace(long serviceId, String entityName, boolean isNeedObjectStorage) {
        this.serviceId = serviceId;
        this.entityName = entityName;
        this.isNeedObjectStorage = isNeedObjectStorage;
    }
}
