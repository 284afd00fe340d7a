// Stand-in for RongCloud IMLib's RLog (host: IM server SDK): writes to android.util.Log.
package io.rong.common;

import android.util.Log;

public class RLog {
    public static int e(String tag, String msg) {
        return Log.e(tag, msg);
    }
}
