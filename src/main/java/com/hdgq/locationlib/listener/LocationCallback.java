/*
 * Receives location results, errors, a reset before each fresh request, and timeouts from
 * LocationService.
 */
package com.hdgq.locationlib.listener;

import com.amap.api.location.AMapLocation;

public interface LocationCallback {

    // 定位回调
    void onLocation(AMapLocation aMapLocation);

    // 定位发生错误
    void onError(String errorDetail);

    // 开始新的定位请求前调用
    void cancel();
    
    // 处理定位超时
    void timeout();
}
