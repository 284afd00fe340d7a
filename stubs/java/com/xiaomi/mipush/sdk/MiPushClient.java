// Stand-in for Xiaomi push's MiPushClient (host: Xiaomi push server): the command names and registerPush.
// registerPush derives the registration id from the device id (Settings.Secure.ANDROID_ID); it reaches the
// app's PushMessageReceiver as a register command result, the way MiPush delivers it; while the device has
// no id, registration does not complete.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import java.util.Collections;
import java.util.UUID;

public class MiPushClient {
    public static final String COMMAND_REGISTER = "register";
    public static final String COMMAND_SET_ALIAS = "set-alias";
    public static final String COMMAND_UNSET_ALIAS = "unset-alias";
    public static final String COMMAND_SUBSCRIBE_TOPIC = "subscribe-topic";
    public static final String COMMAND_UNSUBSCRIBE_TOPIC = "unsubscibe-topic";
    public static final String COMMAND_SET_ACCEPT_TIME = "accept-time";

    public static void registerPush(Context context, String appId, String appKey) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId == null) return;
        String regId = UUID.nameUUIDFromBytes(("mipush:" + context.getPackageName() + ":" + androidId).getBytes()).toString();
        MiPushCommandMessage result = new MiPushCommandMessage(MiPushClient.COMMAND_REGISTER, Collections.singletonList(regId), ErrorCode.SUCCESS);
        context.sendBroadcast(new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE).setPackage(context.getPackageName())
                .putExtra(PushMessageReceiver.KEY_COMMAND, result));
    }
}
