// Stand-in for the Aliyun number-authentication SDK (host: carrier gateway): there is no carrier gateway
// here, so the environment check says no and pre-login and token requests fail with the code of the device
// state (-10005 no ready SIM, -10006 no mobile network, else -10002 no carrier configuration), and the app
// falls back to its own sign-in. Answers come on the main thread.
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.mobile.auth.gatewayauth.model.InitResult;

public class PhoneNumberAuthHelper {
    private static PhoneNumberAuthHelper instance;
    private final Context context;
    private TokenResultListener listener;

    private PhoneNumberAuthHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) instance = new PhoneNumberAuthHelper(context);
        instance.listener = listener;
        return instance;
    }

    public void setDebugMode(boolean debug) {
    }

    public void setAuthUIConfig(AuthUIConfig config) {
    }

    public InitResult checkAuthEnvEnable() {
        return new InitResult(false);
    }

    public void preLogin(int timeout, final PreLoginResultListener preLoginListener) {
        final String ret = failure();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                preLoginListener.onTokenFailed("", ret);
            }
        });
    }

    public void getLoginToken(int timeout) {
        final String ret = failure();
        final TokenResultListener l = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (l != null) l.onTokenFailed(ret);
            }
        });
    }

    public void quitAuthActivity() {
    }

    private String failure() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null || tm.getSimState() != TelephonyManager.SIM_STATE_READY) {
            return "{\"code\":\"-10005\",\"msg\":\"SIM 卡无法检测\"}";
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobile = cm == null ? null : cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (mobile == null || !mobile.isConnected()) {
            return "{\"code\":\"-10006\",\"msg\":\"移动网络未开启\"}";
        }
        return "{\"code\":\"-10002\",\"msg\":\"获取运营商配置信息失败\"}";
    }
}
