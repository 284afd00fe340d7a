/*
 * Guard for initialization arguments: it reports code 100001 with the parameter name appended and
 * returns false, so the caller can stop early.
 */
package com.hdgq.locationlib.check;

import android.content.Context;
import android.text.TextUtils;

import com.hdgq.locationlib.config.ErrorMessages;
import com.hdgq.locationlib.listener.OnResultListener;

public class ParamCheck {

    /**
     * 检查初始化参数：为空时回调失败并返回 false
     */
    public static boolean requireNonEmpty(Context context, String value, String name, OnResultListener listener) {
        // A null context also fails; ErrorMessages.of does not use the context, so passing it null
        // still gives the message.
        if (context == null || TextUtils.isEmpty(value)) {
            listener.onFailure("100001", ErrorMessages.of(context, "100001") + name);
            return false;
        }
        return true;
    }
}
