/*
 * Maps the SDK's fixed error codes to messages without using the context; any other code gives the
 * generic unknown-error text with the code appended.
 */
package com.hdgq.locationlib.config;

import android.content.Context;

/**
 * 错误码对应的提示
 */
public class ErrorMessages {

    public static String of(Context context, String code) {
        if ("888888".equals(code)) {
            return "定位服务未初始化";
        } else if ("999999".equals(code)) {
            return "网络请求失败";
        } else if ("100001".equals(code)) {
            return "参数不能为空";
        }
        return "未知错误" + code;
    }
}
