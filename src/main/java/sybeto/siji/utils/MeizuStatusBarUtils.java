/*
 * Toggles Flyme's dark status-bar icon bit by reflection on non-public WindowManager.LayoutParams
 * fields. On other systems the field lookup throws, and the call does nothing.
 */
package sybeto.siji.utils;

import android.app.Activity;
import android.view.WindowManager;

import java.lang.reflect.Field;

/**
 * 魅族状态栏图标深浅色（Flyme 的 meizuFlags）
 */
public class MeizuStatusBarUtils {

    public static void setStatusBarDarkIcon(Activity activity, boolean dark) {
        try {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(lp);
            // Setting ORs the bit in, and clearing ANDs with its complement, so other meizuFlags
            // bits are left as they were; setAttributes then applies the change.
            meizuFlags.setInt(lp, dark ? value | bit : value & ~bit);
            activity.getWindow().setAttributes(lp);
        } catch (Exception e) {
            // 非 Flyme 系统没有这些字段
        }
    }
}
