/*
 * Shows a short toast centered on the screen, using the application context; a null context is
 * ignored.
 */
package cn.lansabex.core.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * 屏幕中间的状态提示（如开始/停止接单）
 */
public class TipUtils {

    public static void show(Context context, String tip) {
        if (context == null) {
            return;
        }
        Toast toast = Toast.makeText(context.getApplicationContext(), tip, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
