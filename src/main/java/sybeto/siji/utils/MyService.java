package sybeto.siji.utils;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import cn.lansabex.core.utils.CacheUtils;

/**
 * Started with an "alert" extra and reads it aloud as voice reading.
 */
public class MyService extends Service {
    BaiDuTtsHelper ttsHelper;

    private Context context;
    public static boolean isRunning = true;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        context = this;
        // After a START_STICKY restart the system passes a null intent, so nothing is spoken then.
        if (intent != null) {
            String alert = intent.getStringExtra("alert");
            Log.i("alert", "onStartCommand: --->>" + alert);
            speakAlert(context, "货运宝提示:" + alert);
        }
        return START_STICKY;
    }

    public void speakAlert(Context context, String msg) {
        // Only read aloud when the user turned on voice reading
        boolean isRead = (boolean) CacheUtils.get(context, "open_read", false);
        if (!isRead)
            return;
        // A new helper is made for every alert. The field always points at the newest one; the
        // play-done callback below stops the helper that finished playing.
        final BaiDuTtsHelper helper = new BaiDuTtsHelper(context, msg);
        ttsHelper = helper;
        ttsHelper.setProgress(new BaiDuTtsHelper.TtsProgressListener() {
            @Override
            public void onSynthesisDone() {
            }

            @Override
            public void onPlayDone() {
                isRunning = true;
                helper.stop();
            }
        });
        ttsHelper.initTTs();
        ttsHelper.speak();
    }
}
