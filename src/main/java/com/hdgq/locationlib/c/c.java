package com.hdgq.locationlib.c;

import android.content.Context;

/**
 * 错误码对应的提示
 */
public class c {

    public static String a(Context context, String code) {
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
