// Stand-in for vivo push's PushMessageReceiver (host: vivo push server): hands the registration id
// PushClient broadcasts to onReceiveRegId; messages reach the callbacks only when a test calls them.
package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.model.UnvarnishedMessage;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_RECEIVE = "com.vivo.pushclient.action.RECEIVE";
    public static final String EXTRA_REG_ID = "reg_id";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.hasExtra(EXTRA_REG_ID)) onReceiveRegId(context, intent.getStringExtra(EXTRA_REG_ID));
    }

    public void onReceiveRegId(Context context, String regId) {
    }

    public void onTransmissionMessage(Context context, UnvarnishedMessage message) {
    }

    /** Returns whether the app shows the notification itself. */
    public boolean onNotificationMessageArrived(Context context, UPSNotificationMessage message) {
        return false;
    }

    public void onNotificationMessageClicked(Context context, UPSNotificationMessage message) {
    }
}
