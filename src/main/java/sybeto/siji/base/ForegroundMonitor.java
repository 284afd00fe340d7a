/*
 * Counts started activities across the app and turns the edges of that count into foreground and
 * background events. On each edge it first updates MyApplication.isForeground and then calls the
 * single optional listener.
 */
package sybeto.siji.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * 前后台切换监听：按已启动的 Activity 计数，0→1 为回到前台，1→0 为切到后台
 */
public class ForegroundMonitor implements Application.ActivityLifecycleCallbacks {

    public interface ForegroundListener {
        void onForeground();

        void onBackground();
    }

    private int startedCount = 0;
    private ForegroundListener listener;

    public void setForegroundListener(ForegroundListener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The post-increment compares the old value, so only the first start (0 to 1) fires. For
        // example, A starts (1), B starts (2), A stops (1), then B stops (0, background).
        if (startedCount++ == 0) {
            MyApplication.isForeground = true;
            if (listener != null) listener.onForeground();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The greater-than-zero guard keeps the count from going negative when a stop arrives for
        // a start that was never counted.
        if (startedCount > 0 && --startedCount == 0) {
            MyApplication.isForeground = false;
            if (listener != null) listener.onBackground();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
