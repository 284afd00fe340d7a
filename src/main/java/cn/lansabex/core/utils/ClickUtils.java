/*
 * Detects repeat clicks: both public methods call isFast, which compares the id and elapsed time
 * against one shared last-click record and then overwrites it, inside a synchronized method.
 */
package cn.lansabex.core.utils;

import android.os.SystemClock;

/**
 * 防重复点击：同一个 id 在间隔内再次点击返回 true
 */
public class ClickUtils {

    private static int lastId = -1;
    private static long lastTime;

    public static boolean isFastClick(int id) {
        return isFast(id, 500);
    }

    public static boolean isFastDoubleClick(int id) {
        return isFast(id, 1000);
    }

    private static synchronized boolean isFast(int id, long interval) {
        long now = SystemClock.elapsedRealtime();
        // A different id never counts as fast.
        boolean fast = id == lastId && now - lastTime < interval;
        lastId = id;
        lastTime = now;
        return fast;
    }
}
