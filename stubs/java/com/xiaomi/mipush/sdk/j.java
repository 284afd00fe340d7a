// Stand-in for Xiaomi push's MiPushClient.registerPush, under the short name j.a the release build gave it
// (host: Xiaomi push server). The registration id is derived from the device id (Settings.Secure.ANDROID_ID)
// and reaches the app's PushMessageReceiver as a register command result, the way MiPush delivers it; while
// the device has no id, registration does not complete.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import java.util.Collections;
import java.util.UUID;

public class j {
    public static void a(Context context, String appId, String appKey) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId == null) return;
        String regId = UUID.nameUUIDFromBytes(("mipush:" + context.getPackageName() + ":" + androidId).getBytes()).toString();
        MiPushCommandMessage result = new MiPushCommandMessage(MiPushClient.COMMAND_REGISTER, Collections.singletonList(regId), ErrorCode.SUCCESS);
        context.sendBroadcast(new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE).setPackage(context.getPackageName())
                .putExtra(PushMessageReceiver.KEY_COMMAND, result));
    }
}
