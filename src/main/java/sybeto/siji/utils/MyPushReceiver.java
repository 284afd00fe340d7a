/*
 * Handles JPush SDK broadcasts for the driver app, covering notification arrivals and notification
 * taps. On arrival it picks a target screen from the login token and the payload's "pushtype". It
 * then rebroadcasts the payload through handleExtras and posts its own notification whose tap
 * opens that screen, using showNotification with a channel on API 26 and later, or a compat
 * builder before that. On a tap it starts the matching screen directly. The static pushReceived
 * flag is raised on both paths, and a cached "gonggao_cout" counter feeds the launcher badge for
 * pushtype 40.
 */
package sybeto.siji.utils;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import cn.lansabex.core.utils.AppUtils;
import cn.lansabex.core.utils.CacheUtils;
import cn.lansabex.core.utils.StringUtils;
import cn.jpush.android.api.JPushInterface;

import com.apkfuns.logutils.LogUtils;
import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import sybeto.siji.R;
import sybeto.siji.base.MyApplication;
import sybeto.siji.model.OrderModel;
import sybeto.siji.ui.login.LoginSiJiActivity;
import sybeto.siji.ui.main.MainSijiActivity;
import sybeto.siji.ui.main.order.OrderDetailsActivity;
import sybeto.siji.ui.main.order.OrderDetailsActivity2;
import sybeto.siji.ui.main.trip.OrderDetailSupeiNoMapActivity;
import sybeto.siji.ui.message.MessageActivity;
import sybeto.siji.ui.newtype.EntInviteListActivity;
import sybeto.siji.ui.wallet.BalanceActivity;

public class MyPushReceiver extends BroadcastReceiver {
    private static final String LOG_TAG = "JIGUANG";
    /**
     * Set true on every arrival, and on a tap only when a login token is cached; nothing in this
     * class resets it.
     */
    public static boolean pushReceived = false;
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Bundle bundle = intent.getExtras();
            LogUtils.e("Receive=="+intent.getAction());
            Log.d(LOG_TAG, "[MyReceiver] " + intent.getAction());

            // On the arrival path the target intent i and notifyType are decided first, and the
            // notification is then built around them.
            if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
                Log.d(LOG_TAG, "[MyReceiver] 接收到推送下来的通知");
                // The SDK's notification id is reused when posting, so posting again with the same
                // id replaces the earlier notification.
                int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
                Log.d(LOG_TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
                pushReceived = true;

                Intent i = null;
                // -1 means no badge count; 40 is the only value that raises the count, and 1 marks
                // an order push.
                int notifyType = -1;
                // Without a cached token the notification's tap target is the login screen, but
                // the notification text is still taken from the payload below.
                if (StringUtils.isEmpty((String) CacheUtils.get(context, "token", ""))) {
                    i = new Intent(context, LoginSiJiActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                } else {
                    pushReceived = true;
                    String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
                    LogUtils.d("extra___>" + extra);
                    // JSONObject throws if the extra is not a JSON object, and getString throws if
                    // pushtype is missing; both end in the outer catch, and nothing is posted.
                    JSONObject extra_obj = new JSONObject(extra);

                    if (extra_obj.getString("pushtype").equals("1")) {
                        OrderModel orderModel = new Gson().fromJson(extra, OrderModel.class);
                        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                        // get the info from the currently running task
                        List< ActivityManager.RunningTaskInfo > taskInfo = am.getRunningTasks(1);

                        // An empty task list gives "", which matches no class name, so the branch
                        // below opens OrderDetailsActivity.
                        String topActivityName = taskInfo.isEmpty() ? "" : taskInfo.get(0).topActivity.getClassName();
                        // When the cached go_detail flag is true, the order screen opens at once
                        // on arrival and is also the notification's tap target; otherwise it is
                        // only the tap target.
                        if ((boolean)CacheUtils.get(context,"go_detail",false)){
                            // When OrderDetailsActivity is on top and the app is in the
                            // foreground, the second details class starts with NEW_TASK alone, so
                            // the details screen already shown stays beneath it.
                            if (topActivityName.equals(OrderDetailsActivity.class.getName())&& MyApplication.isForeground) {
                                i = new Intent(context, OrderDetailsActivity2.class);
                                i.putExtra("order_code", orderModel.getOrder_code());
                                i.putExtra("is_ent", orderModel.getIs_ent());
                                i.putExtra("from", "notification");
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            }else {
                                i = new Intent(context, OrderDetailsActivity.class);
                                i.putExtra("order_code", orderModel.getOrder_code());
                                i.putExtra("is_ent", orderModel.getIs_ent());
                                i.putExtra("from", "notification");
                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            }
                            context.startActivity(i);
                        } else {
                            i = new Intent(context, OrderDetailsActivity.class);
                            i.putExtra("order_code", orderModel.getOrder_code());
                            i.putExtra("is_ent", orderModel.getIs_ent());
                            i.putExtra("from", "notification");
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        }
                        // Outside the 40 case, the brand-specific badge step sets the message
                        // count to 0, so this value only keeps the push out of the count.
                        notifyType = 1;

                    } else if (extra_obj.getString("pushtype").equals("2")) {
                        i = new Intent(context, MainSijiActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    } else if (extra_obj.getString("pushtype").equals("3")||extra_obj.getString("pushtype").equals("4")||extra_obj.getString("pushtype").equals("5")) {
                        i = new Intent(context, OrderDetailsActivity.class);
                        i.putExtra("from", "list");
                        i.putExtra("order_code", extra_obj.optString("order_code"));
                        i.putExtra("is_ent", extra_obj.optString("is_ent"));
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    } else if (extra_obj.getString("pushtype").equals("6")) {
                        i = new Intent(context, MessageActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    } else if (extra_obj.getString("pushtype").equals("7")) {
                        i = new Intent(context, BalanceActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    } else if (extra_obj.getString("pushtype").equals("20")) {
                        i = new Intent(context, OrderDetailSupeiNoMapActivity.class);
                        i.putExtra("order_code", extra_obj.optString("order_code"));
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    } else if (extra_obj.optString("pushtype").equals("30")) {
                        i = new Intent(context, OrderDetailSupeiNoMapActivity.class);
                        i.putExtra("order_code", extra_obj.optString("order_code"));
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    } else if (extra_obj.getString("pushtype").equals("40")){
                        i = new Intent(context, MessageActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        notifyType = 40;
                    } else if (extra_obj.getString("pushtype").equals("50")){
                        i = new Intent(context, EntInviteListActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    } else if (extra_obj.getString("pushtype").equals("60")){
                        i = new Intent(context, MessageActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    } else if (extra_obj.getString("pushtype").equals("70")) {
                        // Type 70 uses the OrderDetailsActivity in the newtype package, a
                        // different class from the imported one used for types 1 and 3 to 5.
                        i = new Intent(context, sybeto.siji.ui.newtype.OrderDetailsActivity.class);
                        i.putExtra("from", "list");
                        i.putExtra("order_code", extra_obj.optString("order_code"));
                        i.putExtra("is_ent", extra_obj.optString("is_ent"));
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    } else {
                        i = new Intent(context, MainSijiActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    }
                }
                String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
                // handleExtras runs before the notification is built, so the in-app broadcast and
                // MyService still go out if posting fails later.
                handleExtras(context, bundle);
                JSONObject extra_obj = new JSONObject(extra);
                String push_title =bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
                String push_content = bundle.getString(JPushInterface.EXTRA_ALERT);
                LogUtils.e("push_title" + push_title);
                // API 26 and later need a notification channel, which showNotification creates;
                // older versions build with NotificationCompat below.
                if (Build.VERSION.SDK_INT>=26){
                    showNotification(context, push_content, push_title, notifactionId, i,notifyType);
                }else {
                    NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
                    // The request code is the current time cut to an int, so each notification
                    // keeps its own PendingIntent; with a fixed code and the same target,
                    // FLAG_UPDATE_CURRENT would overwrite an older notification's extras.
                    PendingIntent pendingIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), i, PendingIntent.FLAG_UPDATE_CURRENT);

                    builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(),R.mipmap.ic_lancher_mi_driver));
                    builder.setSmallIcon(R.mipmap.ic_lancher_mi_driver);
                    builder.setContentIntent(pendingIntent);
                    builder.setContentTitle(push_title);
                    builder.setContentText(push_content);
                    builder.setAutoCancel(true);
                    Notification notification = builder.build();

                    // The stored count is read before the brand check; the first brand branch
                    // increments and saves it, and the second passes the saved value unchanged.
                    // With a stored 3 and type 40, the first saves and shows 4, and the second
                    // sets a message count of 3.
                    int gonggao_cout = (int) CacheUtils.get(context, "gonggao_cout",0);
                    if (Build.BRAND.equalsIgnoreCase("HUAWEI")) {
                        if (notifyType == 40){
                            CacheUtils.put(context, "gonggao_cout", ++gonggao_cout);
                            //应用角标显示
                            AppUtils.setBadgeNumber(gonggao_cout, context);
                        }
                    } else if (Build.BRAND.equalsIgnoreCase("XIAOMI")) {
                        // The count is set by reflection through an extraNotification field and
                        // its setMessageCount(int) method; if either is missing on the device, the
                        // error is printed and the notification is still posted.
                        Field field = null;
                        try {
                            field = notification.getClass().getDeclaredField("extraNotification");

                            Object extraNotification = field.get(notification);
                            Method method = extraNotification.getClass().getDeclaredMethod("setMessageCount", int.class);

                            if (notifyType==40) {
                                method.invoke(extraNotification, gonggao_cout);
                            }else {
                                method.invoke(extraNotification, 0);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    nm.notify(notifactionId, notification);
                }

            } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
                // On the tap path the screen starts directly; this path handles fewer types than
                // arrival, so 40, 50, 60 and 70 fall through to the main screen.
                Log.d(LOG_TAG, "[MyReceiver] 用户点击打开了通知");
                Intent i = null;
                if (StringUtils.isEmpty((String) CacheUtils.get(context, "token", ""))) {
                    i = new Intent(context, LoginSiJiActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(i);
                } else {
                    pushReceived = true;
                    String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
                    LogUtils.d("extra___>" + extra);
                    JSONObject extra_obj = new JSONObject(extra);
                    // Unlike arrival, type 1 always opens OrderDetailsActivity here, with no
                    // go_detail or top-activity check.
                    if (extra_obj.getString("pushtype").equals("1")) {
                        OrderModel orderModel = new Gson().fromJson(extra, OrderModel.class);
                        i = new Intent(context, OrderDetailsActivity.class);
                        i.putExtra("order_code", orderModel.getOrder_code());
                        i.putExtra("is_ent", orderModel.getIs_ent());
                        i.putExtra("from", "notification");
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(i);
                    } else if (extra_obj.getString("pushtype").equals("2")) {
                        i = new Intent(context, MainSijiActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(i);
                    } else if (extra_obj.getString("pushtype").equals("3")||extra_obj.getString("pushtype").equals("4")||extra_obj.getString("pushtype").equals("5")) {
                        i = new Intent(context, OrderDetailsActivity.class);
                        i.putExtra("from", "list");
                        i.putExtra("order_code", extra_obj.optString("order_code"));
                        i.putExtra("is_ent", extra_obj.optString("is_ent"));
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(i);
                    } else if (extra_obj.getString("pushtype").equals("6")) {
                        i = new Intent(context, MessageActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(i);
                    } else if (extra_obj.getString("pushtype").equals("7")) {
                        i = new Intent(context, BalanceActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(i);
                    } else if (extra_obj.getString("pushtype").equals("20")) {
                        i = new Intent(context, OrderDetailSupeiNoMapActivity.class);
                        i.putExtra("order_code", extra_obj.optString("order_code"));
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(i);
                    } else if (extra_obj.optString("pushtype").equals("30")) {
                        i = new Intent(context, OrderDetailSupeiNoMapActivity.class);
                        i.putExtra("order_code", extra_obj.optString("order_code"));
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(i);
                    } else {
                        i = new Intent(context, MainSijiActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(i);
                    }
                }


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void showNotification(Context context, String push_content, String push_title, int notifactionId, Intent i,int notifyType){
        // All notifications share channel "2" at high importance; creating a channel whose id
        // already exists does not fail, so this runs on every push.
        String id = "2";
        String name="通知";
        NotificationChannel mChannel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(mChannel);
        Notification.Builder builder = new Notification.Builder(context, id);

        Notification notification;
        builder.setContentText(push_content);
        builder.setContentTitle(push_title);
        builder.setChannelId(id);
        builder.setShowWhen(true);
        builder.setWhen(System.currentTimeMillis());
        // Uses the same time-based request code as the pre-26 path, so each notification keeps its
        // own tap intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), i, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);
        builder.setLargeIcon(Icon.createWithResource(context, R.mipmap.ic_lancher_mi_driver));
        builder.setSmallIcon(Icon.createWithResource(context, R.mipmap.ic_lancher_mi_driver));
        builder.setChronometerCountDown(true);
        builder.setOngoing(false);
        builder.setAutoCancel(true);
        builder.setWhen(System.currentTimeMillis());
        notification = builder.build();



        // Same badge handling as the pre-26 path in onReceive: the first brand increments and
        // saves the count for type 40, and the second sets it by reflection.
        int gonggao_cout = (int) CacheUtils.get(context, "gonggao_cout",0);

        if (Build.BRAND.equalsIgnoreCase("HUAWEI")){
            if (notifyType == 40){
                CacheUtils.put(context, "gonggao_cout", ++gonggao_cout);
                //应用角标显示
                AppUtils.setBadgeNumber(gonggao_cout, context);
            }
        }else if (Build.BRAND.equalsIgnoreCase("XIAOMI")){
            Field field = null;
            try {
                field = notification.getClass().getDeclaredField("extraNotification");
                Object extraNotification = field.get(notification);
                Method method = extraNotification.getClass().getDeclaredMethod("setMessageCount", int.class);
                if (notifyType==40){
                    method.invoke(extraNotification, gonggao_cout);
                }else {
                    method.invoke(extraNotification, 0);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        notificationManager.notify(notifactionId, notification);
    }
    /**
     * Passes the push to the rest of the app as an in-package broadcast carrying the raw extra and
     * an alert, plus MyService when the alert is not empty.
     */
    private void handleExtras(Context context, Bundle bundle) {
        String alert = bundle.getString(JPushInterface.EXTRA_ALERT);
        String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
        LogUtils.e("alert===" + alert);
        LogUtils.e("extra===" + extra);
        try {
            JSONObject object = new JSONObject(extra);
            // Type 1 replaces the alert with the payload's "message" field and type 40 clears it,
            // so a type 40 push reaches the broadcast but never starts MyService; on a JSON error,
            // including a missing "message", the SDK alert text is kept.
            if (object.getString("pushtype").equals("1")) {
                alert = object.getString("message");
            } else if (object.getString("pushtype").equals("40")) {
                alert = "";
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Intent broadcastIntent = new Intent(
                "sybeto.siji.MESSAGE_RECEIVED_ACTION");
        // setPackage limits the broadcast to receivers inside this app.
        broadcastIntent.setPackage(context.getPackageName());
        broadcastIntent.putExtra("extra", extra);
        broadcastIntent.putExtra("alert", alert);
        context.sendBroadcast(broadcastIntent);
        if (!TextUtils.isEmpty(alert)) {
            Intent push = new Intent();
            push.setClass(context, MyService.class);
            push.putExtra("alert", alert);
            context.startService(push);

        }
    }


}
