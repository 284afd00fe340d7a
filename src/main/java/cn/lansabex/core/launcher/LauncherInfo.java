/*
 * Queries the package manager for MAIN/LAUNCHER activities in this app's own package and returns
 * the class name of the first result that has activity info, or null if there is none.
 */
package cn.lansabex.core.launcher;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

public class LauncherInfo {

    /**
     * 本应用桌面入口 Activity 的类名，没有时为 null
     */
    public static String getLauncherClassName(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setPackage(context.getPackageName());
        for (ResolveInfo info : context.getPackageManager().queryIntentActivities(intent, 0)) {
            if (info.activityInfo != null) {
                return info.activityInfo.name;
            }
        }
        return null;
    }
}
