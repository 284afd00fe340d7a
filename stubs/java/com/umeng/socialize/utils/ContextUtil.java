// Stand-in for Umeng share's ContextUtil (host: share SDK): the context given at UMConfigure.init.
package com.umeng.socialize.utils;

import android.content.Context;

public class ContextUtil {
    private static Context context;

    public static void setContext(Context c) {
        context = c;
    }

    public static String getPackageName() {
        return context == null ? null : context.getPackageName();
    }
}
