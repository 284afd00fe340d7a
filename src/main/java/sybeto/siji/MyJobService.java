/*
 * Runs a job whose only work is posting one ongoing notification: onStartJob calls
 * showNotification and returns, and onStopJob asks for no reschedule. showNotification picks its
 * text from a cached "isWork" flag and opens the top activity of AppUtils.activityStack when
 * tapped. The other lifecycle methods only log.
 */
package sybeto.siji;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.Log;

import cn.lansabex.core.utils.AppUtils;
import cn.lansabex.core.utils.CacheUtils;

import sybeto.siji.ui.main.MainSijiActivity;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class MyJobService extends JobService {
    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("BaseTaskS", "onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        Log.i("BaseTaskS", "onStartCommand  startId=" + startId);
        // START_STICKY asks the system to recreate the service after it is killed, with a null
        // intent if no start is pending.
        return START_STICKY;
    }


    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public boolean onStartJob(JobParameters params) {
        Log.i("BaseTaskS", "onStartJob  " + params.getJobId());
        showNotification(this);
        // Returning false tells the scheduler the job is already finished, so the notification
        // work must stay synchronous here.
        return false;
    }


    @Override
    public boolean onStopJob(JobParameters params) {
        Log.i("BaseTaskS", "onStopJob " + params.getJobId());
        return false;
    }


    @RequiresApi(api = Build.VERSION_CODES.O)
    public void showNotification(Context context) {
        // Only the value "1" selects the order-taking text below; any other value falls through to
        // the plain running text.
        String flag = (String) CacheUtils.get(context, "isWork", "");

        NotificationChannel channel = new NotificationChannel("1", "后台服务", NotificationManager.IMPORTANCE_HIGH);
        NotificationManager manager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
        manager.createNotificationChannel(channel);
        Notification.Builder builder = new Notification.Builder(context);
        if ("1".equals(flag)) {
            builder.setContentText(AppUtils.getAppName(context) + "后台接单中...");
            builder.setContentTitle(AppUtils.getAppName(context));
        } else {
            builder.setContentText(AppUtils.getAppName(context) + "后台运行中");
            builder.setContentTitle(AppUtils.getAppName(context));
        }

        // Must match the id of the channel created above, or on Android O and later the
        // notification is not shown.
        builder.setChannelId("1");
        builder.setShowWhen(true);
        builder.setWhen(System.currentTimeMillis());

        Intent intent = null;
        try {
            // Points the tap intent at the last entry of the activity stack; if that lookup
            // throws, for example on an empty stack where the index becomes -1, the catch opens
            // MainSijiActivity instead.
            ComponentName info = AppUtils.activityStack.get(AppUtils.activityStack.size() - 1).getComponentName();

            intent = new Intent(Intent.ACTION_MAIN);
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setComponent(info);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

        } catch (Exception e) {
            e.printStackTrace();
            intent = new Intent(this, MainSijiActivity.class);
        }


        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0, null);
        builder.setContentIntent(pendingIntent);
        builder.setSmallIcon(R.mipmap.ic_lancher_mi_driver);
        builder.setChronometerCountDown(true);//显示的是倒计时
        builder.setOngoing(true);//设为true，notification将无法通过左右滑动的方式清除

        Notification notification = builder.build();
        NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting under the fixed id 1001 replaces the previous notification, so repeated jobs
        // update one entry instead of adding more.
        notificationManager.notify(1001, notification);
    }
}
