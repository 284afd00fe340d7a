/*
 * Singleton LocationCallback that relays results and errors to one static LocationListener, gating
 * results with a counter that cancel resets.
 */
package com.hdgq.locationlib.listener;

import com.amap.api.location.AMapLocation;

public class LocationDispatcher implements LocationCallback {

    private static LocationDispatcher instance;
    private static LocationListener listener;
    private static int count;

    private LocationDispatcher() {
    }

    public static LocationDispatcher getInstance() {
        if (instance == null) {
            instance = new LocationDispatcher();
        }

        return instance;
    }

    public static void setListener(LocationListener listener) {
        LocationDispatcher.listener = listener;
    }

    @Override
    public void cancel() {
        count = 0;
    }

    @Override
    public void onLocation(AMapLocation aMapLocation) {
        // 只转发重置后的第一次定位结果，第二次回调时重置计数；初始化时的首次定位还没有监听者
        count ++;
        // After cancel, result one makes count 1 and is forwarded; result two makes it 2, is
        // dropped and resets it; result three is forwarded again. Without a listener, every result
        // resets it.
        if (count < 2 && listener != null)
        {
            listener.onLocation(aMapLocation);
        }
        else
        {
            count = 0;
        }
    }

    @Override
    public void timeout() {
        listener.onError("", "");
    }

    @Override
    public void onError(String errorDetail) {
        if (listener != null) {
            // The concatenation makes a null detail arrive as the text "null".
            listener.onError("", "" + errorDetail);
        }
    }

}
