/*
 * Wraps PhoneNumberAuthHelper for one-tap phone-number login behind a shared singleton. init must
 * run first: it keeps the context, creates the auth helper with a token listener, applies the auth
 * page look and starts a pre-login. requestLoginToken then stores the caller's LoginCallback, asks
 * for permissions if needed, checks the environment and requests a token. The listener created in
 * init forwards each result to whichever callback was stored last.
 */
package sybeto.siji.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.support.v4.app.ActivityCompat;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.PreLoginResultListener;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.InitResult;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.tbruyelle.rxpermissions.RxPermissions;

/**
 * 一键登录助手
 */

public class OneKeyLoginHelper {

    private static OneKeyLoginHelper instance;
    /**
     * Created lazily on first call; every caller shares this one instance, so its fields hold
     * whatever the latest init and requestLoginToken calls set.
     */
    public static OneKeyLoginHelper getInstance(){
        if(instance ==null){
            instance = new OneKeyLoginHelper();
        }
        return instance;
    }

    /**
     * Result of the latest environment check; set to null when the permission request is refused.
     */
    InitResult initResult ;

    /**
     * 开始登录鉴权
     */
    PhoneNumberAuthHelper authHelper;

    /**
     * Set by init and used for permission checks, toasts and the pre-login handler, which casts it
     * to Activity, so init expects an Activity.
     */
    Context context ;
    /**
     * Does nothing if init has not yet created the helper.
     */
    public void quitAuthPage(){
        if(authHelper!=null){
            authHelper.quitAuthActivity();
        }
    }
    public void init(Context context){
        this.context = context;
        authHelper = PhoneNumberAuthHelper.getInstance(context, new TokenResultListener() {
            @Override
            public void onTokenSuccess(String s) {
                com.apkfuns.logutils.LogUtils.e("token==="+s);
                TokenRet tokenRet = JSON.parseObject(s, TokenRet.class);
                // A result whose code equals 6000 is not forwarded; any other parsed code hands
                // its token to loginCallback, which requestLoginToken must already have set.
                if(tokenRet!=null && !tokenRet.getCode().equals("6000")){
                    loginCallback.onLoginSuccess(tokenRet.getToken());
                }
            }

            @Override
            public void onTokenFailed(String s) {
                com.apkfuns.logutils.LogUtils.e("token==f="+s);
                // Closes the auth page first, then passes the parsed failure code to loginCallback
                // as the failed step.
                authHelper.quitAuthActivity();
                TokenRet tokenRet = JSON.parseObject(s, TokenRet.class);
                loginCallback.onLoginFailed(tokenRet.getCode());
            }
        });
        authHelper.setDebugMode(true);

        // Image arguments such as the logo, checkbox and button background are given as resource
        // names in strings; the privacy link points at the driver protocol URL.
        authHelper.setAuthUIConfig(new AuthUIConfig.Builder()
                .setAppPrivacyOne("用户协议",ApiUrls.protocolDriverUrl)
                .setLogoImgPath("ic_yijianauth_img")
                .setPrivacyState(true)
                .setCheckboxHidden(false)
                .setCheckedImgPath("ic_yijianauth_checked")
                .setUncheckedImgPath("ic_yijianauth_unchecked")
                .setPrivacyBefore("同意")
                .setPrivacyEnd("并授权货运宝获取本机号码")
                .setLogBtnBackgroundPath("jianbian_btn")
                .setLogBtnTextColor(Color.parseColor("#ffffff"))
                .setNavReturnHidden(true)
                .setNavReturnImgPath("ic_back")
                .setNavColor(Color.parseColor("#FFFFFF"))
                .setNavTextColor(Color.parseColor("#ffffff"))
                .setLightColor(true)
                .setAppPrivacyColor(Color.parseColor("#969696"),Color.parseColor("#F78312"))
                .setSwitchAccText("其他方式登录")
                .setNavTextColor(Color.parseColor("#000000"))
                .setNavText("")
                .setNumberSize(18)
                .setNumberColor(Color.parseColor("#969696"))
                .setSwitchAccTextColor(Color.parseColor("#F78312"))
                .setStatusBarColor(Color.parseColor("#ffffff"))
                .setLogoWidth(65)
                .setLogoHeight(57)
                .setLogBtnHeight(38)
                .setLogoOffsetY(0)
                .setSloganOffsetY(230)
                .setNumFieldOffsetY(120)
                .create());

        // Runs at the end of init; its success handler posts to the UI thread through the context
        // cast to Activity.
        authHelper.preLogin(5, new PreLoginResultListener() {
            @Override
            public void onTokenSuccess(String s) {
                ((Activity)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                    }
                });

            }

            @Override
            public void onTokenFailed(String s, String s1) {

            }
        });
    }

    private LoginCallback loginCallback;
    /**
     * Replaces any earlier callback, so only the latest caller hears the next token result. Needs
     * init first, because context and authHelper are set there.
     */
    public void requestLoginToken(LoginCallback callback){
        this.loginCallback = callback;
        // Without READ_PHONE_STATE, three permissions are requested. The subscriber may run after
        // this method returns, so the token request waits for the answer.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            RxPermissions.getInstance(context).request(Manifest.permission.READ_PHONE_STATE,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CALL_PHONE).subscribe(aBoolean -> {
                if(aBoolean){
                    initResult = authHelper.checkAuthEnvEnable();
                }else{
                    initResult = null;
                    Toast.makeText(context,"请允许相关权限",Toast.LENGTH_LONG).show();
                }
                // Issued once the answer is in, whatever it is; a refused permission or an unusable
                // environment comes back as a failure code through the token listener.
                authHelper.getLoginToken(5000);
            });
        } else{
            // Permission is already granted, so the environment check and the 5000 token request
            // run at once on the calling thread.
            initResult = authHelper.checkAuthEnvEnable();
            authHelper.getLoginToken(5000);
        }
    }

    /**
     * Success carries the token string; failure carries the code parsed from the failed token
     * result.
     */
    public interface LoginCallback {
        void onLoginSuccess(String token);
        void onLoginFailed(String failedStep);
    }

    void reset() {
    }
}
