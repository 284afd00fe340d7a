/*
 * Registers the device with the push service of whichever phone vendor the ROM matches and uploads
 * the resulting registration id to the backend. init stores the application and a new shared
 * instance, then starts each matching vendor registration; ids land in the static regId either
 * right away or through callbacks. uploadRegisterId runs only for a logged-in user, re-running
 * init and retrying every two seconds while regId is empty, up to ten attempts per object. Huawei
 * push also needs connectHuaweiPush with an Activity. The class can also start the heartbeat
 * service and sync a server-side online switch.
 */
package sybeto.siji.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import cn.lansabex.core.callback.ApiCallback;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.core.utils.RomUtils;
import cn.lansabex.core.utils.CacheUtils;

import com.heytap.msp.push.HeytapPushManager;
import com.heytap.msp.push.callback.ICallBackResultService;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.push.handler.EnableReceiveNotifyMsgHandler;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

import sybeto.siji.model.ExistModel;
import sybeto.siji.utils.ApiUrls;
import sybeto.siji.utils.HeartBeatService;

public class PushRegistrar {
    /**
     * Set only by init, which replaces it with a new object each time it runs.
     */
    public static PushRegistrar instance;
    /**
     * Counts uploadRegisterId calls on this object, including the first call and every scheduled
     * retry; it is never reset.
     */
    int retryCount = 0;
    /**
     * Gate for updateOnlineSwitch, changed only by that method's server response.
     */
    private boolean serverSwitchOn = true;
    /**
     * Registration id shared by all instances. registerVivoPush and the Heytap onRegister callback
     * write it, and uploadRegisterId reads it.
     */
    public static String regId = "";
    /**
     * Kept by init so that uploadRegisterId can later re-run init with the application.
     */
    private static MyApplication application;

    /**
     * Before init has run, each call returns a fresh object that is not stored, so its retryCount
     * starts at zero.
     */
    public static PushRegistrar getInstance() {
        if (instance == null) {
            return new PushRegistrar();
        }
        return instance;
    }


    /**
     * The vendor checks are independent ifs, so every matching branch runs. For Huawei the agent
     * is only initialised here; its connection needs an Activity and happens in connectHuaweiPush.
     * For Oppo the Heytap manager is initialised before registering.
     */
    public static void init(MyApplication app){
        instance = new PushRegistrar();
        application = app;
        if (RomUtils.isXiaomi()){
            instance.registerXiaomiPush(app,"","");
        }
        if (RomUtils.isHuawei()){
            HMSAgent.init(app);
        }
        if (RomUtils.isOppo()){
            HeytapPushManager.init(application, true);
            instance.registerOppoPush(app, "", "");
        }

        if (RomUtils.isVivo()){
            instance.registerVivoPush(app);
        }

    }

    private void registerVivoPush(MyApplication app) {
        PushClient.getInstance(app).initialize();
        PushClient.getInstance(app).turnOnPush(new IPushActionListener(){
            @Override
            public void onStateChanged(int state) {  //监听注册状态
                com.apkfuns.logutils.LogUtils.v("VIVOPUSH  " + state);
            }
        });

        // Read right after turnOnPush is requested. Whatever getRegId returns at this moment is
        // stored, and uploadRegisterId re-runs init while it is empty.
        String rid = PushClient.getInstance(app).getRegId();
        com.apkfuns.logutils.LogUtils.v("VIVOPUSH  rid" + rid);
        regId = rid;
    }

    public static  void connectHuaweiPush(Activity mActivity){
        if (RomUtils.isHuawei()){
            // The token request and notification enabling run on every connect result, whatever
            // rst is; only result codes are logged here.
            HMSAgent.connect(mActivity, new ConnectHandler() {
                @Override
                public void onConnect(int rst) {
                    com.apkfuns.logutils.LogUtils.v("HUAWEIPUSH  onConnect" + rst);

                    HMSAgent.Push.getToken(new GetTokenHandler() { // 申请Push Token
                        @Override
                        public void onResult(int rtnCode) {
                            com.apkfuns.logutils.LogUtils.v("HUAWEIPUSH getToken" + rtnCode);
                        }
                    });

                    HMSAgent.Push.enableReceiveNotifyMsg(true, new EnableReceiveNotifyMsgHandler() { // 对接收Push通知消息设置/取消设置
                        @Override
                        public void onResult(int rstCode) {
                            com.apkfuns.logutils.LogUtils.v("HUAWEIPUSH enableReceiveNotifyMsg" + rstCode);
                        }
                    });
                }
            });
        }
    }

    private void registerXiaomiPush(MyApplication app, String appId, String appKey) {
        MiPushClient.registerPush(app,appId,appKey);
    }

    private void registerOppoPush(MyApplication app, String appKey, String appSecret) {
        // Devices without Heytap push support stop here, and regId keeps its previous value.
        boolean isSupport = HeytapPushManager.isSupportPush();
        com.apkfuns.logutils.LogUtils.v("registerOppoPush " + isSupport);
        if ( ! isSupport){
            return;
        }
        com.apkfuns.logutils.LogUtils.e("==***==");
        HeytapPushManager.register(app, appKey, appSecret, new ICallBackResultService() {
            @Override
            public void onRegister(int i, String s) {
                    com.apkfuns.logutils.LogUtils.v("registerOppoPush  onRegister i=" + i + "" + s);
                    // s is the registration id handed back by Heytap; storing it lets a pending
                    // uploadRegisterId retry find it.
                    regId = s;
            }

            @Override
            public void onUnRegister(int i) {

            }

            @Override
            public void onSetPushTime(int i, String s) {
                com.apkfuns.logutils.LogUtils.e("registerOppoPush onGetNotificationStatus i=" + i + "" + s);
            }

            @Override
            public void onGetPushStatus(int i, int i1) {
                com.apkfuns.logutils.LogUtils.e("responseCode==" + i);
                com.apkfuns.logutils.LogUtils.e("status==" + i1);
            }

            @Override
            public void onGetNotificationStatus(int i, int i1) {

            }
        });
    }

    public void uploadRegisterId(Context application) {
        // Counted before any other check, so calls made while logged out also use up attempts. If
        // the id never arrives, the attempts run at roughly 0, 2, 4 … 18 seconds, and the eleventh
        // call returns at once.
        retryCount++;
        com.apkfuns.logutils.LogUtils.v("uploadRegisterId retry-- " + retryCount + "" + regId);
        if(retryCount > 10){
            return;
        };
        // Nothing is uploaded and no retry is scheduled when no login token is cached.
        if (isLoggedIn(application)) {
            // Vendor code sent with the id: 1, 2, 3 or 4 by matching branch. When several branches
            // match the last one wins, and when none matches the id is sent with an empty firm.
            String firm = "";
            if (RomUtils.isXiaomi()){
                firm = "1";
                if (StringUtils.isEmpty(regId)){
                    // this.application is the static MyApplication kept by init, not the Context
                    // parameter. Re-running init restarts registration and replaces the shared
                    // instance, while the retry stays on this object.
                    init(this.application);
                    // the id comes back asynchronously, so the retry waits for it
                    new Handler(Looper.getMainLooper()).postDelayed(() -> uploadRegisterId(application), 2000);
                    return;
                }
            }
            if (RomUtils.isHuawei()){
                firm = "2";
                if (StringUtils.isEmpty(regId)){
                    init(this.application);
                    new Handler(Looper.getMainLooper()).postDelayed(() -> uploadRegisterId(application), 2000);
                    return;
                }
            }

            if (RomUtils.isVivo()){
                firm = "3";
                if (StringUtils.isEmpty(regId)){
                    init(this.application);
                    new Handler(Looper.getMainLooper()).postDelayed(() -> uploadRegisterId(application), 2000);
                    return;
                }
            }
            // Oppo counts only when Heytap push is supported, in line with the early return in
            // registerOppoPush.
            if (RomUtils.isOppo() && HeytapPushManager.isSupportPush()){
                firm = "4";
                if (StringUtils.isEmpty(regId)){
                    init(this.application);
                    new Handler(Looper.getMainLooper()).postDelayed(() -> uploadRegisterId(application), 2000);
                    return;
                }
            }

            // Reached only once regId is non-empty for the matched vendor; the success callback
            // adds nothing beyond the base handling.
            PostRequest request = OkGo.<List<String>>post(ApiUrls.saveOfflineRegidUrl)
                    .params("offline_registration_id",regId).params("firm",firm);
            request.execute(new ApiCallback<List<String>>(application,false,false) {
                @Override
                public void onSuccess(Response<List<String>> response) {
                    super.onSuccess(response);
                    return;
                }
            });
        }
    }

    private boolean isLoggedIn(Context application) { //判断是否登录
        // Logged in means a non-empty value under the token cache key.
        String token = (String) CacheUtils.get(application, "token", "");
        if (StringUtils.isEmpty(token))
            return false;
        return true;
    }

    public void startHeartBeatService(Context context) { //启动心跳服务
        // Explicit intent restricted to this app's package.
        Intent i = new Intent(context, HeartBeatService.class).setPackage(context.getPackageName());
        context.startService(i);
        return;
    }



    private void updateOnlineSwitch(Context context,String adcode) {
        // A null context ends the call, and so do a closed switch or a logged-out user.
        if (context == null){
            return;
        }
        if (serverSwitchOn){
            if (!isLoggedIn(context)) {
                return;
            }

            // Which endpoint path is used depends on whether driverBaseUrl starts with this host
            // prefix.
            String url = "https://api.example/public/index.php/driverapi/updateRightOlineSwitch";
            if (ApiUrls.driverBaseUrl.startsWith("https://api.example/")){
                url = "https://api.example/public/index.php/driverapi/updateOlineSwitch";
            }
            PostRequest<ExistModel> request = OkGo.<ExistModel>post(url)
                    .params("adcode", adcode);
            request.execute(new ApiCallback<ExistModel>(context, false) {
                @Override
                public void onSuccess(Response<ExistModel> response) {
                    super.onSuccess(response);
                    // Status 1 keeps the switch on and anything else turns it off. This request is
                    // only sent while the switch is on, so once it is off it stays off for this
                    // object. Errors leave the switch unchanged.
                    if (response.body().getStatus().equals("1")) {
                        serverSwitchOn = true;
                    } else {
                        serverSwitchOn = false;
                    }
                }

                @Override
                public void onError(Response<ExistModel> response) {
                }
            });
        }

    }

}
