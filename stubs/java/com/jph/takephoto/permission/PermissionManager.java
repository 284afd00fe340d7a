// Stand-in for TakePhoto (com.jph.takephoto.permission.PermissionManager): checks and asks for the camera/storage permissions a
// TakePhoto call needs, reads the activity's permission result and then runs the held call or reports the refusal.
package com.jph.takephoto.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.jph.takephoto.app.TakePhoto.TakeResultListener;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class PermissionManager {

    public static final int REQUEST_CODE = 2000;

    public enum TPermissionType {
        GRANTED, DENIED, WAIT, NOT_NEED, ONLY_CAMERA_DENIED, ONLY_STORAGE_DENIED
    }

    public static TPermissionType checkPermission(TContextWrap contextWrap, Method method) {
        // This stub takes the needed permissions from the method's TPermission annotation;
        // TakePhoto instead decides by method name, asking for storage and, for camera takes, the
        // camera.
        TPermission needs = method.getAnnotation(TPermission.class);
        if (needs == null) return TPermissionType.NOT_NEED;
        Activity activity = contextWrap.getActivity();
        List<String> missing = new ArrayList<>();
        for (String p : needs.value()) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) missing.add(p);
        }
        if (missing.isEmpty()) return TPermissionType.GRANTED;
        String[] ask = missing.toArray(new String[0]);
        if (contextWrap.getFragment() != null) contextWrap.getFragment().requestPermissions(ask, REQUEST_CODE);
        else ActivityCompat.requestPermissions(activity, ask, REQUEST_CODE);
        return TPermissionType.WAIT;
    }

    public static TPermissionType onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE) return TPermissionType.WAIT;
        boolean camera = true, storage = true;
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) continue;
            // Any refused permission other than the camera counts as storage here; TakePhoto only
            // counts its own storage permission.
            if (Manifest.permission.CAMERA.equals(permissions[i])) camera = false;
            else storage = false;
        }
        if (camera && storage) return TPermissionType.GRANTED;
        if (storage) return TPermissionType.ONLY_CAMERA_DENIED;
        if (camera) return TPermissionType.ONLY_STORAGE_DENIED;
        return TPermissionType.DENIED;
    }

    public static void handlePermissionsResult(Activity activity, TPermissionType type, InvokeParam invokeParam, TakeResultListener listener) {
        String tip = null;
        switch (type) {
            case GRANTED:
                if (invokeParam == null) return;
                try {
                    invokeParam.method.invoke(invokeParam.proxy, invokeParam.args);
                } catch (Exception e) {
                    listener.takeFail(null, tip = "无法启动拍照或相册");
                }
                break;
            case DENIED:
                listener.takeFail(null, tip = "没有相机和存储权限");
                break;
            case ONLY_CAMERA_DENIED:
                listener.takeFail(null, tip = "没有相机权限");
                break;
            case ONLY_STORAGE_DENIED:
                listener.takeFail(null, tip = "没有存储权限");
                break;
            default:
                break;
        }
        if (tip != null) Toast.makeText(activity.getApplicationContext(), tip, Toast.LENGTH_LONG).show();
    }
}
