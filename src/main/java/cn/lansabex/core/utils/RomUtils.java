/*
 * Detects the phone maker by a case-insensitive substring match on Build.MANUFACTURER or
 * Build.BRAND. Huawei also matches honor, and Oppo also matches realme and oneplus.
 */
package cn.lansabex.core.utils;

import android.os.Build;

/**
 * 按设备厂商判断系统（推送通道选择用）
 */
public class RomUtils {

    public static boolean isHuawei() {
        return is("huawei") || is("honor");
    }

    public static boolean isXiaomi() {
        return is("xiaomi");
    }

    public static boolean isOppo() {
        return is("oppo") || is("realme") || is("oneplus");
    }

    public static boolean isVivo() {
        return is("vivo");
    }

    private static boolean is(String brand) {
        // The match is on a substring, so any value that contains the word counts.
        return (Build.MANUFACTURER != null && Build.MANUFACTURER.toLowerCase().contains(brand))
                || (Build.BRAND != null && Build.BRAND.toLowerCase().contains(brand));
    }
}
