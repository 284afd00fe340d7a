/*
 * Receives either one AMap location fix or an error code with a message.
 */
package com.hdgq.locationlib.listener;

import com.amap.api.location.AMapLocation;

/**
 * 单次定位结果
 */
public interface LocationListener {

    void onLocation(AMapLocation location);

    void onError(String code, String msg);
}
