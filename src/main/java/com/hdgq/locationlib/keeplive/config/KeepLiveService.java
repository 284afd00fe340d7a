/*
 * KeepLive.startWork calls onWorking right after posting its notification.
 */
package com.hdgq.locationlib.keeplive.config;

/**
 * 保活状态：onWorking 开始工作，onStop 停止
 */
public interface KeepLiveService {

    void onWorking();

    void onStop();
}
