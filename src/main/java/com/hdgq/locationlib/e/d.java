package com.hdgq.locationlib.e;

/**
 * 初始化、开始、结束上报的结果
 */
public interface d {

    /**
     * 成功
     */
    void a();

    /**
     * 失败：错误码和说明
     */
    void a(String code, String msg);
}
