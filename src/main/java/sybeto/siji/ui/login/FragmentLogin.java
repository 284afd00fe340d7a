/*
 * Runs the driver login screen. initViews finds the views, wires every control, starts a one-key
 * login token request at once, and starts a thread that polls JPush for a registration ID. Four
 * server login paths share the same success route: WeChat, the automatic one-key request, the
 * one-key button, and phone with SMS code or password. Each sends the polled registrationId and
 * passes the returned DriverLoginModel to onLoginSuccess, which forwards it to the LoginListener
 * set through configureTakePhoto. AccountPresenter, built in createPresenter, sends SMS codes and
 * drives the resend countdown through onCodeSent and updateCountdown.
 */
package sybeto.siji.ui.login;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.lansabex.core.callback.ApiCallback;
import cn.lansabex.core.utils.AppUtils;
import cn.lansabex.core.utils.CacheUtils;
import cn.lansabex.core.utils.NoDoubleClickListener;
import cn.lansabex.core.utils.SignUtils;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.core.utils.ToastUtils;
import cn.jpush.android.api.JPushInterface;

import com.apkfuns.logutils.LogUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import sybeto.siji.R;
import sybeto.siji.base.BasePresenter;
import sybeto.siji.base.BaseFragment;
import sybeto.siji.model.DriverLoginModel;
import sybeto.siji.ui.setting.SettingActivity;
import sybeto.siji.ui.setting.WebActivity;
import sybeto.siji.utils.ApiUrls;
import sybeto.siji.utils.OneKeyLoginHelper;

/**
 * Implements AccountView so AccountPresenter can call back into it. Most behaviour lives in
 * anonymous listeners registered in initViews.
 */
public class FragmentLogin extends BaseFragment implements AccountView {

    private EditText phoneEdit, codeEdit, pwdEdit;
    private Button normalLoginButton;

    private LinearLayout codeLoginLayout, pwdLoginLayout;
    /**
     * Assigned by FragmentLogin_ViewBinding, which writes this field directly, so it must stay
     * non-private. The same holds for tv_code_login.
     */
    @BindView(R.id.tv_forget_pwd)
    TextView tvForgetPwd;

    private ImageView wxLoginView;
    private TextView getCodeView;
    /**
     * Receives login results. It is dereferenced without a null check, so configureTakePhoto must
     * be called before any login can complete.
     */
    private LoginListener listener;
    /**
     * True while the password is shown as plain text. The eye icon flips it.
     */
    private boolean pwdVisible = false;
    @BindView(R.id.tv_code_login)
    TextView tv_code_login;
    private ImageView pwdVisibleIcon;   // 显示密码的小眼睛
    /**
     * When true, the password layout is shown, the password rules are checked and the login
     * request sends type "2". When false, the SMS-code field is required and type "1" is sent.
     */
    private boolean codeLoginMode = false;

    @Override
    public BasePresenter createPresenter() {
        // The presenter is always an AccountPresenter, which the casts in the SMS and countdown
        // code depend on.
        return tryLazyLoad();
    }

    @Override
    public void dismissProgress() {
        super.dismissProgress();
    }

    /**
     * Stores the callback that onAccountChecked and onLoginSuccess use.
     */
    public void configureTakePhoto(LoginListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPause() {
        super.onPause();
        dismissProgress();
        // The WeChat button is disabled in the auth listener's onStart. Re-enabling it here keeps
        // it usable if the auth flow leaves the screen without reporting back.
        wxLoginView.setEnabled(true);
    }

    /**
     * 监听jpush是否获取到了registrationid
     */
    private volatile String registrationId = "";
    /**
     * The polling thread clears this once it reads a non-empty registrationId, which ends its
     * loop. registrationId is volatile because that thread writes it while request builders on the
     * UI thread read it.
     */
    private boolean keepPolling = true;

    @Override
    public void initViews() {
        // Must run before the requestLoginToken calls further down in this method.
        OneKeyLoginHelper.getInstance().init(getActivity());

        // Hides the identity selector and marks the driver indicator, leaving only the driver
        // login on this screen.
        rootView.findViewById(R.id.rg_identity_login).setVisibility(View.GONE);

        codeLoginLayout = rootView.findViewById(R.id.ll_code_login);
        pwdLoginLayout = rootView.findViewById(R.id.ll_pwd_login);
        pwdVisibleIcon = rootView.findViewById(R.id.img_pwd_visible);
        pwdEdit = rootView.findViewById(R.id.et_pwd_login);

        wxLoginView = rootView.findViewById(R.id.wx_login);
        normalLoginButton = rootView.findViewById(R.id.normal_login);
        getCodeView = rootView.findViewById(R.id.getcode);
        codeEdit = rootView.findViewById(R.id.verification_code);
        phoneEdit = rootView.findViewById(R.id.phone_num);
        TextView tvhuozhulogin = rootView.findViewById(R.id.login_hz);
        rootView.findViewById(R.id.indicitor_hz).setVisibility(View.INVISIBLE);
        rootView.findViewById(R.id.indicitor_sj).setVisibility(View.VISIBLE);
        normalLoginButton.setText("快速登录");
        pwdVisibleIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going from visible to hidden masks the text and hides the keyboard if it is
                // showing.
                if (pwdVisible) {
                    pwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    // Changing the transformation method can move the cursor, so it is put back at
                    // the end of the text.
                    pwdEdit.setSelection(pwdEdit.getText().toString().length());
                    pwdVisible = false;
                    pwdVisibleIcon.setImageResource(R.drawable.icon_pwd_gone);
                    // 隐藏键盘
                    if (AppUtils.isKeyboardShowing(getActivity()))
                        AppUtils.hideKeyboard(rootView);
                } else {
                    pwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    pwdEdit.setSelection(pwdEdit.getText().toString().length());
                    pwdVisible = true;
                    pwdVisibleIcon.setImageResource(R.drawable.icon_pwd_visible);
                }
            }
        });

        // The is_from_login extra tells ForgetPwdActivity it was opened from this screen.
        tvForgetPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), ForgetPwdActivity.class).putExtra("is_from_login", true));
            }
        });
        tv_code_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the mode, then swaps the two input layouts, the link label and the
                // forget-password link. For example, from false, one tap shows the password layout
                // and labels the link "验证码登录".
                codeLoginMode = !codeLoginMode;
                // 当前是密码登录模式
                if (codeLoginMode) {
                    tv_code_login.setText("验证码登录");
                    pwdLoginLayout.setVisibility(View.VISIBLE);
                    codeLoginLayout.setVisibility(View.GONE);
                    tvForgetPwd.setVisibility(View.VISIBLE);
                }
                // 当前是验证码登录模式
                else {
                    tv_code_login.setText("密码登录");
                    pwdLoginLayout.setVisibility(View.GONE);
                    codeLoginLayout.setVisibility(View.VISIBLE);
                    tvForgetPwd.setVisibility(View.GONE);
                }
            }
        });

        //去货主端

        tvhuozhulogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PackageManager packageManager;
                packageManager = getActivity().getPackageManager();
                Intent it1 = new Intent();
                // getLaunchIntentForPackage returns null when that package is not installed, and
                // the user is then sent to the app store instead.
                it1 = packageManager.getLaunchIntentForPackage("sybeto.huozhu");
                if (it1 == null) {
                    SettingActivity.openAppStore(getActivity(), "sybeto.huozhu");
                } else {
                    startActivity(it1);
                }


            }
        });


        rootView.findViewById(R.id.tv_protocolOwner_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //用webview打开 用户协议 地址
                Intent intent = new Intent(getActivity(), WebActivity.class);
                // Opens the driver user agreement in WebActivity, passing the page URL and title
                // as extras.
                intent.putExtra("url", ApiUrls.protocolDriverUrl);
                intent.putExtra("title", "用户协议");
                startActivity(intent);
            }
        });

        // Unlike the other NoDoubleClickListener instances in this file, this one is built with
        // 3000.
        getCodeView.setOnClickListener(new NoDoubleClickListener(3000) {
            @Override
            public void onNoDoubleClick(View v) {
                // An SMS code is requested only for a number that passes
                // StringUtils.isPhoneNumber. Otherwise a format toast is shown.
                if (StringUtils.isPhoneNumber(phoneEdit.getText().toString()))
                    ((AccountPresenter) presenter).sendSmsCode(getActivity(), phoneEdit.getText().toString());
                else
                    ToastUtils.showToastOnUiThread(getActivity(), "手机号格式不正确，请修改");
            }
        });
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //编辑框长度
                int edTextLength = s.length();
                // The clear icon shows only while the phone field has text. Tapping it empties the
                // field, which re-enters this method with length 0 and hides the icon again.
                if (edTextLength == 0) {
                    rootView.findViewById(R.id.clear).setVisibility(View.GONE);
                } else {
                    rootView.findViewById(R.id.clear).setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.clear).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            phoneEdit.setText("");
                        }
                    });
                }

            }
        });

        wxLoginView.setOnClickListener(new NoDoubleClickListener(3000) {
            @Override
            public void onNoDoubleClick(View v) {
                UMShareAPI api = UMShareAPI.get(getActivity());
                UMShareConfig config = new UMShareConfig();
                // Asks the share SDK to authorize before it returns user info, so the data map in
                // onComplete comes from an authorized session.
                config.isNeedAuthOnGetUserInfo(true);
                api.setShareConfig(config);

                api.getPlatformInfo(getActivity(), SHARE_MEDIA.WEIXIN, new UMAuthListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                        // Disabled for the length of the auth flow. onError, onCancel, the
                        // request's onError and onPause turn it back on.
                        wxLoginView.setEnabled(false);
                    }

                    @Override
                    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                        // Caches the WeChat openid under "openId" and posts it with registrationId
                        // to the WeChat login URL.
                        String openId = data.get("openid");

                        CacheUtils.put(getContext(), "openId", openId);

                        OkGo.<DriverLoginModel>post(ApiUrls.weChatLoginUrl)
                                .params("openId", openId)
                                .params("registration_id", registrationId)
                                .params("device", "2")
                                .execute(new ApiCallback<DriverLoginModel>(getContext()) {
                                    @Override
                                    public void onSuccess(Response<DriverLoginModel> response) {
                                        LogUtils.e("---" + String.valueOf(response.body()));
                                        onLoginSuccess(response.body());
                                    }

                                    @Override
                                    public void onStart(Request<DriverLoginModel, ? extends Request> request) {
                                        super.onStart(request);
                                        showProgress();
                                    }


                                    @Override
                                    public void onError(Response<DriverLoginModel> response) {
                                        super.onError(response);
                                        // A 606 response opens BindPhoneActivity. The button is
                                        // re-enabled after any error, but not after success.
                                        if (response.code() == 606) {
                                            Intent intent = new Intent(getActivity(), BindPhoneActivity.class);
                                            startActivity(intent);
                                        }
                                        wxLoginView.setEnabled(true);
                                    }

                                    @Override
                                    public void onFinish() {
                                        super.onFinish();
                                        // Pairs with showProgress in onStart, because onFinish
                                        // runs after both success and error.
                                        dismissProgress();
                                    }
                                });
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                        wxLoginView.setEnabled(true);
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media, int i) {
                        wxLoginView.setEnabled(true);
                    }
                });
            }
        });

        // Shown before the automatic token request. Both callbacks dismiss it.
        showProgress();

        OneKeyLoginHelper.getInstance().requestLoginToken(new OneKeyLoginHelper.LoginCallback() {
            @Override
            public void onLoginSuccess(String token) {
                // The token is sent as accessToken to the quick-login URL. The auth page is closed
                // in onFinish whether the request succeeds or fails.
                dismissProgress();
                OkGo.<DriverLoginModel>post(ApiUrls.quicklyLoginUrl)
                        .params("accessToken", token)
                        .params("device", "2")
                        .params("registration_id", registrationId)
                        .execute(new ApiCallback<DriverLoginModel>(getContext()) {
                            @Override
                            public void onSuccess(Response<DriverLoginModel> response) {
                                LogUtils.e("---" + String.valueOf(response.body()));

                                // Qualified with FragmentLogin.this because the enclosing
                                // LoginCallback declares its own onLoginSuccess(String), which
                                // would otherwise shadow the fragment's method.
                                FragmentLogin.this.onLoginSuccess(response.body());
                            }

                            @Override
                            public void onStart(Request<DriverLoginModel, ? extends Request> request) {
                                super.onStart(request);
                            }

                            @Override
                            public void onError(Response<DriverLoginModel> response) {
                                super.onError(response);
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                OneKeyLoginHelper.getInstance().quitAuthPage();
                            }
                        });
            }

            @Override
            public void onLoginFailed(String errorCode) {
                // A failure of the automatic request is silent. Only the one-key button shows
                // error toasts.
                dismissProgress();

            }
        });


        // Repeats the automatic one-key flow on demand and explains failures to the user.
        rootView.findViewById(R.id.wx_yijian).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                showProgress();

                OneKeyLoginHelper.getInstance().requestLoginToken(new OneKeyLoginHelper.LoginCallback() {
                    @Override
                    public void onLoginSuccess(String token) {
                        dismissProgress();
                        OkGo.<DriverLoginModel>post(ApiUrls.quicklyLoginUrl)
                                .params("accessToken", token)
                                .params("device", "2")
                                .params("registration_id", registrationId)
                                .execute(new ApiCallback<DriverLoginModel>(getContext()) {
                                    @Override
                                    public void onSuccess(Response<DriverLoginModel> response) {
                                        LogUtils.e("---" + String.valueOf(response.body()));

                                        FragmentLogin.this.onLoginSuccess(response.body());
                                    }

                                    @Override
                                    public void onStart(Request<DriverLoginModel, ? extends Request> request) {
                                        super.onStart(request);
                                    }

                                    @Override
                                    public void onError(Response<DriverLoginModel> response) {
                                        super.onError(response);
                                    }

                                    @Override
                                    public void onFinish() {
                                        super.onFinish();
                                        OneKeyLoginHelper.getInstance().quitAuthPage();
                                    }
                                });
                    }

                    @Override
                    public void onLoginFailed(String errorCode) {
                        dismissProgress();
                        // Known codes get a toast with the code prepended. For example, "-10004"
                        // produces the read-phone-state permission message. Any code not listed
                        // produces no toast.
                        if (errorCode.equals("-10001")){
                            ToastUtils.showToastOnUiThread(getActivity(), errorCode+"唤起授权页失败，请用其他方式登录");
                        }else if (errorCode.equals("-10002")){
                            ToastUtils.showToastOnUiThread(getActivity(), errorCode+"获取运营商配置信息失败，请用其他方式登录");
                        }else if (errorCode.equals("-10003")){
                            ToastUtils.showToastOnUiThread(getActivity(), errorCode+"手机终端不安全，请用其他方式登录");
                        }else if (errorCode.equals("-10004")){
                            ToastUtils.showToastOnUiThread(getActivity(), errorCode+"read phone state 权限未赋予，请获取权限后重试");
                        }else if (errorCode.equals("-10005")){
                            ToastUtils.showToastOnUiThread(getActivity(), errorCode+"SIM 卡无法检测，请检查 SIM 卡后重试");
                        }else if (errorCode.equals("-10006")){
                            ToastUtils.showToastOnUiThread(getActivity(), errorCode+"移动网络未开启，请开启移动网络后重试");
                        }else if (errorCode.equals("-10007")){
                            ToastUtils.showToastOnUiThread(getActivity(), errorCode+"无法判运营商，请用其他方式登录");
                        }else if (errorCode.equals("-10008")){
                            ToastUtils.showToastOnUiThread(getActivity(), errorCode+"未知异常，请用其他方式登录");
                        }else if (errorCode.equals("200022")){
                            ToastUtils.showToastOnUiThread(getActivity(), errorCode+"获得的手机授权码失败，请开启移动网络后重试");
                        }
                    }
                });
            }
        });

        normalLoginButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Checks run in order and stop at the first failure: phone first, then the fields
                // for the current mode.
                if (StringUtils.isEmpty(phoneEdit.getText().toString())) {
                    ToastUtils.showToastOnUiThread(getActivity(), "请输入手机号");
                    return;
                }

                // In password mode the password must be 6–20 characters, not all digits and not
                // all letters.
                if (codeLoginMode) {
                    if (StringUtils.isEmpty(pwdEdit.getText().toString())) {
                        ToastUtils.showToastOnUiThread(getActivity(), "请输入密码");
                        return;
                    }

                    // For example, "abc12" (5 chars) fails here, "123456" fails the digits check,
                    // and "abc123" passes every rule.
                    if (pwdEdit.getText().length() < 6 || pwdEdit.getText().length() > 20) {
                        ToastUtils.showToastOnUiThread(getActivity(), "请输入6-20位登录密码");
                        return;
                    }

                    if (AppUtils.isDigits(pwdEdit.getText().toString())) {
                        ToastUtils.showToastOnUiThread(getActivity(), "登录密码不可以是纯数字");
                        return;
                    }

                    if (AppUtils.isLetters(pwdEdit.getText().toString())) {
                        ToastUtils.showToastOnUiThread(getActivity(), "登录密码不可以是纯字母");
                        return;
                    }

                } else {
                    if (StringUtils.isEmpty(codeEdit.getText().toString())) {
                        ToastUtils.showToastOnUiThread(getActivity(), "验证码不能为空");
                        return;
                    }
                }

                LogUtils.e("引导页是否展示过=" + ((Boolean) CacheUtils.get(getActivity(), "index_guide_showed", false)).booleanValue());
                // Sends both the code and the signed password in either mode, with type choosing
                // between them. The request is tagged with the activity, which OkGo can use to
                // cancel requests by tag.
                OkGo.<DriverLoginModel>post(ApiUrls.loginUrl).tag(getActivity())
                        .params("mobile", phoneEdit.getText().toString())
                        .params("vcode", codeEdit.getText().toString())
                        .params("device", "2")
                        .params("type", codeLoginMode ? "2" : "1")
                        .params("password", SignUtils.sign(pwdEdit.getText().toString()))
                        .params("registration_id", registrationId)
                        .execute(new ApiCallback<DriverLoginModel>(getActivity()) {
                            @Override
                            public void onSuccess(Response<DriverLoginModel> response) {
                                onLoginSuccess(response.body());

                                // Caches the entered mobile number only after a successful login.
                                CacheUtils.put(getActivity(), "mobile", phoneEdit.getText().toString());
                                LogUtils.e("引导页是否展示过=" + ((Boolean) CacheUtils.get(getActivity(), "index_guide_showed", false)).booleanValue());
                            }

                            @Override
                            public void onStart(Request<DriverLoginModel, ? extends Request> request) {
                                super.onStart(request);
                                showProgress();
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                dismissProgress();
                            }

                            @Override
                            public void onError(Response<DriverLoginModel> response) {
                                super.onError(response);
                                // Makes sure the login button is enabled again after a failed
                                // request.
                                normalLoginButton.setEnabled(true);
                            }
                        });
            }
        });
        //监听jpush是否获取到了registrationid
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Reads the registration ID again on every pass until it is non-empty or the
                // fragment has no activity. Any request sent before then carries an empty
                // registrationId.
                while (keepPolling && getActivity() != null) {
                    registrationId = JPushInterface.getRegistrationID(getActivity());
                    LogUtils.e("rid===============>" + registrationId);
                    // Stops the loop and caches the ID under "rid".
                    if (registrationId.length() != 0) {
                        keepPolling = false;
                        CacheUtils.put(getActivity(), "rid", registrationId);
                        LogUtils.e("rid===============111>" + registrationId);
                    }
                }
            }
        }).start();
    }

    @Override
    public void onAccountChecked() {
        // Tells the listener that loading has started.
        listener.onLoading();
    }

    /**
     * Starts the resend countdown at 90 once the presenter reports the SMS was sent.
     */
    @Override
    public void onCodeSent() {
        ((AccountPresenter) presenter).startCountdown(90);
    }

    /**
     * The single exit for every login path. It hands the server model to the listener.
     */
    @Override
    public void onLoginSuccess(DriverLoginModel loginModel) {
        //登录成功
        listener.onLoginResult(loginModel);
    }

    @Override
    protected void loadData2() {

    }

    @Override
    public void onLicenseVerified() {

    }

    @Override
    public void onIdVerified() {

    }

    @Override
    public void onDealPasswordSet() {

    }

    /**
     * Implemented by the host that owns the login flow. It receives the loading signal and the
     * login result.
     */
    public interface LoginListener {
        void onLoading();

        void onLoginResult(DriverLoginModel model);
    }

    @Override
    public int getLayoutId() {
        return R.layout.core_fragment_login;
    }

    /**
     * Builds the presenter with this fragment as its view.
     */
    public AccountPresenter tryLazyLoad() {
        return new AccountPresenter(this);
    }

    @Override
    public void updateCountdown(boolean b, String text, int seconds) {
        // Shows the presenter's text on the get-code button and sets whether it can be tapped.
        getCodeView.setText(text);
        getCodeView.setClickable(b);
        // Calls startCountdown again with the reported seconds unless that value is 90, the start
        // value from onCodeSent, and only while a presenter exists.
        if (seconds != 90 && presenter != null)
            ((AccountPresenter) presenter).startCountdown(seconds);
    }
}
