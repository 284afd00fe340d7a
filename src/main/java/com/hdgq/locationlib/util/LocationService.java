/*
 * Runs single location fixes through one static AMap client. init creates and starts the client;
 * locate sets the dispatcher's listener, checks permission and calls doLocate. ClientListener
 * caches each good fix in lastLocation, passes results or errors to the callback and stops the
 * client. All state is static, so init must run before locate, and the context given to init must
 * be an Activity for the permission calls.
 */
package com.hdgq.locationlib.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.hdgq.locationlib.listener.LocationCallback;
import com.hdgq.locationlib.listener.LocationDispatcher;
import com.hdgq.locationlib.listener.LocationListener;

public class LocationService {

    @SuppressLint("StaticFieldLeak")
    public static AMapLocationClient client = null;
    public static AMapLocationClientOption clientOption = null;
    //声明监听对象
    public static ClientListener locationListener = new ClientListener();
    /**
     * Set only on a successful fix and never cleared, so later non-forced requests can serve it
     * and the timeout handler stays silent.
     */
    public static AMapLocation lastLocation = null;
    private static LocationCallback callback;
    private static long timeoutMillis;
    private static boolean forceRefresh;
    private static boolean initialized;

    private static int timeoutWhat = 1;
    private static Handler timeoutHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == timeoutWhat) {
                // Reports a timeout only if no fix was ever cached, then stops the client either
                // way; this needs init to have run.
                if (lastLocation == null && callback != null) {
                    callback.timeout();
                }

                if (client.isStarted()) {
                    client.stopLocation();
                }
            }
        }
    };
    @SuppressLint("StaticFieldLeak")
    private static Context appContext;

    private static class ClientListener implements AMapLocationListener {

        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (amapLocation == null) {
                return;
            }
            // On failure lastLocation is left as it was; success and failure both stop the client,
            // so each start yields one result.
            if (amapLocation.getErrorCode() != AMapLocation.LOCATION_SUCCESS) {
                if (callback != null) {
                    callback.onError(amapLocation.getErrorInfo());
                }
                stopLocating();
                return;
            }

            lastLocation = amapLocation;
            if (callback != null) {
                callback.onLocation(lastLocation);
            }
            stopLocating();
        }
    }

    /**
     * Starting the client here fetches a first fix. If that fix arrives before locate sets a
     * listener and the callback is LocationDispatcher, it is dropped and the counter returns to 0.
     */
    public static void init(Context context, LocationCallback callback) {
        appContext = context;
        LocationService.callback = callback;
        // 初始化client
        client = new AMapLocationClient(context.getApplicationContext());
        // 设置定位回调监听
        client.setLocationListener(locationListener);
        // 初始化定位参数
        clientOption = new AMapLocationClientOption();
        // 不允许使用模拟位置
        clientOption.setMockEnable(false);
        //设置定位场景为签到
        clientOption.setLocationPurpose(
                AMapLocationClientOption.AMapLocationPurpose.SignIn);
        if (null != client) {
            client.setLocationOption(clientOption);
            // 设置场景模式后最好调用一次stop，再调用start以保证场景模式生效
            client.stopLocation();
            client.startLocation();
        }
        //将定位模式设置为高精度定位
        clientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        client.setLocationOption(clientOption);
        initialized = true;
    }

    private static void requestLocation(long timeoutMillis, boolean forceRefresh)
    {
        LocationService.timeoutMillis = timeoutMillis;
        LocationService.forceRefresh = forceRefresh;

        // 5 为定位权限的请求码
        if (PermissionUtils.isPermissionGranted((Activity) appContext, 5))
        {
            doLocate();
        }
        else
        {
            // doLocate then runs from permissionCallback, using the timeout and refresh values
            // stored above.
            PermissionUtils.requestPermission((Activity) appContext, 5, permissionCallback);
        }
    }

    private static PermissionUtils.PermissionCallback permissionCallback = new PermissionUtils.PermissionCallback() {

        @Override
        public void onGranted(int requestCode, String permission) {
            if (requestCode == 5)
            {
                doLocate();
            }
        }

        @Override
        public void onDenied(int requestCode, String permission) {
            if (requestCode == 5)
            {
                Toast.makeText(appContext, "\u83b7\u53d6\u5b9a\u4f4d\u6743\u9650\u5931\u8d25\uff0c\u6682\u65f6\u65e0\u6cd5\u5b9a\u4f4d", Toast.LENGTH_SHORT).show();
                if (callback != null) {
                    callback.onError(permission);
                }
            }
        }
    };

    /**
     * 发送请求定位
     *
     * @param forceRefresh 是否强制重新定位
     */
    public static void locate(boolean forceRefresh, LocationListener listener) {

        if (!initialized) {
            listener.onError("888888", "");
            return;
        }

        // The dispatcher keeps one static listener, so this replaces any earlier one, which then
        // gets no further results.
        LocationDispatcher.setListener(listener);
        // Passing -1 means doLocate schedules no timeout message.
        requestLocation(-1, forceRefresh);
    }

    private static void doLocate() {

        // With LocationDispatcher as callback, cancel zeroes its counter so the next fresh fix is
        // forwarded. When not forcing and a fix is cached, both the cached fix and the new one
        // reach the dispatcher; from a counter of 0 the cached one is forwarded and the new one
        // dropped.
        if (forceRefresh || lastLocation == null) {
            if (callback != null) {
                callback.cancel();
            }
        }

        if (!forceRefresh && lastLocation != null) {
            if (callback != null) {
                callback.onLocation(lastLocation);
            }
        }

        // Starts in every case, so a new fix is fetched and cached even right after a cached one
        // was delivered.
        client.startLocation();

        if (timeoutMillis != -1) {
            timeoutHandler.sendEmptyMessageDelayed(timeoutWhat, timeoutMillis);
        }
    }

    /**
     * 停止定位服务
     */
    private static void stopLocating() {
        if (client != null && client.isStarted()) {
            client.stopLocation();
        }
    }

}
