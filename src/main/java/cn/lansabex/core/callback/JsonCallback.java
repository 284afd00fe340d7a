/*
 * Subclass of ApiCallback that adds nothing of its own; the constructor passes the context and
 * toast flag straight up.
 */
package cn.lansabex.core.callback;

import android.content.Context;

/**
 * 与 ApiCallback 相同（加密请求、解密响应）
 */
public abstract class JsonCallback<T> extends ApiCallback<T> {

    public JsonCallback(Context context, boolean showToast) {
        super(context, showToast);
    }
}
