/*
 * Receives MiPush SDK callbacks for the driver app. Command and registration results store each
 * outcome in a field, and a successful register also copies the registration id into
 * PushRegistrar.regId. An arriving notification is rebroadcast inside the app package and, when it
 * has a description, passed to MyService. A clicked notification first checks the cached login
 * token, then routes by the payload's "pushtype" value to a screen. Both the arrival and click
 * paths URL-decode the content, and every screen started here gets FLAG_ACTIVITY_NEW_TASK because
 * the Context is not an Activity.
 */
package sybeto.siji.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.lansabex.core.utils.AppUtils;
import cn.lansabex.core.utils.CacheUtils;
import cn.lansabex.core.utils.StringUtils;

import com.apkfuns.logutils.LogUtils;
import com.google.gson.Gson;
import com.xiaomi.mipush.sdk.ErrorCode;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.net.URLDecoder;
import java.util.List;

import org.json.JSONObject;

import sybeto.siji.base.PushRegistrar;
import sybeto.siji.model.OrderModel;
import sybeto.siji.ui.login.LoginSiJiActivity;
import sybeto.siji.ui.main.MainSijiActivity;
import sybeto.siji.ui.main.order.OrderDetailsActivity;
import sybeto.siji.ui.main.trip.OrderDetailSupeiNoMapActivity;
import sybeto.siji.ui.message.MessageActivity;
import sybeto.siji.ui.wallet.BalanceActivity;

/**
 * 消息接收服务
 */
public class MyMiPushReceiver extends PushMessageReceiver {

    /**
     * The callbacks below write these fields; mRegId is the one value copied out, into
     * PushRegistrar.regId.
     */
    private String mMessage;
    private String mTopic;
    private String mAlias;
    private String mUserAccount;
    private String mStartTime;
    private String mEndTime;
    private String mRegId;
    private long mResultCode = -1;
    private String mReason;
    private String mCommand;

    /**
     * 接收透传消息
     */
    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        LogUtils.v("MiPush onReceivePassThroughMessage "+new Gson().toJson(message));
        mMessage = message.getContent();
        // Only the first non-empty of topic, alias and user account is stored: a message with
        // topic "news" and alias "d1" sets mTopic and leaves mAlias unchanged.
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            mUserAccount = message.getUserAccount();
        }
    }

    /**
     * 接收通知消息(消息通知栏点击)
     */
    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        LogUtils.v("MiPush onNotificationMessageClicked "+new Gson().toJson(message));
        try {
            // With no cached login token the payload is ignored and the login screen opens
            // instead; the cache is read with "" as default, so a missing key counts as logged
            // out.
            if (StringUtils.isEmpty((String) CacheUtils.get(context, "token", ""))) {
                Intent intent = new Intent(context, LoginSiJiActivity.class);
                // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a receiver Context;
                // CLEAR_TOP finishes any activities above an existing instance of the target.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            } else {
                // The content is URL-decoded before it is parsed as JSON. If it is not a JSON
                // object or has no "pushtype", the exception is logged by the catch below and the
                // click opens nothing.
                String content = URLDecoder.decode(message.getContent());

                JSONObject object = new JSONObject(content);
                // Type 1 maps the whole content onto OrderModel with Gson and reads the order code
                // and is_ent from it, while the other types read fields straight from the JSON
                // object.
                if (object.getString("pushtype").equals("1")) {
                    OrderModel redPacketModel = new Gson().fromJson(content, OrderModel.class);
                    Intent intent = new Intent(context, OrderDetailsActivity.class);
                    intent.putExtra("order_code", redPacketModel.getOrder_code());
                    intent.putExtra("is_ent", redPacketModel.getIs_ent());

                    // from_push=true is added only when isContainMainActivity finds no
                    // MainSijiActivity in AppUtils.activityStack.
                    if (!isContainMainActivity()) {
                        intent.putExtra("from_push", true);
                    }

                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                } else if (object.getString("pushtype").equals("2")) {
                    Intent intent = new Intent(context, MainSijiActivity.class);
                    // Reopens the main screen with refresh=3; because of CLEAR_TOP, an existing
                    // main screen comes to the front and everything above it is finished.
                    intent.putExtra("refresh", 3);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                } else if (object.getString("pushtype").equals("3")||object.getString("pushtype").equals("4")||object.getString("pushtype").equals("5")) {
                    Intent intent = new Intent(context, OrderDetailsActivity.class);
                    intent.putExtra("from", "list");
                    intent.putExtra("order_code", object.optString("order_code"));
                    intent.putExtra("is_ent", object.optString("is_ent"));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                } else if (object.getString("pushtype").equals("6")) {
                    Intent intent = new Intent(context, MessageActivity.class);
                    if (!isContainMainActivity()){
                        intent.putExtra("from_push", true);
                    }
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                } else if (object.getString("pushtype").equals("7")) {
                    Intent intent = new Intent(context, BalanceActivity.class);
                    if (!isContainMainActivity()){
                        intent.putExtra("from_push", true);
                    }
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                } else if (object.getString("pushtype").equals("20")) {
                    Intent intent = new Intent(context, OrderDetailSupeiNoMapActivity.class);
                    intent.putExtra("order_code", object.optString("order_code"));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                } else if (object.getString("pushtype").equals("30")) {
                    Intent intent = new Intent(context, OrderDetailSupeiNoMapActivity.class);
                    if (!isContainMainActivity()){
                        intent.putExtra("from_push", true);
                    }
                    intent.putExtra("order_code", object.optString("order_code"));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                } else {
                    // Any other pushtype value, such as "99", falls back to the main screen.
                    Intent intent = new Intent(context, MainSijiActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                }


            }
        } catch (Exception e) {
            // JSON errors, a missing pushtype and failures to start an activity all end here, so
            // no exception leaves this callback.
            LogUtils.e("MiPush onNotificationMessageClicked failed " + e);
        }
    }

    /**
     * 接收通知消息(接收到消息时通知)
     */
    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        mMessage = message.getContent();
        LogUtils.v("MiPush onNotificationMessageArrived "+new Gson().toJson(message));
        // Rebroadcasts and forwards the push before the topic, alias or account is recorded.
        handleReceive(context, message);
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            mUserAccount = message.getUserAccount();
        }
    }

    /**
     * 接收通知消息(注册 设置别名 设置标签)
     */
    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        LogUtils.v("MiPush onCommandResult "+new Gson().toJson(message));
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // Arguments default to null when the list is null or too short: a one-element list gives
        // cmdArg1 and a null cmdArg2.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        if (MiPushClient.COMMAND_REGISTER.equals(command)) {
            // Failed results are ignored, so mRegId and PushRegistrar.regId keep their earlier
            // values after a failed registration.
            if (message.getResultCode() == ErrorCode.SUCCESS) {
                mRegId = cmdArg1;
                PushRegistrar.regId = mRegId;
            }
        } else if (MiPushClient.COMMAND_SET_ALIAS.equals(command)) {
            if (message.getResultCode() == ErrorCode.SUCCESS) {
                mAlias = cmdArg1;
            }
        } else if (MiPushClient.COMMAND_UNSET_ALIAS.equals(command)) {
            // Unset alias and unsubscribe store the argument the same way set and subscribe do, so
            // mAlias and mTopic hold the last name acted on, whether it was added or removed.
            if (message.getResultCode() == ErrorCode.SUCCESS) {
                mAlias = cmdArg1;
            }
        } else if (MiPushClient.COMMAND_SUBSCRIBE_TOPIC.equals(command)) {
            if (message.getResultCode() == ErrorCode.SUCCESS) {
                mTopic = cmdArg1;
            }
        } else if (MiPushClient.COMMAND_UNSUBSCRIBE_TOPIC.equals(command)) {
            if (message.getResultCode() == ErrorCode.SUCCESS) {
                mTopic = cmdArg1;
            }
        } else if (MiPushClient.COMMAND_SET_ACCEPT_TIME.equals(command)) {
            if (message.getResultCode() == ErrorCode.SUCCESS) {
                // The first argument of an accept-time result is stored as the start and the
                // second as the end.
                mStartTime = cmdArg1;
                mEndTime = cmdArg2;
            }
        }
    }

    /**
     * 接收通知消息(注册结果)
     */
    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        LogUtils.v("MiPush onReceiveRegisterResult "+new Gson().toJson(message));
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        // Same register handling as in onCommandResult: either callback can set
        // PushRegistrar.regId, and a later success overwrites an earlier one.
        if (MiPushClient.COMMAND_REGISTER.equals(command)) {
            if (message.getResultCode() == ErrorCode.SUCCESS) {
                mRegId = cmdArg1;
                PushRegistrar.regId = mRegId;
            }
        }
    }

    /**
     * 消息处理
     */
    private void handleReceive(Context context, MiPushMessage intent) {

        String alert = intent.getDescription();
        // The description becomes the alert and the URL-decoded content becomes the extra.
        String extra = URLDecoder.decode(intent.getContent());
        Intent broadcastIntent = new Intent(
                "sybeto.siji.MESSAGE_RECEIVED_ACTION");
        // setPackage limits the broadcast to receivers inside this app.
        broadcastIntent.setPackage(context.getPackageName());
        broadcastIntent.putExtra("extra", extra);
        broadcastIntent.putExtra("alert", alert);
        context.sendBroadcast(broadcastIntent);
        // MyService starts only when there is alert text; an empty or null description sends the
        // broadcast alone.
        if (!TextUtils.isEmpty(alert)){
            Intent push = new Intent();
            push.setClass(context, MyService.class);
            push.putExtra("alert", alert);
            context.startService(push);
        }

    }

    /**
     * Scans the whole stack and returns true if any entry is a MainSijiActivity; an empty stack
     * gives false.
     */
    public boolean isContainMainActivity() {
        boolean isContain = false;
        for (Activity activity : AppUtils.activityStack) {
            if (activity instanceof MainSijiActivity) {
                isContain = true;
            }
        }
        return isContain;
    }

}
