/*
 * Static helpers shared across the app, with two pieces of global state. activityStack is the list
 * of open Activities, used to find a dialog host when only a Context is given. loginRedirecting
 * suppresses repeated login or verification prompts. The login, bind-phone and verification
 * helpers post their work to a main-thread Handler, so they can be called from other threads. The
 * rest are independent single-call helpers for app info, device id, keyboard, location, browser,
 * APK install and launcher badges.
 */
package cn.lansabex.core.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import cn.lansabex.core.launcher.LauncherInfo;

/**
 * 应用级工具：页面栈、登录/认证跳转、版本、安装、键盘、定位开关、角标
 */
public class AppUtils {

    /**
     * 打开中的页面，BaseActivity 在 onCreate 加入、onDestroy 移除
     */
    public static final List<Activity> activityStack = new ArrayList<>();
    /**
     * 正在跳转登录/认证时为 true，登录、注册、完善信息页面销毁时复位
     */
    public static boolean loginRedirecting = false;

    /**
     * Pages are started by class name within this package; if a name matches no declared activity,
     * startActivity throws.
     */
    private static final String LOGIN_ACTIVITY = "sybeto.siji.ui.login.LoginSiJiActivity";
    private static final String BIND_PHONE_ACTIVITY = "sybeto.siji.ui.login.BindPhoneActivity";
    private static final String REGISTER_ACTIVITY = "sybeto.siji.ui.register.RegisterActivity";

    /**
     * Handler on the main looper, used for posting UI work.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private static void startPage(Context context, String className, boolean clearTask) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context.getPackageName(), className));
        // clearTask wipes the current task and starts fresh, which needs NEW_TASK with CLEAR_TASK.
        // Otherwise NEW_TASK is added only for a non-Activity context, which cannot start an
        // activity without it.
        if (clearTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        } else if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 登录失效（604）：清除登录信息，回到登录页（只跳一次）
     */
    public static void redirectToLogin(final Context context) {
        // The flag is set before the clear, so calls arriving while a redirect is pending (for
        // example, several requests failing at once) do nothing.
        if (context == null || loginRedirecting) {
            return;
        }
        loginRedirecting = true;
        // Login keys are overwritten with empty strings, not removed.
        CacheUtils.put(context, "token", "");
        CacheUtils.put(context, "userid", "");
        CacheUtils.put(context, "user_id", "");
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The captured context may be the application context; the clearTask flags include
                // NEW_TASK, so the start still works.
                startPage(context, LOGIN_ACTIVITY, true);
            }
        });
    }

    /**
     * 微信账号未绑定手机号（606/201）：打开绑定手机页面
     */
    public static void openBindPhone(final Context context) {
        // Not guarded by loginRedirecting, so each call posts its own start.
        if (context == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                startPage(context, BIND_PHONE_ACTIVITY, false);
            }
        });
    }

    /**
     * 需要认证（605/607/608）：提示去认证
     */
    public static void showAuthDialog(final Context context) {
        // Checked here and again on the main thread, because several posts can be queued before
        // the first one sets the flag.
        if (context == null || loginRedirecting) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                // With a non-Activity context, the last Activity in activityStack hosts the
                // dialog; if none is open, no dialog is shown.
                Activity activity = getActivity(context);
                if (activity == null || loginRedirecting) {
                    return;
                }
                loginRedirecting = true;
                // The dialog cannot be cancelled, so the user must pick a button. The cancel
                // button clears the flag, while the confirm button leaves it set as the
                // verification page opens.
                new AlertDialog.Builder(activity)
                        .setTitle("提示")
                        .setMessage("您还未完成认证，请先完成认证")
                        .setCancelable(false)
                        .setPositiveButton("去认证", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startPage(context, REGISTER_ACTIVITY, false);
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                loginRedirecting = false;
                            }
                        })
                        .show();
            }
        });
    }

    /**
     * 定位未开启：提示去系统设置打开
     */
    public static void showLocationDialog(final Context context) {
        // Runs on the caller's thread, unlike the helpers above, so it must be called on the main
        // thread.
        final Activity activity = getActivity(context);
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage("请开启系统定位服务,获得精准服务信息")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    public static void showLocationFailed(Context context) {
        ToastUtils.showToastOnUiThread(context, "定位失败，请检查定位权限和定位服务");
    }

    private static Activity getActivity(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        }
        // The topmost Activity is the last one added; this returns null when the list is empty.
        return activityStack.isEmpty() ? null : activityStack.get(activityStack.size() - 1);
    }

    public static void finishAllActivities(Context context) {
        // Iterates over a copy, so entries removed from activityStack during the loop cannot
        // disturb the iteration.
        for (Activity activity : new ArrayList<>(activityStack)) {
            activity.finish();
        }
        activityStack.clear();
    }

    public static void clearCookies(Context context) {
        // With a null callback, the result of the removal is not reported.
        CookieManager.getInstance().removeAllCookies(null);
    }

    public static String getAppName(Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns an empty string if the package info cannot be read.
            return "";
        }
    }

    /**
     * 设备号：ANDROID_ID，没有时用首次生成并保存的 UUID
     */
    public static String getDeviceId2(Context context) {
        // ANDROID_ID comes first. If it is empty, a 32-character UUID without dashes is created
        // once and saved in the device preferences, so it stays the same until app data is
        // cleared.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        SharedPreferences sp = context.getSharedPreferences("device", Context.MODE_PRIVATE);
        id = sp.getString("device_id", "");
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("device_id", id).apply();
        }
        return id;
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isLocationEnabled(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Either the GPS or the network provider being enabled counts as on; a missing
        // LocationManager counts as off.
        return lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    public static boolean isDigits(String str) {
        // Null or empty gives false; otherwise every character must be an ASCII digit, so "0123"
        // is true and "12a" is false.
        return !TextUtils.isEmpty(str) && str.matches("\\d+");
    }

    public static boolean isLetters(String str) {
        // Only ASCII letters pass: "ab1" and any non-Latin text give false.
        return !TextUtils.isEmpty(str) && str.matches("[a-zA-Z]+");
    }

    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the view's window token, so the view must be attached to a window.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 可见区域比根视图矮四分之一以上时认为键盘弹出
     */
    public static boolean isKeyboardShowing(Activity activity) {
        View root = activity.getWindow().getDecorView();
        Rect rect = new Rect();
        root.getWindowVisibleDisplayFrame(rect);
        int height = root.getHeight();
        // For example, root height 2000 with visible bottom 1200 gives 800 > 500, so the keyboard
        // counts as shown; a height of 0 before layout gives false.
        return height > 0 && height - rect.bottom > height / 4;
    }

    public static void openUrlInBrowser(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // A non-Activity context needs NEW_TASK to start an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 安装下载好的 apk（7.0 起经 FileProvider，authority 为 包名.fileprovider）
     */
    public static void installApk(String path, Context context) {
        File file = new File(path);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is always set, so any Context can be passed.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        // From API 24, a file Uri cannot be passed to another app, so a FileProvider content Uri
        // is used with read permission granted; the authority must match a provider declared in
        // the manifest.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * 桌面角标（华为桌面），其他桌面忽略
     */
    public static void setBadgeNumber(int number, Context context) {
        // Does nothing unless the RomUtils check passes.
        if (!RomUtils.isHuawei()) {
            return;
        }
        try {
            Bundle extra = new Bundle();
            extra.putString("package", context.getPackageName());
            // The class may be null when no launcher activity is found; it is passed as it is.
            extra.putString("class", LauncherInfo.getLauncherClassName(context));
            extra.putInt("badgenumber", number);
            // Any failure of the provider call, including a missing provider, is caught and
            // printed.
            context.getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"),
                    "change_badge", null, extra);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
