/*
 * Posts a notification and sets the launcher badge count in one showNotification call. On API 26
 * and up it registers CHANNEL_ID and builds with the platform builder on that channel; below that
 * it uses the support-library builder. Before posting, applyBadge reads the cached "num" count
 * through CacheUtils, prefixed with the current user id, and picks a badge mechanism from
 * Build.MANUFACTURER. The instance keeps its context and a lazily fetched NotificationManager.
 */
package cn.lansabex.core.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import cn.lansabex.core.R;
import cn.lansabex.core.launcher.LauncherInfo;

public class NotificationHelper {
    Context context;
    public static final String CHANNEL_ID = "channel_1";
    public static final String CHANNEL_NAME = "channel_name_1";

    public int badgeCount = 0;

    public NotificationHelper(Context context) {
        this.context = context;
    }

    public void createNotificationChannel2() {
        // Channels exist only from API 26. Creating a channel whose id is already registered does
        // not add a second one, which lets showNotification call this before every post.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel channel = new NotificationChannel( CHANNEL_ID,  CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            getNotificationManager().createNotificationChannel(channel);
        }
    }
    private NotificationManager notificationManager;
    private NotificationManager getNotificationManager() {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }


    @RequiresApi(api = Build.VERSION_CODES.O)
    private Notification.Builder buildOreoNotification(String title, String content, PendingIntent pendingIntent) {
        // Uses the application context and CHANNEL_ID. Auto-cancel removes the notification when
        // it is tapped.
        return new Notification.Builder(context.getApplicationContext(), CHANNEL_ID)
                .setContentTitle(title)
                .setContentIntent(pendingIntent)
                .setContentText(content)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setAutoCancel(true);
    }

    public NotificationCompat.Builder buildNotification(String title, String content, PendingIntent pendingIntent) {
        return new NotificationCompat.Builder(context)
                .setContentTitle(title)
                .setContentIntent(pendingIntent)
                .setContentText(content)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setAutoCancel(true);
    }

    public void showNotification(int notificationId, String title, String content, PendingIntent pendingIntent) {
        // On API 26 and up a notification posted to a channel that does not exist is not shown, so
        // the channel is created first.
        if (Build.VERSION.SDK_INT >= 26) {
            createNotificationChannel2();

            Notification notification = buildOreoNotification(title, content, pendingIntent).build();
            // applyBadge runs before notify because one mechanism changes the Notification object
            // itself, and only a change made before posting takes effect.
            applyBadge( notification);
            getNotificationManager().notify(notificationId, notification);
        } else {
            Notification notification = buildNotification(title, content, pendingIntent).build();
            applyBadge( notification);
            getNotificationManager().notify(notificationId, notification);
        }
    }

    private void applyBadge(Notification notification) {
        // The cast unboxes the Integer returned for the Integer default 0. The count read belongs
        // to whichever user id CacheUtils has cached.
        int num =  (int) CacheUtils.get(context,"num",0);
        // The first two checks need an exact case-insensitive match. The later ones match
        // substrings of the lowercased maker name. A maker matching none of them gets no badge.
        if (Build.MANUFACTURER.equalsIgnoreCase("xiaomi")) {
            sendXiaomiBadge(notification,num);
        } else if (Build.MANUFACTURER.equalsIgnoreCase("sony")) {
            // 不设置角标
        } else if (Build.MANUFACTURER.toLowerCase().contains("samsung") || Build.MANUFACTURER.toLowerCase().contains("lg")) {
            sendSamsungBadge(context,num);
        } else if (Build.MANUFACTURER.toLowerCase().contains("htc") || Build.MANUFACTURER.toLowerCase().contains("nova")) {
            // 不设置角标
        } else if (Build.MANUFACTURER.toLowerCase().contains("oppo")) {
            com.apkfuns.logutils.LogUtils.e("------------OPPO");
        sendBadgeProviderCount(notification,num);
        } else if (Build.MANUFACTURER.toLowerCase().contains("vivo")) {
            com.apkfuns.logutils.LogUtils.e("------------OPPO");
        }
    }

    private static void sendSamsungBadge(Context context, int count) {

        // Without the launcher activity's class name the broadcast has no target to name, so
        // nothing is sent.
        String launcherClassName = LauncherInfo.getLauncherClassName(context);
        if (launcherClassName == null) {
            return;
        }

        try {
            // The count travels in a broadcast together with the package and launcher class name.
            // Any exception is caught and logged, so the notification is still posted.
            Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
            intent.putExtra("badge_count", count);
            intent.putExtra("badge_count_package_name", context.getPackageName());
            intent.putExtra("badge_count_class_name", launcherClassName);
            context.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("SAMSUNG Badge error", "set Badge failed");
        }

    }

    private void sendBadgeProviderCount(Notification notification, int count){
        try {
        Bundle localBundle2 = new Bundle();
        localBundle2.putInt("app_badge_count", count);
        // Asks a badge content provider to set the count, passing it both as the argument string
        // and in the Bundle. Throwable is caught, so a missing provider only produces a log line.
        context.getContentResolver().call(Uri.parse("content://com.android.badge/badge"), "setAppBadgeCount", String.valueOf(count), localBundle2);
        } catch ( Throwable e) {
            com.apkfuns.logutils.LogUtils.e("err"+e.getMessage());
        }
    }

    private void sendXiaomiBadge(Notification notification, int count) {
        try {
            // Reflection reads a field named extraNotification from the Notification and calls its
            // setMessageCount. Where that field does not exist, the exception is caught and
            // logged.
            Field field = notification.getClass().getDeclaredField("extraNotification");
            Object extraNotification = field.get(notification);
            Method method = extraNotification.getClass().getDeclaredMethod("setMessageCount", int.class);
            method.invoke(extraNotification, count);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Xiaomi Badge error", "set Badge failed");
        }
    }

    private void sendLauncherBadge(Notification notification, int count) {
        Intent intent = new Intent("launcher.action.CHANGE_APPLICATION_NOTIFICATION_NUM");
        intent.putExtra("packageName", this.context.getPackageName());
        intent.putExtra("notificationNum", count);
        this.context.sendBroadcast(intent);
    }
}
