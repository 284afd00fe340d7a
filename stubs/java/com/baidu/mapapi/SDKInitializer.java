// Stand-in for the Baidu map SDK (host: map renderer): initialisation; there is no native engine or key check to start.
// It keeps the application context, as the SDK does, for the search stand-ins that read the app's assets.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static Context context;

    public static void initialize(Context context) {
        SDKInitializer.context = context.getApplicationContext();
    }
}
