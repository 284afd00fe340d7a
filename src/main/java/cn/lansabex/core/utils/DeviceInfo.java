/*
 * Exposes the device identifier by delegating to AppUtils.getDeviceId2.
 */
package cn.lansabex.core.utils;

import android.content.Context;

public class DeviceInfo {

    /**
     * 设备标识，与接口签名中的设备号相同
     */
    public static String getDeviceIdentifier(Context context) {
        return AppUtils.getDeviceId2(context);
    }
}
