// Stand-in for OkGo 3 (com.lzy.okgo.model.Progress): bytes done and expected of a download (totalSize -1 when unknown).
package com.lzy.okgo.model;

public class Progress {

    public long currentSize;
    public long totalSize;
}
