/*
 * Shows toasts from any thread by posting them to a main-looper Handler. Every public method leads
 * to showToast, which drops null contexts and empty messages.
 */
package cn.lansabex.core.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Toast 工具：可在任意线程调用，空消息不显示
 */
public class ToastUtils {

    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void showToastOnUiThread(Context context, String msg) {
        showToast(context, msg, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, String msg) {
        showToast(context, msg, Toast.LENGTH_SHORT);
    }

    /**
     * duration 为毫秒（超过2秒用长时长）或 Toast.LENGTH_*
     */
    public static void showToast(final Context context, final String msg, int duration) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        // Maps the duration to a Toast constant: 3000 gives LENGTH_LONG, 1500 gives LENGTH_SHORT,
        // and LENGTH_LONG itself stays long.
        final int length = duration > 2000 || duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        // The toast is posted even when already on the main thread, so it appears on a later
        // message.
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context.getApplicationContext(), msg, length).show();
            }
        });
    }
}
