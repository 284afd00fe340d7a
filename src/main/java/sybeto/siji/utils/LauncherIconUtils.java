/*
 * Switches which launcher entry the app shows by toggling two components through PackageManager,
 * disabling one and enabling the other without killing the running process.
 */
package sybeto.siji.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

public class LauncherIconUtils {
    public static final String SPLASH_ACTIVITY_NAME = "sybeto.siji.ui.SplashActivity";// 启动页面
    public static final String HOME_ALIAS_NAME = "sybeto.siji.HomeActivity_OA";

    /**
     * With isOpen true, the splash activity is disabled and the alias enabled; with false, the
     * reverse happens. Each branch disables before it enables, and the log line runs after either
     * branch.
     */
    public static void switchLauncherIcon(Context context, boolean isOpen) {
        PackageManager packageManager = context.getPackageManager();
        if (isOpen) {
            packageManager.setComponentEnabledSetting(new ComponentName(context, SPLASH_ACTIVITY_NAME), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
            packageManager.setComponentEnabledSetting(new ComponentName(context, HOME_ALIAS_NAME), PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        } else {
            packageManager.setComponentEnabledSetting(new ComponentName(context, HOME_ALIAS_NAME), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
            packageManager.setComponentEnabledSetting(new ComponentName(context, SPLASH_ACTIVITY_NAME), PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        }
        com.apkfuns.logutils.LogUtils.e("TAGsetIcon----success!!");
    }
}
