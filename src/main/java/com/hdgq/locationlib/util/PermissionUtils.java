/*
 * Maps small integer request codes to Android runtime permission names and drives the check,
 * request and result cycle around them. A caller checks or requests one permission by its index
 * into PERMISSIONS, or several at once through requestPermissionsByCodes, which requests every
 * missing one under REQUEST_ALL_CODE. The activity must then pass its onRequestPermissionsResult
 * arguments to dispatchPermissionResult, together with a PermissionCallback. A denial leads either
 * to a rationale dialog that requests again, or to a settings dialog that opens a system settings
 * screen. Separate helpers check app-op and overlay permission and request storage write access.
 */
package com.hdgq.locationlib.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.widget.Toast;

import com.hdgq.locationlib.R;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 工具集
 */
class PermissionUtils {
    /**
     * REQUEST_ALL_CODE lies outside the index range 0 to 9, so dispatchPermissionResult can tell a
     * multi-permission request apart from a single one.
     */
    public static final int REQUEST_ALL_CODE = 100;
    /**
     * Each code below is the index of its permission in PERMISSIONS, and also of its text in
     * R.array.permissions. All three lists must stay in the same order, because every lookup is
     * done as PERMISSIONS[requestCode].
     */
    public static final int RECORD_AUDIO_CODE = 0;
    public static final int READ_CONTACTS_CODE = 1;
    public static final int READ_PHONE_STATE_CODE = 2;
    public static final int READ_CALENDAR_CODE = 3;
    public static final int CAMERA_CODE = 4;
    public static final int FINE_LOCATION_CODE = 5;
    public static final int BODY_SENSORS_CODE = 6;
    public static final int WRITE_STORAGE_CODE = 7;
    public static final int READ_SMS_CODE = 8;
    public static final int INSTALL_PACKAGES_CODE = 9;

    public static final String RECORD_AUDIO_PERMISSION = "android.permission.RECORD_AUDIO";
    public static final String READ_CONTACTS_PERMISSION = "android.permission.READ_CONTACTS";
    public static final String READ_PHONE_STATE_PERMISSION = "android.permission.READ_PHONE_STATE";
    public static final String READ_CALENDAR_PERMISSION = "android.permission.READ_CALENDAR";
    public static final String CAMERA_PERMISSION = "android.permission.CAMERA";
    public static final String FINE_LOCATION_PERMISSION = "android.permission.ACCESS_FINE_LOCATION";
    public static final String BODY_SENSORS_PERMISSION = "android.permission.BODY_SENSORS";
    public static final String WRITE_STORAGE_PERMISSION = "android.permission.WRITE_EXTERNAL_STORAGE";
    public static final String READ_SMS_PERMISSION = "android.permission.READ_SMS";
    public static final String INSTALL_PACKAGES_PERMISSION = "android.permission.REQUEST_INSTALL_PACKAGES";
    /**
     * Holds the same value as READ_SMS_CODE, so it selects the same entry of PERMISSIONS.
     */
    public static final int READ_SMS_REQUEST_CODE = 8;

    /**
     * Index-aligned with the *_CODE constants. Its length is the upper bound in every requestCode
     * range check.
     */
    private static final String[] PERMISSIONS = {
            RECORD_AUDIO_PERMISSION,
            READ_CONTACTS_PERMISSION,
            READ_PHONE_STATE_PERMISSION,
            READ_CALENDAR_PERMISSION,
            CAMERA_PERMISSION,
            FINE_LOCATION_PERMISSION,
            BODY_SENSORS_PERMISSION,
            WRITE_STORAGE_PERMISSION,
            READ_SMS_PERMISSION,
            INSTALL_PACKAGES_PERMISSION,
    };

    private static final String TAG = "d";

    /**
     * Reports whether the permission at index requestCode is granted now, without requesting it. A
     * null activity or an out-of-range code returns false. A RuntimeException from the check shows
     * a toast and also returns false. For example, requestCode 5 checks ACCESS_FINE_LOCATION.
     */
    public static boolean isPermissionGranted(Activity activity, int requestCode) {
        if (activity == null) {
            return false;
        }
        Log.i(TAG, "requestPermission" + " requestCode:" + requestCode);
        if (requestCode < 0 || requestCode >= PERMISSIONS.length) {
            Log.w(TAG, "requestPermission" + " illegal requestCode:" + requestCode);
            return false;
        }
        String permission = PERMISSIONS[requestCode];
        try {
            if (ActivityCompat.checkSelfPermission(activity, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                Log.i(TAG, "ActivityCompat.checkSelfPermission" + " != PackageManager.PERMISSION_GRANTED");
                Log.d(TAG, "ActivityCompat.requestPermissions");
                return false;
            } else {
                Log.d(TAG, "ActivityCompat.checkSelfPermission" + " ==== PackageManager.PERMISSION_GRANTED");
                return true;
            }
        } catch (RuntimeException exception) {
            Toast.makeText(activity, "please open this permission", Toast.LENGTH_SHORT).show();
            Log.e(TAG, "RuntimeException:" + exception.getMessage());
        }
        return false;
    }

    /**
     * Requests the single permission at index requestCode. If it is already granted,
     * callback.onGranted fires at once. Otherwise only the system dialog is shown, and this method
     * never calls the callback for that case. The answer arrives later through the activity's
     * onRequestPermissionsResult, which should be forwarded to dispatchPermissionResult.
     */
    public static void requestPermission(Activity activity, int requestCode, PermissionCallback callback) {
        if (activity == null) {
            return;
        }
        Log.i(TAG, "requestPermission" + " requestCode:" + requestCode);
        if (requestCode < 0 || requestCode >= PERMISSIONS.length) {
            Log.w(TAG, "requestPermission" + " illegal requestCode:" + requestCode);
            return;
        }
        String permission = PERMISSIONS[requestCode];
        int permissionState;
        try {
            // The check runs inside a try block, so a failing check ends the call with a toast and
            // nothing is requested.
            permissionState = ActivityCompat.checkSelfPermission(activity, permission);
        } catch (RuntimeException exception) {
            Toast.makeText(activity, "please open this permission", Toast.LENGTH_SHORT).show();
            Log.e(TAG, "RuntimeException:" + exception.getMessage());
            return;
        }
        if (permissionState != PackageManager.PERMISSION_GRANTED) {
            Log.i(TAG, "ActivityCompat.checkSelfPermission" + " != PackageManager.PERMISSION_GRANTED");
            Log.d(TAG, "ActivityCompat.requestPermissions");
            // The index is passed as the Android request code, so that dispatchPermissionResult
            // can map the result back through PERMISSIONS.
            ActivityCompat.requestPermissions(activity,
                    new String[]{permission},
                    requestCode);
        } else {
            Log.d(TAG, "ActivityCompat.checkSelfPermission" + " ==== PackageManager.PERMISSION_GRANTED");
            if (callback != null) {
                callback.onGranted(requestCode, "opened:" + PERMISSIONS[requestCode]);
            }
        }
    }

    /**
     * Handles a REQUEST_ALL_CODE result. grantResults must be at least as long as permissions. An
     * empty grantResults array, as delivered when the request is interrupted, counts as denied.
     */
    private static void handlePermissionsResult(final Activity activity, int requestCode, final String[] permissions, final int[] grantResults, final PermissionCallback callback) {
        if (activity == null) {
            return;
        }
        // Handles results that arrive under REQUEST_ALL_CODE. The loop below reads grantResults[i]
        // for every i in permissions.
        Log.d(TAG, "onRequestPermissionsResult permissions length:" + permissions.length);
        if (grantResults.length == 0) {
            if (callback != null) {
                callback.onDenied(REQUEST_ALL_CODE, "permission request interrupted");
            }
            return;
        }
        // Collects each permission whose result is not PERMISSION_GRANTED. For example,
        // permissions [CAMERA, READ_SMS] with results [GRANTED, DENIED] yields [READ_SMS].
        List<String> noPermission = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            Log.d(TAG, "permissions: [i]:" + i + ", permissions[i]" + permissions[i] + ",grantResults[i]:" + grantResults[i]);
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) noPermission.add(permissions[i]);
        }
        if (noPermission.size() == 0) {
            Log.d(TAG, "all permission success" + noPermission);
            if (callback != null) {
                callback.onGranted(REQUEST_ALL_CODE, "all permission success" + noPermission);
            }
        } else {
            // getRationalePermissions checks the whole permissions array again, not just
            // noPermission. It keeps only those that are not granted and for which the system
            // still allows an in-app explanation. It returns null if a check throws.
            final List<String> permissionRationale = getRationalePermissions(activity, permissions);
            // If any permission can still be asked for, the dialog's confirm button requests just
            // those again under REQUEST_ALL_CODE, and the new result comes back through this
            // method. If none can, or the list is null, the user is sent to the settings page
            // instead.
            if (permissionRationale != null && permissionRationale.size() > 0) {
                Log.d(TAG, "showMessageOKCancel requestPermissions");
                String message = activity.getResources().getString(R.string.permission_multi_hint);
                showMessageDialog(activity, message, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityCompat.requestPermissions(activity, permissionRationale.toArray(new String[permissionRationale.size()]), REQUEST_ALL_CODE);
                        Log.d(TAG, "showMessageOKCancel requestPermissions");
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) {
                            callback.onDenied(REQUEST_ALL_CODE, "permission all deny");
                        }
                    }
                });
            } else {
                String message = activity.getResources().getString(R.string.permission_multi_hint) + "\n"
                        + activity.getResources().getString(R.string.permission_set_path_hint);
                // requestCode is REQUEST_ALL_CODE here, so the settings dialog's cancel button
                // reports a fixed label instead of indexing PERMISSIONS.
                showSettingsDialog(activity, requestCode, "permission multi", callback, message);
            }
        }
    }

    /**
     * Requests every permission among requestCodes that is not yet granted, in one system dialog
     * under REQUEST_ALL_CODE. A null list means the input was null or empty, a code was out of
     * range, or a check threw, and it is reported as onDenied. An empty list means all are granted
     * and is reported as onGranted at once. For example, codes {4, 5} with the camera already
     * granted requests only ACCESS_FINE_LOCATION.
     */
    public static void requestPermissionsByCodes(Activity activity, int[] requestCodes, PermissionCallback callback) {
        if (activity == null) {
            return;
        }
        List<String> permissionRationale = getNotGrantedPermissions(activity, requestCodes);
        if (permissionRationale != null && permissionRationale.size() > 0) {
            ActivityCompat.requestPermissions(activity, permissionRationale.toArray(new String[permissionRationale.size()]), REQUEST_ALL_CODE);
            Log.d(TAG, "showMessageOKCancel requestPermissions");
        } else if (permissionRationale == null) {
            if (callback != null) {
                callback.onDenied(REQUEST_ALL_CODE, "permission check failed");
            }
        } else {
            if (callback != null) {
                callback.onGranted(REQUEST_ALL_CODE, "permission all allow");
            }
        }
    }

    /**
     * Shows the explanation text found at index requestCode of R.array.permissions. Confirm
     * requests the same permission again with the same code, so the answer returns through
     * dispatchPermissionResult. Cancel reports onDenied.
     */
    private static void showRationaleDialog(final Activity activity, final int requestCode, final String permission, final PermissionCallback callback) {
        String message = activity.getResources().getStringArray(R.array.permissions)[requestCode];
        showMessageDialog(activity, message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
                Log.d(TAG, "showMessage OK requestPermissions:" + permission);
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Log.d(TAG, "showMessage cancel requestPermissions:" + permission);
                if (callback != null) {
                    callback.onDenied(requestCode, "opened:" + PERMISSIONS[requestCode]);
                }
            }
        });
    }

    /**
     * The dialog is not cancelable, so it closes only through one of its two buttons and one of
     * the two listeners always runs.
     */
    private static void showMessageDialog(Activity activity, String message, DialogInterface.OnClickListener confirmClickListener, DialogInterface.OnClickListener cancelClickListener) {
        new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setMessage(message)
                .setPositiveButton("去设置", confirmClickListener)
                .setNegativeButton("暂不", cancelClickListener)
                .create()
                .show();
    }

    /**
     * 分发权限申请结果
     */
    public static void dispatchPermissionResult(Activity activity, int requestCode,
                                                @NonNull String[] permissions,
                                                @NonNull int[] grantResults, PermissionCallback callback) {
        if (activity == null) {
            return;
        }
        // Sends a permission result to the right handler. REQUEST_ALL_CODE goes to the
        // multi-permission path. Any other code must be a valid PERMISSIONS index.
        Log.d(TAG, "requestPermissionsResult" + " requestCode:" + requestCode);
        /// Request for all
        if (requestCode == REQUEST_ALL_CODE) {
            // REQUEST_ALL_CODE is tested before the range check, because 100 is outside 0 to 9 and
            // would otherwise be rejected as illegal.
            handlePermissionsResult(activity, requestCode, permissions, grantResults, callback);
            return;
        } else if (requestCode < 0 || requestCode >= PERMISSIONS.length) {
            Log.w(TAG, "requestPermissionsResult" + " illegal requestCode:" + requestCode);
            Toast.makeText(activity, "illegal requestCode:" + requestCode, Toast.LENGTH_SHORT).show();
            return;
        }

        Log.i(TAG, "onRequestPermissionsResult" + " requestCode:" + requestCode
                + ",permissions:" + permissions.toString()
                + ",grantResults:" + grantResults.toString()
                + ",length:" + grantResults.length);

        // A single-permission result counts as granted only when exactly one result is present and
        // it is granted. An empty array, as delivered when the request is interrupted, takes the
        // denied branch.
        if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.i(TAG, "onRequestPermissionsResult" + " PERMISSION_GRANTED");
            if (callback != null) {
                callback.onGranted(requestCode, "onRequestPermissionsResult" + " PERMISSION_GRANTED");
            }
        } else {
            Log.i(TAG, "onRequestPermissionsResult" + " PERMISSION NOT GRANTED");
            // The permission name is looked up from PERMISSIONS by code, not read from the
            // permissions argument.
            final String permission = PERMISSIONS[requestCode];
            // shouldShowRequestPermissionRationale
            // Returns true if the Activity should show UI with rationale for requesting a
            // permission.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                // 说明弹框，确认后重新申请
                Log.i(TAG, "requestPermission" + " shouldShowRequestPermissionRationale");
                showRationaleDialog(activity, requestCode, permission, callback);
            } else {
                // 引导到系统设置页手动授权的弹框
                Log.i(TAG, "requestPermission" + " from system set page");
                // The message is the permission's entry in R.array.permissions and the
                // settings-path hint, joined by a newline.
                String[] permissionName = activity.getResources().getStringArray(R.array.permissions);
                String systemSettings = activity.getResources().getString(R.string.permission_set_path_hint);
                String message = permissionName[requestCode] + "\n" + systemSettings;
                showSettingsDialog(activity, requestCode, permission, callback, message);
            }
        }
    }

    /**
     * Confirm opens a system settings screen through startActivityForResult with requestCode, so
     * the activity gets onActivityResult, not a new permission result. INSTALL_PACKAGES_CODE opens
     * the unknown-app-sources screen, and every other code opens this app's details page. Cancel
     * reports onDenied.
     */
    public static void showSettingsDialog(Activity activity, int requestCode, String permission, PermissionCallback callback, String message) {

        showMessageDialog(activity, message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (INSTALL_PACKAGES_CODE == requestCode) {
                    Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                    activity.startActivityForResult(intent, requestCode);
                } else {
                    Intent intent = new Intent();
                    intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Log.d(TAG, "getPackageName(): " + activity.getPackageName());
                    Uri uri = Uri.fromParts("package",
                            activity.getPackageName(), null);
                    intent.setData(uri);
                    activity.startActivityForResult(intent, requestCode);
                }
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Log.d(TAG, "showMessage cancel requestPermissions:" + permission);
                if (callback != null) {
                    // REQUEST_ALL_CODE would be out of bounds for PERMISSIONS, so multi-permission
                    // requests use a fixed label.
                    String permissionStr = (requestCode == REQUEST_ALL_CODE) ? "part permission" : PERMISSIONS[requestCode];
                    callback.onDenied(requestCode, "denyed:" + permissionStr);
                }
            }
        });
    }

    /**
     * Receives each outcome. requestCode is either a single PERMISSIONS index or REQUEST_ALL_CODE.
     * The string is a readable status message, not a bare permission name.
     */
    public interface PermissionCallback {
        void onGranted(int requestCode, String permissionStr);

        void onDenied(int requestCode, String permissionStr);
    }

    /**
     * First maps every code to its permission name, so an out-of-range code returns null before
     * any check runs. Then it collects the permissions that are not granted, in the order of
     * requestCodes, and duplicate codes give duplicate entries. Null also comes back for null or
     * empty input, or when a check throws a RuntimeException. Callers treat null differently from
     * an empty list, which means all are granted.
     */
    public static ArrayList<String> getNotGrantedPermissions(Activity activity, int[] requestCodes) {
        ArrayList<String> noGrantedPermission = new ArrayList<>();
        if (requestCodes == null || requestCodes.length == 0) {
            return null;
        }

        String[] permissions = new String[requestCodes.length];
        for (int i = 0; i < requestCodes.length; i++) {
            int requestCode = requestCodes[i];
            Log.i(TAG, "requestPermission" + " requestCode:" + requestCode);
            if (requestCode < 0 || requestCode >= PERMISSIONS.length) {
                Log.w(TAG, "requestPermission" + " illegal requestCode:" + requestCode);
                return null;
            }
            permissions[i] = PERMISSIONS[requestCode];
        }

        for (int i = 0; i < permissions.length; i++) {
            String permission = permissions[i];
            try {
                if (ActivityCompat.checkSelfPermission(activity, permission)
                        != PackageManager.PERMISSION_GRANTED) {
                    Log.i(TAG, "getNoGrantedPermission ActivityCompat.checkSelfPermission" + " != PackageManager.PERMISSION_GRANTED:" + permission);
                    noGrantedPermission.add(permission);
                    Log.i(TAG, "add permission:" + permission);
                }
            } catch (RuntimeException exception) {
                Toast.makeText(activity, "please open those permission", Toast.LENGTH_SHORT).show();
                Log.e(TAG, "RuntimeException:" + exception.getMessage());
                return null;
            }
        }
        return noGrantedPermission;
    }

    /**
     * Returns the permissions that are not granted but for which
     * shouldShowRequestPermissionRationale is true, meaning they can still be requested in-app. A
     * denied permission without a rationale is left out. Returns null when a check throws.
     */
    public static ArrayList<String> getRationalePermissions(Activity activity, String[] permissions) {
        ArrayList<String> permissionRationale = new ArrayList<>();

        for (int i = 0; i < permissions.length; i++) {
            String permission = permissions[i];
            try {
                if (ActivityCompat.checkSelfPermission(activity, permission)
                        != PackageManager.PERMISSION_GRANTED) {
                    Log.i(TAG, "getNoGrantedPermission ActivityCompat.checkSelfPermission" + " != PackageManager.PERMISSION_GRANTED:" + permission);
                    if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                        Log.d(TAG, "shouldShowRequestPermissionRationale if");
                        permissionRationale.add(permission);
                    }
                }
            } catch (RuntimeException exception) {
                Toast.makeText(activity, "please open those permission", Toast.LENGTH_SHORT).show();
                Log.e(TAG, "RuntimeException:" + exception.getMessage());
                return null;
            }
        }
        return permissionRationale;
    }

    /**
     * Checks through AppOpsManager whether the given operation is allowed for the calling uid.
     */
    public static boolean isOpAllowed(final Context context, final String op, final int opCode) {
        // Checks the app-op with the method that matches the SDK level. From M onward,
        // checkOpNoThrow is called by op name. If that call throws, mode stays -1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AppOpsManager appOpsMgr = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            int mode = -1;
            try {
                mode = appOpsMgr.checkOpNoThrow(op, Binder.getCallingUid(), context.getPackageName());
            } catch (Exception err) {
                // 获取的时候捕获异常
            }
            if (mode == AppOpsManager.MODE_ALLOWED) {
                return true;
            } else if (mode == AppOpsManager.MODE_IGNORED) {
                return false;
            } else if (mode == AppOpsManager.MODE_ERRORED) {
                return false;
            } else {
                // Any mode besides the three above, such as -1 after a failed call, returns true,
                // except MODE_FOREGROUND, which returns false.
                return mode != AppOpsManager.MODE_FOREGROUND;
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // From KitKat until M, checkOp(int, int, String) is found by reflection and called
            // with the numeric opCode. Only MODE_ALLOWED counts as allowed. Any exception falls
            // through to the final return true.
            try {
                Object object = context.getSystemService(Context.APP_OPS_SERVICE);
                if (object == null) {
                    return false;
                }
                Class localClass = object.getClass();
                Class[] arrayOfClass = new Class[3];
                arrayOfClass[0] = Integer.TYPE;
                arrayOfClass[1] = Integer.TYPE;
                arrayOfClass[2] = String.class;
                Method method = localClass.getMethod("checkOp", arrayOfClass);
                if (method == null) {
                    return false;
                }
                Object[] arrayOfObject1 = new Object[3];
                arrayOfObject1[0] = Integer.valueOf(opCode);
                arrayOfObject1[1] = Integer.valueOf(Binder.getCallingUid());
                arrayOfObject1[2] = context.getPackageName();
                int m = (Integer) method.invoke(object, arrayOfObject1);
                return m == AppOpsManager.MODE_ALLOWED;
            } catch (Exception ex) {
            }
        } else {
            // Below KitKat, no app-op check is made and the operation counts as allowed.
            return true;
        }
        return true;

    }

    /**
     * A null context returns false. From M onward, Settings.canDrawOverlays decides. From KitKat
     * until M, isOpAllowed is used with the op string and numeric code 24. Older versions return
     * defValue.
     */
    public static boolean canDrawOverlays(Context context, boolean defValue) {
        if (context == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return isOpAllowed(context, AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, 24);
        } else {
            return defValue;
        }
    }

    /**
     * Shows a non-cancelable dialog that asks the user to enable overlay permission by hand.
     * Confirm opens the overlay settings screen for this package on M and later, or the app
     * details page before M. The screen is started through the fragment, so onActivityResult
     * reaches the fragment with requestCode. The caller supplies the handler for the negative
     * button.
     */
    public static void showOverlayDialog(final Fragment fragment, final int requestCode, DialogInterface.OnClickListener negativeClickListener) {
        if (fragment == null) {
            return;
        }
        String message = "该手机需要手动开启悬浮窗权限,请在\"设置\"-\"应用管理\"-\"本软件\"的页面中设置!";
        new AlertDialog.Builder(fragment.getContext())
                .setCancelable(false)
                .setMessage(message)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                    Uri.parse("package:" + fragment.getContext().getPackageName()));
                            fragment.startActivityForResult(intent, requestCode);
                        } else {
                            Intent intent = new Intent();
                            intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Log.d(TAG, "getPackageName(): " + fragment.getContext().getPackageName());
                            Uri uri = Uri.fromParts("package",
                                    fragment.getContext().getPackageName(), null);
                            intent.setData(uri);
                            fragment.startActivityForResult(intent, requestCode);
                        }
                    }
                })
                .setNegativeButton("暂不", negativeClickListener)
                .create()
                .show();
    }

    /**
     * If storage write access is not granted, requests it under WRITE_STORAGE_CODE, so the result
     * can go through dispatchPermissionResult's single-permission path. The toast appears only
     * when a rationale applies, but the request is made in either case. Nothing happens when
     * access is already granted, and no callback is involved.
     */
    public static void requestWriteStoragePermission(Activity activity) {
        // Check if the App is granted Storage write permission.
        if (ActivityCompat.checkSelfPermission(activity,
                WRITE_STORAGE_PERMISSION)
                != PackageManager.PERMISSION_GRANTED) {
            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                    WRITE_STORAGE_PERMISSION)) {
                Toast.makeText(activity, "请开通存储权限，否则无法正常使用本应用！", Toast.LENGTH_SHORT).show();
            }
            // Ask Android for the storage write permission.
            ActivityCompat.requestPermissions(activity, new String[]{WRITE_STORAGE_PERMISSION},
                    WRITE_STORAGE_CODE);
        }
    }
}
