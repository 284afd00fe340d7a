/*
 * Reports whether the app may post notifications and, if not, can ask the user to open system
 * settings. On KITKAT and later, the check reads the AppOps notification operation code and calls
 * checkOpNoThrow by reflection; earlier versions report notifications as disabled.
 * checkAndRequestNotification builds on that result and answers through PermissionCallback.
 */
package sybeto.siji.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.RequiresApi;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class NotificationPermissionUtils {


    /**
     * Below KITKAT the result is always false, so callers on those versions see notifications as
     * off.
     */
    public static boolean isNotificationEnabled(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return checkNotificationOp(context);
        }
        return false;
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private static boolean checkNotificationOp(Context context) {
        AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;

        try {
            // The method and the field are looked up by name through reflection, so any lookup or
            // invocation failure falls through to the catch block.
            Class appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsClass.getMethod(CHECK_OP_NO_THROW, Integer.TYPE, Integer.TYPE, String.class);
            Field opPostNotificationValue = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION_NAME);

            // The field is static, so the argument passed to get is ignored; the value read is the
            // operation code handed to checkOpNoThrow.
            int value = ((Integer) opPostNotificationValue.get(Integer.class)).intValue();


            int mode = (int) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg);
            // Only MODE_ALLOWED counts as enabled; any other mode gives false.
            return (mode == AppOpsManager.MODE_ALLOWED);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached only when reflection throws, so a state that cannot be checked is treated as
        // enabled.
        return true;
    }

    private static final String CHECK_OP_NO_THROW = "checkOpNoThrow";
    private static final String OP_POST_NOTIFICATION_NAME = "OP_POST_NOTIFICATION";

    /**
     * callback must be non-null whenever notifications are off, because only the enabled branch
     * tests it for null. If notifications are off and isRequestIfNot is true, a dialog is shown:
     * cancel reports false, and confirm opens settings without reporting anything.
     */
    public static void checkAndRequestNotification(Activity activity, final PermissionCallback callback, boolean isRequestIfNot) {
        if (!isNotificationEnabled(activity)) {
            if (isRequestIfNot) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("提示");
                builder.setMessage("您没有打开通知权限,无法及时获得推送信息,是否开启?");
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        callback.onResult(false);
                    }
                });
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Intent localIntent = new Intent();
                        localIntent.setAction(Settings.ACTION_SETTINGS);
                        // Opens the top-level system settings screen; this button never calls the
                        // callback, so the caller must check again later.
                        activity.startActivity(localIntent);
                        dialogInterface.dismiss();
                    }
                });
                builder.show();
            } else {
                callback.onResult(false);
            }
        } else {
            if (callback != null) callback.onResult(true);
        }
    }

    public interface PermissionCallback {
        void onResult(boolean hasPermission);
    }
}
