package com.hdgq.locationlib.keeplive.config;

/**
 * 保活状态：a 开始工作，b 停止
 */
public interface b {

    void a();

    void b();
}
