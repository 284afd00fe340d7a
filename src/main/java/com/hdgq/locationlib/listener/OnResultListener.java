package com.hdgq.locationlib.listener;

/**
 * 初始化、开始、结束上报的结果
 */
public interface OnResultListener {

    /**
     * 成功
     */
    void onSuccess();

    /**
     * 失败：错误码和说明
     */
    void onFailure(String code, String msg);
}
