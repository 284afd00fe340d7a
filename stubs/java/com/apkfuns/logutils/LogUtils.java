// Stand-in for LogUtils 1.x (com.apkfuns.logutils): the static v/d/i/e calls the app makes, written to android.util.Log.
package com.apkfuns.logutils;

import android.util.Log;

public final class LogUtils {

    /** Switch for all output (LogUtils 1.x: configAllowLog). */
    public static boolean configAllowLog = true;
    public static String configTagPrefix = "";

    private LogUtils() {
    }

    public static void v(String msg, Object... args) { log(Log.VERBOSE, format(msg, args)); }

    public static void v(Object object) { log(Log.VERBOSE, String.valueOf(object)); }

    public static void d(String msg, Object... args) { log(Log.DEBUG, format(msg, args)); }

    public static void d(Object object) { log(Log.DEBUG, String.valueOf(object)); }

    public static void i(String msg, Object... args) { log(Log.INFO, format(msg, args)); }

    public static void i(Object object) { log(Log.INFO, String.valueOf(object)); }

    public static void e(String msg, Object... args) { log(Log.ERROR, format(msg, args)); }

    public static void e(Object object) { log(Log.ERROR, String.valueOf(object)); }

    private static String format(String msg, Object... args) {
        if (msg == null || args == null || args.length == 0) return String.valueOf(msg);
        try {
            return String.format(msg, args);
        } catch (RuntimeException e) {
            return msg;
        }
    }

    private static void log(int priority, String msg) {
        if (!configAllowLog) return;
        // The tag is the calling class's simple name, as LogUtils prints it.
        String tag = "LogUtils";
        StackTraceElement[] st = new Throwable().getStackTrace();
        if (st.length > 2) {
            String cls = st[2].getClassName();
            tag = cls.substring(cls.lastIndexOf('.') + 1);
        }
        // Each message is written as one plain Log.println line, without the bordered box and
        // thread header that LogUtils prints around it.
        Log.println(priority, configTagPrefix + tag, msg);
    }
}
