/*
 * Holds process-wide static state and starts the app's services in onCreate. It records itself as
 * the singleton and registers the foreground counter before any activity starts. It then
 * initialises networking, maps, messaging, analytics, push and keep-alive, and schedules a
 * periodic background job. The location lives in one static slot that getLocation fills lazily.
 */
package sybeto.siji.base;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.SDKInitializer;
import com.lzy.okgo.OkGo;
import com.umeng.commonsdk.UMConfigure;

import io.rong.imkit.RongIM;

import sybeto.siji.MyJobService;

/**
 * 应用：全局状态（定位、开关、一次性提示标记）和各 SDK 的初始化
 */
public class MyApplication extends Application {
    /**
     * Null until onCreate runs.
     */
    private static MyApplication instance;
    private static BDLocation location;
    private ForegroundMonitor foregroundMonitor;

    /**
     * 区域是否全围栏（开关类型 11）
     */
    public static boolean debugMode = false;
    /**
     * 快运/超配切换开关是否打开
     */
    public static boolean isSwitchOpen = false;
    /**
     * 应用是否在前台，由 ForegroundMonitor 维护
     */
    public static boolean isForeground = false;
    /**
     * 提示弹窗每个进程只显示一次
     */
    public static boolean locationEnabled = false;
    /**
     * 鹰眼轨迹是否已开启
     */
    public static boolean noticeShowing = false;
    /**
     * 待装货距离提示每个进程显示一次，显示后置为 false
     */
    public static boolean loggedIn = true;
    /**
     * 待确认距离提示每个进程显示一次，显示后置为 false
     */
    public static boolean updateShown = true;

    public static MyApplication getInstance() {
        return instance;
    }

    /**
     * 最近一次定位；还没有定位时是一个空的 BDLocation
     */
    public static BDLocation getLocation() {
        // Creates an empty location on demand, so callers never get null, even after
        // setLocation(null).
        if (location == null) location = new BDLocation();
        return location;
    }

    public static BDLocation getLocationInfo() {
        return getLocation();
    }

    public static void setLocation(BDLocation bdLocation) {
        location = bdLocation;
    }

    public void setForegroundListener(ForegroundMonitor.ForegroundListener listener) {
        // foregroundMonitor is created in onCreate, so calling this earlier throws a
        // NullPointerException.
        foregroundMonitor.setForegroundListener(listener);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        foregroundMonitor = new ForegroundMonitor();
        registerActivityLifecycleCallbacks(foregroundMonitor);
        OkGo.getInstance().init(this);
        //百度地图
        SDKInitializer.initialize(this);
        //融云
        RongIM.init(this);
        ImHelper.getInstance().replaceExtensionModule();
        //友盟，key 未随代码提供
        UMConfigure.init(this, "", "", UMConfigure.DEVICE_TYPE_PHONE, "");
        //厂商推送
        PushRegistrar.init(this);
        //进程保活
        ThirdPartyUploader.initKeepLive(this);
        //后台服务通知
        ((JobScheduler) getSystemService(JOB_SCHEDULER_SERVICE)).schedule(new JobInfo.Builder(1,
                new ComponentName(this, MyJobService.class)).setPeriodic(15 * 60 * 1000).build());
    }
}
