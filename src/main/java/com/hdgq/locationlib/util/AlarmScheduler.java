/*
 * Schedules one wake-up broadcast to AlarmReceive, Constants.INTERVAL milliseconds ahead, using
 * the most exact AlarmManager call the Android version offers; each further alarm needs another
 * startAlarm call.
 */
package com.hdgq.locationlib.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

import com.hdgq.locationlib.config.Constants;
import com.hdgq.locationlib.receive.AlarmReceive;

public class AlarmScheduler {

    private static AlarmManager alarmManager;
    /**
     * Set to true by startAlarm and never cleared in this class.
     */
    public static boolean started;

    private static void initAlarmManager(Context context) {
        if (alarmManager == null) {
            alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        }
    }

    public static void startAlarm(Context context)
    {
        started = true;

        initAlarmManager(context);

        // Elapsed realtime runs from boot with sleep included, so clock changes do not shift the
        // alarm.
        long elapsedRealtime = SystemClock.elapsedRealtime();
        long triggerAtTime = elapsedRealtime + Constants.INTERVAL;
        Intent intent = new Intent(context, AlarmReceive.class);
        PendingIntent pending = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_ONE_SHOT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //6.0的省电机制下，使用这个api在空闲模式中也能触发
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtTime, pending);
        }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // From KitKat on, plain set is treated as inexact, so setExact keeps the interval
            // close.
            alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtTime, pending);
        }else {
            alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtTime, pending);
        }
    }

}
