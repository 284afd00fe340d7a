// Stand-in for OPPO/HeyTap push (host: HeyTap push server): push is supported when the device has the
// HeyTap/ColorOS push service app; register answers onRegister(0, id) with an id derived from the device
// id (Settings.Secure.ANDROID_ID); while the device has no id, registration does not complete.
package com.heytap.msp.push;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.heytap.msp.push.callback.ICallBackResultService;

import java.util.UUID;

public class HeytapPushManager {
    private static Context context;

    public static void init(Context c, boolean debug) {
        context = c.getApplicationContext();
    }

    public static boolean isSupportPush() {
        if (context == null) return false;
        for (String pkg : new String[]{"com.heytap.mcs", "com.coloros.mcs"}) {
            try {
                context.getPackageManager().getPackageInfo(pkg, 0);
                return true;
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        return false;
    }

    public static void register(Context c, String appKey, String appSecret, ICallBackResultService callback) {
        String androidId = Settings.Secure.getString(c.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId == null) return;
        callback.onRegister(0, UUID.nameUUIDFromBytes(("heytap:" + c.getPackageName() + ":" + androidId).getBytes()).toString());
    }
}
