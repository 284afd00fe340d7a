/*
 * Handles callbacks from the vivo push SDK: pass-through messages, notification arrivals and
 * registration ids are only logged, while a notification click opens a screen. The click path
 * checks the cached login token, then builds an order-detail intent from the message's params,
 * using isContainMainActivity to mark launches made while no main screen is in the app's activity
 * stack.
 */
package sybeto.siji.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.lansabex.core.utils.AppUtils;
import cn.lansabex.core.utils.CacheUtils;
import cn.lansabex.core.utils.StringUtils;

import com.google.gson.Gson;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.model.UnvarnishedMessage;
import com.vivo.push.sdk.PushMessageReceiver;

import sybeto.siji.ui.login.LoginSiJiActivity;
import sybeto.siji.ui.main.MainSijiActivity;
import sybeto.siji.ui.main.order.OrderDetailsActivity;
import sybeto.siji.ui.main.trip.OrderDetailSupeiNoMapActivity;

public class VivoPushReceiver extends PushMessageReceiver {
    public VivoPushReceiver() {
        com.apkfuns.logutils.LogUtils.v("VivoPushReceiver onTransmissionMessage ");
    }

    @Override
    public void onTransmissionMessage(Context context, UnvarnishedMessage message) {

        super.onTransmissionMessage(context, message);
        // 透传消息
        com.apkfuns.logutils.LogUtils.v("VivoPushReceiver onTransmissionMessage " + new Gson().toJson(message));
    }


    @Override
    public boolean onNotificationMessageArrived(Context context, UPSNotificationMessage message) {
        // The base class's result is logged and returned unchanged.
        boolean state = super.onNotificationMessageArrived(context, message);
        // 通知消息
        com.apkfuns.logutils.LogUtils.v("VivoPushReceiver onNotificationMessageArrived " + state + "," + new Gson().toJson(message));
        return state;
    }

    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage message) {
        // 通知被点击
        com.apkfuns.logutils.LogUtils.v("VivoPushReceiver onNotificationMessageClicked " + new Gson().toJson(message));
        try {
            // A missing or empty cached token counts as logged out; the login screen opens and the
            // message params are never read.
            boolean isLLogin = !StringUtils.isEmpty((String) CacheUtils.get(context, "token", ""));
            if (!isLLogin) {
                Intent Intent = new Intent(context, LoginSiJiActivity.class);
                Intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(Intent);
            } else {
                // A key absent from the params map yields null; a null pushtype makes equals
                // throw, the catch below swallows it, and no screen opens.
                String pushType = message.getParams().get("pushtype");
                String orderId = message.getParams().get("order_code");
                String isEnt = message.getParams().get("is_ent");
                Intent Intent;
                // Only pushtype "30" opens the no-map order screen; any other value opens
                // OrderDetailsActivity.
                if (pushType.equals("30")) {
                    Intent = new Intent(context, OrderDetailSupeiNoMapActivity.class);
                } else {
                    Intent = new Intent(context, OrderDetailsActivity.class);
                }
                Intent.putExtra("is_ent", isEnt);
                Intent.putExtra("order_code", orderId);
                // from_push is added only when no MainSijiActivity is in AppUtils.activityStack.
                if (!isContainMainActivity()) {
                    Intent.putExtra("from_push", true);
                }
                // FLAG_ACTIVITY_NEW_TASK is needed because a receiver's context is not an
                // Activity.
                Intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(Intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 接受regid
     */
    @Override
    public void onReceiveRegId(Context context, String regId) {
        com.apkfuns.logutils.LogUtils.v("VivoPushReceiver onReceiveRegId " + regId);
    }

    /**
     * 判断Activity栈中是否有主Activity
     */
    public boolean isContainMainActivity() {

        boolean flag = false;
        // Scans the whole stack with no early exit; true if any entry is a MainSijiActivity, false
        // for an empty stack.
        for (Activity activity : AppUtils.activityStack) {
            if (activity instanceof MainSijiActivity) {
                flag = true;
            }
        }
        return flag;
    }
}
