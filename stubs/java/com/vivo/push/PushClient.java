// Stand-in for vivo push's PushClient (host: vivo push server): turning push on registers with an id
// derived from the device id (Settings.Secure.ANDROID_ID), answers state 0 and hands the id to the app's
// vivo PushMessageReceiver (action com.vivo.pushclient.action.RECEIVE); while the device has no id,
// registration does not complete and getRegId stays null.
package com.vivo.push;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.vivo.push.sdk.PushMessageReceiver;

import java.util.UUID;

public class PushClient {
    private static PushClient instance;
    private final Context context;
    private String regId;

    private PushClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushClient getInstance(Context context) {
        if (instance == null) instance = new PushClient(context);
        return instance;
    }

    public void initialize() {
    }

    public void turnOnPush(IPushActionListener listener) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId == null) return;
        regId = UUID.nameUUIDFromBytes(("vivopush:" + context.getPackageName() + ":" + androidId).getBytes()).toString();
        if (listener != null) listener.onStateChanged(0);
        context.sendBroadcast(new Intent(PushMessageReceiver.ACTION_RECEIVE).setPackage(context.getPackageName())
                .putExtra(PushMessageReceiver.EXTRA_REG_ID, regId));
    }

    public String getRegId() {
        return regId;
    }
}
