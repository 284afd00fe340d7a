// Stand-in for the Baidu map SDK (host: map renderer): initialisation; there is no native engine or key check to start.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static void initialize(Context context) {
    }
}
