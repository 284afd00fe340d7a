/*
 * Answers whether the device is Huawei or Honor by delegating to RomUtils.
 */
package cn.lansabex.core.utils;

public class DeviceUtils {

    public static boolean isHuawei() {
        return RomUtils.isHuawei();
    }
}
