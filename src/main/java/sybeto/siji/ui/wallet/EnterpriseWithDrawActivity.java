/*
 * Lets the user withdraw an account balance to a bank card, Alipay or WeChat, and binds or unbinds
 * the two wallets along the way. initData shows the cached wallet bindings, wires the three
 * channel rows and fills the amount field with the full balance. Tapping a wallet row asks the
 * server for its binding status: a bound wallet is selected at once, and an unbound one runs a
 * bind flow (Alipay face verification then Alipay authorization through authHandler, or WeChat
 * login through Umeng). Confirm derives withdrawType from selectedBank and the check icons,
 * enforces the channel minimum and an existing trade password, then opens the password dialog
 * whose result drives withdraw. The fields certifyId, bindStatusResponse and passwordStatus carry
 * state between these asynchronous steps.
 */
package sybeto.siji.ui.wallet;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.lansabex.core.callback.ApiCallback;
import cn.lansabex.core.utils.CacheUtils;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.core.utils.ToastUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.android.verify.sdk.ServiceFactory;
import com.alipay.mobile.android.verify.sdk.interfaces.ICallback;
import com.alipay.sdk.app.AuthTask;
import com.apkfuns.logutils.LogUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import sybeto.siji.R;
import sybeto.siji.base.BaseActivity;
import sybeto.siji.base.BasePresenter;
import sybeto.siji.model.AuthResult;
import sybeto.siji.model.PasswordStatusModel;
import sybeto.siji.model.WalletModel;
import sybeto.siji.ui.setting.SettingPwdActivity;
import sybeto.siji.utils.ApiUrls;
import sybeto.siji.utils.DialogUtils;
import sybeto.siji.view.PasswordView;

/**
 * Relies on inherited members (context, showProgress, dismissProgress, getCenterText) used by
 * every request callback below; all wiring happens in initData.
 */
public class EnterpriseWithDrawActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_with_draw;
    }

    @BindView(R.id.current_money)
    TextView mCurrentMoney;
    @BindView(R.id.input_money)
    EditText mInputMoney;
    @BindView(R.id.confirm)
    TextView mConfirm;
    /**
     * Balance passed in through the "accountMoney" extra (0 if absent); the amount watcher enables
     * confirm only for amounts up to this value.
     */
    float accountMoney = 0;
    /**
     * Read from the extras named by orderCodeKey and shipmentIdKey and forwarded unchanged with
     * the withdraw request; null when the caller omits them.
     */
    String orderCode;
    String shipmentId;
    /**
     * Extra keys a caller uses to pass the order and shipment identifiers into this screen.
     */
    public static String orderCodeKey = "order_code_key";
    public static String shipmentIdKey = "shipment_id_key";
    /**
     * Refreshed on every onResume; createCropOptions reads its lock flag. While it is still null
     * the password dialog opens unlocked.
     */
    PasswordStatusModel passwordStatus;

    @BindView(R.id.bank_account_info)
    TextView bank_account_info;
    /**
     * Shows the minimum for the current channel: 100 for a bank card, 1 for either wallet. The
     * confirm click enforces the same limits.
     */
    @BindView(R.id.zuidi)
    TextView zuidi;
    @BindView(R.id.wx_nickname)
    TextView wx_nickname;
    @BindView(R.id.zfb_nickname)
    TextView zfb_nickname;
    /**
     * The visibility of these two icons is the selection state for the wallets; the confirm click
     * reads it to choose withdrawType.
     */
    @BindView(R.id.wx_checked)
    ImageView wx_checked;
    @BindView(R.id.zfb_checked)
    ImageView zfb_checked;
    @BindView(R.id.tip_left_ll)
    LinearLayout tip_left_ll;
    /**
     * Shows the per-channel withdrawal limit text set when a channel is selected.
     */
    @BindView(R.id.tip)
    TextView tip;

    /**
     * Last Alipay checkBindStatus response; its auth_str is reused by handleAuthResultIntent when
     * verification comes back through the deep link.
     */
    private Response<CheckBindStatus> bindStatusResponse;

    /**
     * Set from the alipayInit response and sent back in alipayQuery once the verification flow
     * returns to the app.
     */
    private String certifyId;
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleAuthResultIntent(intent);
    }

    /**
     * 处理返回到App的结果
     */
    protected void handleAuthResultIntent(Intent intent) {
        // An intent with no data URI (an ordinary relaunch) does nothing.
        if (intent == null){
            return;
        }
        Uri uri = intent.getData();
        if (uri == null){
            return;
        }

        // Only queryResult exactly "true" continues; this matches the return_url query passed to
        // alipayInit.
        String query =  uri.getQueryParameter("queryResult");
        if ("true".equals(query)) {
            // Asks the server whether the certification identified by certifyId passed.
            PostRequest<AlipayQuery> postRequest = OkGo.<AlipayQuery>post(ApiUrls.driverBaseUrl + "alipayQuery")
                    .params("certify_id", certifyId);
            postRequest.execute(new ApiCallback<AlipayQuery>(context, false) {
                @Override
                public void onStart(Request<AlipayQuery, ? extends Request> request) {
                    super.onStart(request);
                    showProgress();
                }

                @Override
                public void onSuccess(Response<AlipayQuery> response) {
                    super.onSuccess(response);
                    dismissProgress();
                    AlipayQuery alipayQuery = response.body();
                    // Flag "1" starts Alipay authorization with the auth_str of the stored
                    // bind-status response; any other flag only shows the failure toast.
                    if(alipayQuery.flag.equals("1")){
                        // authV2 runs on a new thread; its result map reaches authHandler as an
                        // AUTH_MESSAGE_WHAT message, where the auth_code is extracted and bound on
                        // the handler's thread.
                        Runnable authRunnable = new Runnable() {

                            @Override
                            public void run() {
                                // 构造AuthTask 对象
                                AuthTask authTask = new AuthTask(EnterpriseWithDrawActivity.this);
                                // 调用授权接口，获取授权结果
                                Map<String, String> result = authTask.authV2(bindStatusResponse.body().auth_str, true);

                                Message msg = new Message();
                                msg.what = AUTH_MESSAGE_WHAT;
                                msg.obj = result;
                                authHandler.sendMessage(msg);
                            }
                        };

                        Thread authThread = new Thread(authRunnable);
                        authThread.start();
                   }else{
                        ToastUtils.showToastOnUiThread(context,"实名校验失败");
                    }
                }

                @Override
                public void onError(Response<AlipayQuery> response) {
                    super.onError(response);
                    dismissProgress();
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        OkGo.<PasswordStatusModel>post(ApiUrls.passwordStatusUrl)
                .execute(new ApiCallback<PasswordStatusModel>(context,false) {
                    @Override
                    public void onSuccess(Response<PasswordStatusModel> response) {
                        PasswordStatusModel model = response.body();
                        passwordStatus = model;
                    }

                    @Override
                    public void onError(Response<PasswordStatusModel> response) {
                        super.onError(response);
                        // If the password dialog was already created, its entered digits are
                        // cleared after a failed status fetch.
                        if (passwordDialog != null) {
                            PasswordView passwordView = passwordDialog.findViewById(R.id.passwordView);
                            passwordView.reset();
                        }
                    }

                    @Override
                    public void onStart(Request<PasswordStatusModel, ? extends Request> request) {
                        super.onStart(request);
                        showProgress();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissProgress();
                    }
                });

    }

    private WalletModel cardModel;

    /**
     * Reply of outcashBindAlipay; nick_name is shown in zfb_nickname once binding succeeds.
     */
    public class OutcashBindAlipay implements Serializable{
        private String nick_name;
    }

    public class ReturnNickName implements Serializable{
        private String wechat_nickname,alipay_nickname;
    }

    /**
     * Lock flag taken from the last withdraw error whose message starts with "701".
     */
    private String lockStatus;//账户是否被锁

    @SuppressLint("HandlerLeak")
    @Override
    public void initData() {
        // Cached binding flags and nicknames: a flag of "1" shows the nickname, anything else the
        // placeholder "点击绑定". The label text then doubles as binding state, since the click
        // handlers compare it against that placeholder.
        String wechat_nickname = (String) CacheUtils.get(context, "wechat_nickname", "");
        String wechat_is_bind = (String) CacheUtils.get(context, "wechat_is_bind", "");
        String alipay_nickname = (String) CacheUtils.get(context, "alipay_nickname", "");
        String alipay_is_bind = (String) CacheUtils.get(context, "alipay_is_bind", "");
        if(alipay_is_bind.equals("1")){
            zfb_nickname.setText(alipay_nickname);
        }else{
            zfb_nickname.setText("点击绑定");
        }
        if(wechat_is_bind.equals("1")){
            wx_nickname.setText(wechat_nickname);
        }else {
            wx_nickname.setText("点击绑定");
        }
        // Placeholder text means unbound, so the tap is forwarded to the Alipay row to start
        // binding; otherwise the user is asked to confirm unbinding.
        zfb_nickname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if("点击绑定".equals(zfb_nickname.getText().toString())){
                    zfb_Layout.performClick();
                    return;
                }
                DialogUtils.showInfoDialog(context, "是否解除支付宝绑定", "解绑后将无法提现至支付宝账号" + zfb_nickname.getText().toString(), "取消", "解除绑定", new DialogUtils.ConfirmCallback() {
                    @Override
                    public void ok() {
                        // On success the label returns to the placeholder and the check icon is
                        // hidden, which also deselects Alipay because confirm reads that
                        // visibility.
                        PostRequest<List<String>> call = OkGo.<List<String>>post(ApiUrls.driverBaseUrl + "withdrawUnBindAli");
                        call.execute(new ApiCallback<List<String>>(context,true) {
                            @Override
                            public void onStart(Request<List<String>, ? extends Request> request) {
                                super.onStart(request);
                                showProgress();
                            }

                            @Override
                            public void onSuccess(Response<List<String>> response) {
                                super.onSuccess(response);
                                dismissProgress();
                                zfb_nickname.setText("点击绑定");
                                zfb_checked.setVisibility(View.INVISIBLE);
                            }
                            @Override
                            public void onError(Response<List<String>> response) {
                                super.onError(response);
                                dismissProgress();
                            }
                        });
                    }

                    @Override
                    public void onCancel() {

                    }
                });

            }
        });
        // Same unbind pattern as the Alipay label, using the WeChat row and the
        // withdrawUnBindWeChat endpoint.
        wx_nickname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if("点击绑定".equals(wx_nickname.getText().toString())){
                    wx_layout.performClick();
                    return;
                }
                DialogUtils.showInfoDialog(context, "是否解除微信绑定", "解绑后将无法提现至微信账号" + wx_nickname.getText().toString(), "取消", "解除绑定", new DialogUtils.ConfirmCallback() {
                    @Override
                    public void ok() {
                        PostRequest<List<String>> call = OkGo.<List<String>>post(ApiUrls.driverBaseUrl + "withdrawUnBindWeChat");
                        call.execute(new ApiCallback<List<String>>(context,true) {
                            @Override
                            public void onStart(Request<List<String>, ? extends Request> request) {
                                super.onStart(request);
                                showProgress();
                            }

                            @Override
                            public void onSuccess(Response<List<String>> response) {
                                super.onSuccess(response);
                                dismissProgress();
                                wx_nickname.setText("点击绑定");
                                wx_checked.setVisibility(View.INVISIBLE);
                            }
                            @Override
                            public void onError(Response<List<String>> response) {
                                super.onError(response);
                                dismissProgress();
                            }
                        });
                    }

                    @Override
                    public void onCancel() {

                    }
                });

            }
        });
        // No channel is selected yet, so the minimum label starts at the bank value of 100.
        tip_left_ll.setVisibility(View.GONE);
        zuidi.setText("最低提现金额为100元");
        orderCode = getIntent().getStringExtra(orderCodeKey);
        shipmentId = getIntent().getStringExtra(shipmentIdKey);
        // A Handler built without a Looper binds to the looper of the thread running initData;
        // both Alipay paths post their authorization results here from background threads.
        authHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case AUTH_MESSAGE_WHAT:  //支付宝认证回调
                        AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                        String resultStatus = authResult.getResultStatus();

                        // 判断resultStatus 为“9000”且result_code
                        // 为“200”则代表授权成功
                        if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(),
                                "200")) {
                            LogUtils.e("authResult.getResult()==" + authResult.getResult());

                            String auth_code = "";
                            // Extracts auth_code from the result string: for
                            // "success=true&auth_code=A1&result_code=200" the parts split on "&"
                            // are checked in order, the second contains auth_code, and its text
                            // after "=" gives "A1". If no part matches, an empty code is sent.
                            String[] split = authResult.getResult().split("&");
                            for (int i = 0; i < split.length; i++) {
                                if (split[i].contains("auth_code")) {
                                    auth_code = split[i].split("=")[1];
                                    break;
                                }
                            }
                            LogUtils.e("alipay_user_id==" + authResult.getResult());
                            // Binds the Alipay account with the code; on success Alipay becomes
                            // the channel: the bank selection is cleared, the nickname shown, the
                            // Alipay check shown and the WeChat check hidden.
                            PostRequest<OutcashBindAlipay> call = OkGo.<OutcashBindAlipay>post(ApiUrls.driverBaseUrl + "outcashBindAlipay").params("auth_code", auth_code);
                            call.execute(new ApiCallback<OutcashBindAlipay>(context, false) {
                                @Override
                                public void onStart(Request<OutcashBindAlipay, ? extends Request> request) {
                                    super.onStart(request);
                                    showProgress();
                                }

                                @Override
                                public void onSuccess(Response<OutcashBindAlipay> response) {
                                    super.onSuccess(response);
                                    dismissProgress();
                                    selectedBank = null;
                                    bank_account_info.setText("");
                                    tip.setText("单笔最高可提现5万元");
                                    zfb_nickname.setText(response.body().nick_name);
                                    zfb_checked.setVisibility(View.VISIBLE);
                                    wx_checked.setVisibility(View.INVISIBLE);
                                    bank_account_info.setText("");
                                }

                                @Override
                                public void onError(Response<OutcashBindAlipay> response) {
                                    super.onError(response);
                                    dismissProgress();
                                }
                            });
                        }
                        break;
                }
            }
        };


        getCenterText().setText("提现");
        // Sets the bank minimum and opens MyBankActivity in selection mode with request code 102;
        // the chosen card comes back in onActivityResult.
        card_Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zuidi.setText("最低提现金额为100元");
                startActivityForResult(new Intent(context, MyBankActivity.class).putExtra("is_from_tixian", true), 102);
            }
        });
        // The label update and analytics event run before the early return, so tapping an already
        // selected Alipay row still resets the label to 1 and logs the event.
        zfb_Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zuidi.setText("最低提现金额为1元");
                MobclickAgent.onEvent(context,"Paytreasure_clickrate");
                if (zfb_checked.getVisibility() == View.VISIBLE) {
                    return;
                }

                // Type 2 asks about the Alipay binding; the WeChat row sends type 1.
                PostRequest<CheckBindStatus> call = OkGo.<CheckBindStatus>post(ApiUrls.driverBaseUrl + "checkBindStatus")
                        .params("type", 2);
                call.execute(new ApiCallback<CheckBindStatus>(context, false) {
                    @Override
                    public void onStart(Request<CheckBindStatus, ? extends Request> request) {
                        super.onStart(request);
                        showProgress();
                    }

                    @Override
                    public void onSuccess(Response<CheckBindStatus> response) {
                        super.onSuccess(response);
                        dismissProgress();
                        // Kept so handleAuthResultIntent can reuse auth_str after the verification
                        // deep link returns.
                        bindStatusResponse = response;
                        LogUtils.e("response==" + response.body().toString());
                        // Status "0" leads to the bind prompt; any other status selects Alipay
                        // directly.
                        if (response.body().status.equals("0")) {
                            DialogUtils.showWarningDialog(context, "支付宝尚未绑定，快去绑定吧", "去绑定", new DialogUtils.SelectCallback() {
                                @Override
                                public void onSelect(int selectedIndex) {
                                    // The bizCode from the verification SDK goes to startService,
                                    // while the server init request sends biz_code "FACE" and a
                                    // return_url deep link that leads back to
                                    // handleAuthResultIntent.
                                    String bizCode = ServiceFactory.build().getBizCode(context);
                                    // 对于直链方式，调用者需要知道当前认证服务绑定的bizCode，通过调用getBizCode接口获取
                                    PostRequest<AlipayInit> initCall = OkGo.<AlipayInit>post(ApiUrls.driverBaseUrl + "alipayInit").params("biz_code", "FACE");
                                    initCall.params("return_url", "alpverify://main3?queryResult=true");
                                    initCall.execute(new ApiCallback<AlipayInit>(context, false) {
                                        @Override
                                        public void onStart(Request<AlipayInit, ? extends Request> request) {
                                            super.onStart(request);
                                            showProgress();
                                        }

                                        @Override
                                        public void onSuccess(Response<AlipayInit> initResponse) {
                                            super.onSuccess(initResponse);
                                            dismissProgress();
                                            // Stored for the alipayQuery sent from
                                            // handleAuthResultIntent.
                                            certifyId = initResponse.body().certify_id;
                                            JSONObject authDataObj = new JSONObject();
                                            authDataObj.put("url", initResponse.body().return_url);
                                            authDataObj.put("certifyId", initResponse.body().certify_id);
                                            authDataObj.put("bizCode", bizCode);

                                            // When the verification callback reports resultStatus
                                            // "9000", authorization starts directly from here
                                            // using auth_str of this same response; any other
                                            // status ends this callback without further action.
                                            ServiceFactory.build().startService(EnterpriseWithDrawActivity.this, authDataObj, new ICallback() {
                                                @Override
                                                public void onResponse(Map<String, String> map) {
                                                    String responseCode = map.get("resultStatus");
                                                    LogUtils.e("responseCode==" + JSON.toJSONString(map));
                                                    // 认证成功后发起支付宝授权
                                                    if (!"9001".equals(responseCode) && "9000".equals(responseCode)) {
                                                        Runnable authRunnable = new Runnable() {

                                                            @Override
                                                            public void run() {
                                                                // 构造AuthTask 对象
                                                                AuthTask authTask = new AuthTask(EnterpriseWithDrawActivity.this);
                                                                // 调用授权接口，获取授权结果
                                                                Map<String, String> result = authTask.authV2(response.body().auth_str, true);

                                                                Message msg = new Message();
                                                                msg.what = AUTH_MESSAGE_WHAT;
                                                                msg.obj = result;
                                                                authHandler.sendMessage(msg);
                                                            }
                                                        };

                                                        Thread authThread = new Thread(authRunnable);
                                                        authThread.start();
                                                    }
                                                }
                                            });
                                        }

                                        @Override
                                        public void onError(Response<AlipayInit> response) {
                                            super.onError(response);
                                            dismissProgress();
                                        }
                                    });
                                }
                            });
                        } else {
                            // Already bound: Alipay is selected without contacting Alipay, and any
                            // chosen bank card is dropped.
                            selectedBank = null;
                            tip.setText("单笔最高可提现5万元");
                            bank_account_info.setText("");
                            zfb_checked.setVisibility(View.VISIBLE);
                            wx_checked.setVisibility(View.INVISIBLE);
                            bank_account_info.setText("");
                            tip.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(Response<CheckBindStatus> response) {
                        super.onError(response);
                        dismissProgress();
                    }
                });
            }
        });
        // Unlike the Alipay row, the already-selected check returns before the minimum label is
        // changed.
        wx_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (wx_checked.getVisibility() == View.VISIBLE) {
                    return;
                }
                zuidi.setText("最低提现金额为1元");
                PostRequest<CheckBindStatus> call = OkGo.<CheckBindStatus>post(ApiUrls.driverBaseUrl + "checkBindStatus")
                        .params("type", 1);
                call.execute(new ApiCallback<CheckBindStatus>(context, false) {
                    @Override
                    public void onStart(Request<CheckBindStatus, ? extends Request> request) {
                        super.onStart(request);
                        showProgress();
                    }

                    @Override
                    public void onSuccess(Response<CheckBindStatus> response) {
                        super.onSuccess(response);
                        dismissProgress();
                        if (response.body().status.equals("0")) {
                            DialogUtils.showWarningDialog(context, "微信尚未绑定，快去绑定吧", "去绑定", new DialogUtils.SelectCallback() {
                                @Override
                                public void onSelect(int selectedIndex) {
                                    // Umeng fetches the WeChat user info with authorization
                                    // required; onComplete supplies "openid" and "name", which are
                                    // posted to the bind URL. Error and cancel do nothing, leaving
                                    // WeChat unselected.
                                    final UMShareAPI mShareAPI = UMShareAPI.get(context);
                                    UMShareConfig config = new UMShareConfig();
                                    config.isNeedAuthOnGetUserInfo(true);
                                    mShareAPI.setShareConfig(config);
                                    mShareAPI.getPlatformInfo(EnterpriseWithDrawActivity.this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
                                        @Override
                                        public void onStart(SHARE_MEDIA platform) {
                                            //授权开始的回调
                                        }

                                        @Override
                                        public void onComplete(SHARE_MEDIA platform, int action, final Map<String, String> data) {
                                            final String openId = data.get("openid");
                                            PostRequest<List<String>> call = OkGo.<List<String>>post(ApiUrls.outcashBindWechatUrl).params("openid", openId);
                                            call.params("nick_name", data.get("name"));
                                            // The progress indicator closes in onFinish, so it is
                                            // dismissed after both success and error.
                                            call.execute(new ApiCallback<List<String>>(context) {

                                                @Override
                                                public void onSuccess(Response<List<String>> response) {
                                                    // Binding succeeded: WeChat becomes the channel, the
                                                    // bank selection is cleared and the returned name is
                                                    // shown.
                                                    selectedBank = null;
                                                    bank_account_info.setText("");
                                                    wx_nickname.setText(data.get("name"));
                                                    tip.setText("单笔单日最多提现5千元，最多可提现十次");
                                                    zfb_checked.setVisibility(View.INVISIBLE);
                                                    wx_checked.setVisibility(View.VISIBLE);
                                                    bank_account_info.setText("");
                                                }

                                                @Override
                                                public void onStart(Request<List<String>, ? extends Request> request) {
                                                    super.onStart(request);
                                                    showProgress();
                                                }

                                                @Override
                                                public void onError(Response<List<String>> response) {
                                                    super.onError(response);
                                                }

                                                @Override
                                                public void onFinish() {
                                                    super.onFinish();
                                                    dismissProgress();
                                                }
                                            });
                                        }

                                        @Override
                                        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                                        }

                                        @Override
                                        public void onCancel(SHARE_MEDIA platform, int action) {
                                        }
                                    });
                                }
                            });
                        } else {
                            // Already bound: WeChat is selected directly and the bank selection
                            // dropped.
                            selectedBank = null;
                            bank_account_info.setText("");
                            tip.setText("单笔单日最多提现5千元，最多可提现十次");
                            zfb_checked.setVisibility(View.INVISIBLE);
                            wx_checked.setVisibility(View.VISIBLE);
                            bank_account_info.setText("");
                        }
                    }

                    @Override
                    public void onError(Response<CheckBindStatus> response) {
                        super.onError(response);
                        dismissProgress();
                    }
                });
            }
        });

        accountMoney = getIntent().getFloatExtra("accountMoney", 0);
        // The user cannot type an amount; the field is filled with the full balance further down,
        // after the watcher is registered, so the watcher still evaluates that value and sets
        // confirm's enabled state.
        mInputMoney.setEnabled(false);
        mCurrentMoney.setText(String.format("%s元", StringUtils.formatMoney(accountMoney)));
        mInputMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Normalizes the amount: a leading "." is removed, a leading zero followed by a
                // digit is removed ("05" becomes "5", while "0.5" is kept), and a third decimal is
                // trimmed by deleting the last character ("3.456" becomes "3.45").
                if (s.toString().startsWith(".")) {
                    s.delete(0, 1);
                }
                if (s.toString().startsWith("00") | s.toString().startsWith("01") | s.toString().startsWith("02") |
                        s.toString().startsWith("03") | s.toString().startsWith("04") | s.toString().startsWith("05")
                        | s.toString().startsWith("06") | s.toString().startsWith("07") | s.toString().startsWith("08") | s.toString().startsWith("09")) {
                    s.delete(0, 1);
                }
                if (s.toString().contains(".")) {
                    // Only text with exactly one dot and digits after it is checked; "3." splits
                    // into one part and "1.2.3" into three, and both are skipped.
                    if (s.toString().split("\\.").length == 2) {  // 如果“.”在末尾位置,则数组大小为1
                        if (s.toString().split("\\.")[1].length() > 2) {
                            s.delete(s.toString().length() - 1, s.toString().length());
                            LogUtils.e("del char" + s.toString());
                        }
                    }
                }
                // Confirm is enabled only for a non-empty amount not above the balance: with
                // accountMoney 250, "250" enables it and "250.01" disables it.
                if (s.length() > 0 && Float.parseFloat(s.toString()) <= accountMoney) {
                    mConfirm.setEnabled(true);
                } else {
                    mConfirm.setEnabled(false);
                }
            }
        });
        // the amount field holds the plain number: the watcher and the confirm click parse it
        mInputMoney.setText(StringUtils.formatMoney(accountMoney));


        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Channel priority: a chosen bank card wins (1), then the Alipay check (3), then
                // the WeChat check (2); with none of them the click stops with a toast.
                if (selectedBank != null) {
                    withdrawType = 1;
                } else if (zfb_checked.getVisibility() == View.VISIBLE) {
                    withdrawType = 3;
                } else if (wx_checked.getVisibility() == View.VISIBLE) {
                    withdrawType = 2;
                } else {
                    ToastUtils.showToastOnUiThread(context, "请选择提现方式");
                    return;
                }
                // Example: Alipay with 0.5 is rejected by the 1 yuan minimum, and a bank card with
                // 99.99 by the 100 yuan minimum.
                if (withdrawType == 2 || withdrawType == 3) {
                    if (Float.parseFloat(mInputMoney.getText().toString()) < 1) {

                        ToastUtils.showToastOnUiThread(context, "最低提现金额为1元");
                        return;
                    }
                } else {
                    if (Float.parseFloat(mInputMoney.getText().toString()) < 100) {
                        ToastUtils.showToastOnUiThread(context, "最低提现金额为100元");
                        return;
                    }
                }

                // A cached is_password other than "0" means a trade password exists; a missing
                // value defaults to "0" and sends the user to SettingPwdActivity instead.
                if (!Objects.equals(CacheUtils.get(context, "is_password", "0"), "0")) {
                    createCropOptions();
                } else {
                    ToastUtils.showToastOnUiThread(context, "请先设置交易密码");
                    Intent intent = new Intent();
                    intent.setClass(context, SettingPwdActivity.class);
                    startActivity(intent);
                }

            }
        });
    }

    /**
     * Message code shared by the authorization threads and authHandler.
     */
    private static final int AUTH_MESSAGE_WHAT = 2;
    Handler authHandler;

    /**
     * Created in createCropOptions and kept so the withdraw and onResume callbacks can reach its
     * tip, title and password views.
     */
    Dialog passwordDialog;
    /**
     * 1 for bank card, 2 for WeChat, 3 for Alipay; set by the confirm click and sent as "type"
     * with the withdraw request.
     */
    int withdrawType = 0;

    /**
     * Shows the pay-password dialog whose entered password triggers withdraw with the current
     * amount. When passwordStatus reports a lock ("1"), the tip text replaces the title and entry
     * is disabled; otherwise the title shows and entry is enabled.
     */
    private void createCropOptions() {
        passwordDialog = DialogUtils.showPayPasswordDialog(context, new DialogUtils.ResultCallback() {
            @Override
            public void success(String password) {
                withdraw(mInputMoney.getText().toString(), password);
            }

            @Override
            public void fail(String error) {

            }
        });
        if (passwordStatus != null && "1".equals(passwordStatus.getIs_lock())) {
            passwordDialog.findViewById(R.id.tv_tip).setVisibility(View.VISIBLE);
            passwordDialog.findViewById(R.id.title).setVisibility(View.GONE);
            PasswordView passwordView = passwordDialog.findViewById(R.id.passwordView);
            passwordView.setEnabled(false);
            ((TextView) passwordDialog.findViewById(R.id.tv_tip)).setText(passwordStatus.getTips());
        } else {
            passwordDialog.findViewById(R.id.tv_tip).setVisibility(View.GONE);
            passwordDialog.findViewById(R.id.title).setVisibility(View.VISIBLE);
            PasswordView passwordView = passwordDialog.findViewById(R.id.passwordView);
            passwordView.setEnabled(true);
        }
    }

    /**
     * Set by onActivityResult and cleared whenever a wallet is selected; non-null means a bank
     * withdrawal, and its bank_id is sent (an empty string when null).
     */
    private WalletModel selectedBank;//选中的银行卡

    /**
     * Posts amount, password, bank id, type, order code and shipment id; the progress shown here
     * is dismissed in onFinish for both outcomes.
     */
    private void withdraw(String money, String password) {
        showProgress();
        PostRequest<List<String>> call = OkGo.<List<String>>post(ApiUrls.orderMoneyPutForwardUrl)
                .params("money", money).params("deal_password", password).params("bank_id", selectedBank == null ? "" : selectedBank.getBank_id());
        call.params("type", withdrawType).params("order_code", orderCode).params("shipment_id", shipmentId);
        call.execute(new ApiCallback<List<String>>(context) {
            @Override
            public void onSuccess(Response<List<String>> response) {
                // After a 200 ms delay the keyboard is hidden both through the dialog's focused
                // view and through DialogUtils, the dialog is dismissed and RESULT_OK is returned
                // to the caller.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideKeyboard(context, passwordDialog.getCurrentFocus());
                        DialogUtils.hideKeyboard((Activity) context);
                        passwordDialog.dismiss();
                        setResult(RESULT_OK);
                        finish();
                    }
                }, 200);
            }

            @Override
            public void onError(Response<List<String>> response) {
                super.onError(response);
                PasswordView passwordView = passwordDialog.findViewById(R.id.passwordView);
                // An error message starting with "701" carries JSON after its first three
                // characters, parsed as a PasswordStatusModel; String.valueOf turns a null message
                // into "null" so the prefix test still runs. A lock flag of "1" hides the
                // keyboard, shows the tips and disables entry.
                if (String.valueOf(response.getException().getMessage()).startsWith("701")) {
                    Gson gson = new Gson();
                    String toJson = response.getException().getMessage().substring(3);
                    PasswordStatusModel passwordStatusModel = gson.fromJson(toJson, PasswordStatusModel.class);
                    lockStatus = passwordStatusModel.getIs_lock();
                    if ("1".equals(lockStatus)) {
                        //收起键盘
                        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(passwordView.getWindowToken(), 0);
                        passwordDialog.findViewById(R.id.tv_tip).setVisibility(View.VISIBLE);
                        passwordDialog.findViewById(R.id.title).setVisibility(View.GONE);
                        passwordView.setEnabled(false);
                        ((TextView) passwordDialog.findViewById(R.id.tv_tip)).setText(passwordStatusModel.getTips());
                    } else {
                        passwordDialog.findViewById(R.id.tv_tip).setVisibility(View.GONE);
                    }
                }
                // Every withdraw error clears the entered password so the user can retry.
                passwordView.reset();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissProgress();
            }
        });
    }

    /**
     * Hides the soft keyboard for the window that holds the given view; the view must be non-null.
     */
    public static void hideKeyboard(Context context, View v) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * The three channel rows whose click listeners are set in initData.
     */
    @BindView(R.id.zfb_Layout)
    LinearLayout zfb_Layout;
    @BindView(R.id.card_Layout)
    LinearLayout card_Layout;
    @BindView(R.id.wx_layout)
    LinearLayout wx_layout;

    IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 102 && resultCode == RESULT_OK) {
            selectedBank = (WalletModel) data.getSerializableExtra("bank_card");
            LogUtils.e("model.getBank_name()==" + selectedBank.getBank_name());
            LogUtils.e("model.getBank_account()==" + selectedBank.getBank_card());
            bank_account_info.setText(selectedBank.getBank_name() + "(" + selectedBank.getBank_card().substring(selectedBank.getBank_card().length() - 4) + ")");
            zfb_checked.setVisibility(View.INVISIBLE);
            wx_checked.setVisibility(View.INVISIBLE);
            tip.setText("单卡单月最多提现50万元 ");
        }
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    /**
     * Reply of checkBindStatus: status "0" triggers the bind prompt, auth_str is the string passed
     * to authV2, and toString feeds the debug log.
     */
    public class CheckBindStatus implements Serializable {
        String status, auth_str;

        @Override
        public String toString() {
            return "CheckBindStatus{" +
                    "status='" + status + '\'' +
                    ", auth_str='" + auth_str + '\'' +
                    '}';
        }
    }

    /**
     * Reply of alipayInit: certify_id is stored in certifyId and, with return_url, handed to the
     * verification service.
     */
    public class AlipayInit implements Serializable {
        private String certify_id;
        private String return_url;
    }

    /**
     * Reply of alipayQuery: flag "1" lets Alipay authorization start.
     */
    public class AlipayQuery implements Serializable {
        private String flag;
    }
}
