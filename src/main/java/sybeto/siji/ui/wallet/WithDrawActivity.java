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
import sybeto.siji.base.BasePresenter;
import sybeto.siji.base.BaseActivity;
import sybeto.siji.model.AuthResult;
import sybeto.siji.model.PasswordStatusModel;
import sybeto.siji.model.WalletModel;
import sybeto.siji.ui.setting.SettingPwdActivity;
import sybeto.siji.utils.ApiUrls;
import sybeto.siji.utils.DialogUtils;
import sybeto.siji.view.PasswordView;

/**
 * Withdrawal screen built on BaseActivity. Its views are injected by ButterKnife in onCreate, and
 * initData wires all listeners and the authorization handler.
 */
public class WithDrawActivity extends BaseActivity {

    @BindView(R.id.wx_nickname)
    TextView wx_nickname;
    @BindView(R.id.zfb_nickname)
    TextView zfb_nickname;
    @BindView(R.id.wx_layout)
    LinearLayout wx_layout;
    @BindView(R.id.zfb_Layout)
    LinearLayout zfb_Layout;
    @BindView(R.id.card_Layout)
    LinearLayout card_Layout;
    @BindView(R.id.tip)
    TextView tip;
    @BindView(R.id.bank_account_info)
    TextView bank_account_info;
    @BindView(R.id.wx_checked)
    ImageView wx_checked;
    @BindView(R.id.zfb_checked)
    ImageView zfb_checked;
    @BindView(R.id.confirm)
    TextView mConfirm;
    @BindView(R.id.current_money)
    TextView mCurrentMoney;
    @BindView(R.id.input_money)
    EditText mInputMoney;
    @BindView(R.id.zuidi)
    TextView zuidi;
    /**
     * Bank card returned by MyBankActivity. It is non-null only after a card has been picked, and
     * it is set back to null whenever Alipay or WeChat becomes the selection. When non-null it
     * takes priority over both check marks in the confirm handler.
     */
    WalletModel selectedBank;
    /**
     * Available balance, parsed from the "accountMoney" intent extra in initData. It is the upper
     * bound the amount watcher uses to enable the confirm button.
     */
    float accountMoney = 0f;
    /**
     * Last Alipay checkBindStatus response. handleIntent reads auth_str from it after verification
     * returns, so the Alipay click must have stored it before that return arrives.
     */
    private Response<CheckBindStatus> bindStatusResponse;
    /**
     * 账户输入密码
     */
    Dialog passwordDialog;
    /**
     * Set by the confirm handler just before the password dialog opens, and read by submitWithdraw
     * as the "type" parameter.
     */
    int withdrawType = 0;
    /**
     * Lock state of the trade password. It is filled by the request in onResume and replaced by
     * the payload of a 701 error in submitWithdraw. It stays null until one of those succeeds, and
     * createCropOptions treats null as unlocked.
     */
    private PasswordStatusModel passwordStatus;

    /**
     * Sends an intent delivered to the already running activity into handleIntent, so a return
     * link carrying queryResult=true is handled without recreating the screen.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    /**
     * 处理APP唤起后打开的Uri
     *
     * @param intent intent
     */
    protected void handleIntent(Intent intent) {
        // A missing intent, or one with no data Uri, is a normal launch and needs no processing.
        if (intent == null) {
            return;
        }
        Uri uri = intent.getData();
        if (uri == null) {
            return;
        }
        //验证结果查询
        if ("true".equals(uri.getQueryParameter("queryResult"))) {
            // Asks the server for the outcome of the verification started from the Alipay bind
            // dialog. It is keyed by the certifyId that the alipayInit response stored.
            OkGo.<AlipayQuery>post(ApiUrls.driverBaseUrl + "alipayQuery")
                    .params("certify_id", certifyId)
                    .execute(new ApiCallback<AlipayQuery>(context, false) {
                        @Override
                        public void onStart(Request<AlipayQuery, ? extends Request> request) {
                            super.onStart(request);
                            showProgress();
                        }

                        @Override
                        public void onSuccess(Response<AlipayQuery> response) {
                            super.onSuccess(response);
                            dismissProgress();
                            // Only flag "1" continues to authorization. authV2 runs on a new
                            // thread, and its result map goes back to authHandler as message what
                            // 2, the same route used when the verify service reports "9000"
                            // directly.
                            if (response.body().flag.equals("1")) {
                                //认证成功
                                Runnable authRunnable = new Runnable() {

                                    @Override
                                    public void run() {
                                        // 构造AuthTask 对象
                                        AuthTask authTask = new AuthTask(WithDrawActivity.this);
                                        // 调用授权接口，获取授权结果
                                        Map<String, String> result = authTask.authV2(bindStatusResponse.body().auth_str, true);
                                        Message msg = new Message();
                                        msg.what = 2;
                                        msg.obj = result;
                                        authHandler.sendMessage(msg);
                                    }
                                };

                                // 异步调用
                                Thread authThread = new Thread(authRunnable);
                                authThread.start();

                            } else {
                                // Any other flag only shows a real-name check failure toast, and
                                // the Alipay selection is left unchanged.
                                ToastUtils.showToastOnUiThread(context, "实名校验失败");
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
        // Runs every time the screen comes to the foreground, including the return from
        // SettingPwdActivity, so the lock state shown in the password dialog stays current.
        OkGo.<PasswordStatusModel>post(ApiUrls.passwordStatusUrl)
                .execute(new ApiCallback<PasswordStatusModel>(context, false) {

                    @Override
                    public void onSuccess(Response<PasswordStatusModel> response) {
                        // Stores the result without touching the views. createCropOptions applies
                        // it the next time the dialog is built.
                        passwordStatus = response.body();
                    }

                    @Override
                    public void onError(Response<PasswordStatusModel> response) {
                        super.onError(response);
                        // 密码框尚未弹出时没有可重置的输入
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

    /**
     * Sets up the whole screen: the authorization handler, the bind labels read from cache, click
     * handling for the three payout methods, the balance, the amount input filter and the confirm
     * flow.
     */
    @SuppressLint("HandlerLeak")
    @Override
    public void initData() {
        // The handler is built with the no-argument constructor, so messages that the AuthTask
        // threads send are handled on the looper of the thread that ran initData.
        authHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Message what 2 is the value set by both AuthTask runnables. Any other what
                    // is ignored.
                    case 2: {
                        // 支付宝认证
                        @SuppressWarnings("unchecked")
                        AuthResult authResult = new AuthResult((Map<String, String>) msg.obj,
                                true);
                        // Binding continues only when the result status is "9000" and the result
                        // code is "200". Any other pair ends quietly, with no request and no
                        // toast.
                        if (TextUtils.equals(authResult.getResultStatus(), "9000")
                                && TextUtils.equals(authResult.getResultCode(), "200")) {
                            LogUtils.e("authResult.getResultStatus()==" + authResult.getResultStatus());

                            // The auth code is taken from the result string by splitting on '&',
                            // taking the first segment that contains "auth_code" and keeping the
                            // text after its first '='. For example, "a=1&auth_code=XY&b=2" gives
                            // "XY". If no segment matches, the empty string is sent.
                            String auth_code = "";
                            String[] result = authResult.getResult().split("&");
                            for (int i = 0; i < result.length; i++) {
                                if (result[i].contains("auth_code")) {
                                    auth_code = result[i].split("=")[1];
                                    break;
                                }
                            }
                            // Trades the auth code for a binding on the server. The response's
                            // nick_name becomes the Alipay label.
                            OkGo.<OutcashBindAlipay>post(ApiUrls.driverBaseUrl + "outcashBindAlipay")
                                    .params("auth_code", auth_code)
                                    .execute(new ApiCallback<OutcashBindAlipay>(context, false) {
                                        @Override
                                        public void onStart(Request<OutcashBindAlipay, ? extends Request> request) {
                                            super.onStart(request);
                                            showProgress();
                                        }

                                        @Override
                                        public void onSuccess(Response<OutcashBindAlipay> response) {
                                            super.onSuccess(response);
                                            dismissProgress();
                                            // On success Alipay becomes the selection: the bank
                                            // card is dropped, the Alipay check is shown and the
                                            // WeChat check is hidden, which makes the confirm
                                            // handler choose type 3.
                                            selectedBank = null;
                                            bank_account_info.setText("");
                                            tip.setText("单笔最高可提现5万元 ");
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
            }
        };
        // Cached bind flags default to "". Only "1" counts as bound. Otherwise the label shows the
        // bind prompt, and the tap handlers below compare the label text against that prompt to
        // choose between binding and unbinding.
        String nickname = (String) CacheUtils.get(context, "wechat_nickname", "");
        String bind_wx = (String) CacheUtils.get(context, "wechat_is_bind", "");
        String ali_nickname = (String) CacheUtils.get(context, "alipay_nickname", "");
        String bind_ali = (String) CacheUtils.get(context, "alipay_is_bind", "");
        if (bind_ali.equals("1")) {
            zfb_nickname.setText(ali_nickname);
        } else {
            zfb_nickname.setText("点击绑定");
        }
        if (bind_wx.equals("1")) {
            wx_nickname.setText(nickname);
        } else {
            wx_nickname.setText("点击绑定");
        }
        // Tapping the Alipay label while it shows the bind prompt runs the layout's click, which
        // starts the bind flow. Tapping it while it shows a nickname asks whether to unbind.
        zfb_nickname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("点击绑定".equals(zfb_nickname.getText().toString())) {
                    zfb_Layout.performClick();
                } else {
                    DialogUtils.showInfoDialog(context, "是否解除支付宝绑定", "解绑后将无法提现至支付宝账号" + zfb_nickname.getText().toString(), "取消", "解除绑定", new DialogUtils.ConfirmCallback() {
                        @Override
                        public void ok() {
                            // After unbinding, the label goes back to the prompt so that the next
                            // tap binds again. The check mark is hidden, so Alipay is no longer
                            // chosen on confirm.
                            OkGo.<List<String>>post(ApiUrls.driverBaseUrl + "withdrawUnBindAli")
                                    .execute(new ApiCallback<List<String>>(context, true) {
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
            }
        });
        // Works like the Alipay label but for WeChat. The prompt text sends the tap to wx_layout,
        // and a nickname opens the unbind confirmation.
        wx_nickname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("点击绑定".equals(wx_nickname.getText().toString())) {
                    wx_layout.performClick();
                } else {
                    DialogUtils.showInfoDialog(context, "是否解除微信绑定", "解绑后将无法提现至微信账号" + wx_nickname.getText().toString(), "取消", "解除绑定", new DialogUtils.ConfirmCallback() {
                        @Override
                        public void ok() {
                            // After a successful WeChat unbind, the label goes back to the prompt
                            // and the WeChat check is hidden.
                            OkGo.<List<String>>post(ApiUrls.driverBaseUrl + "withdrawUnBindWeChat")
                                    .execute(new ApiCallback<List<String>>(context, true) {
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
            }
        });
        getCenterText().setText("提现");
        // Opens the card picker with request code 102, which onActivityResult matches. The minimum
        // shown becomes 100 yuan even before a card is returned.
        card_Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zuidi.setText("最低提现金额为100元");
                startActivityForResult(new Intent(context, MyBankActivity.class).putExtra("is_from_tixian", true), 102);
            }
        });
        // Selects Alipay. It records an analytics event, does nothing if Alipay is already
        // checked, and otherwise shows the 1 yuan minimum and asks the server for the Alipay bind
        // status (type 2).
        zfb_Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, "Paytreasure_clickrate");
                if (zfb_checked.getVisibility() == View.VISIBLE) {

                } else {
                    zuidi.setText("最低提现金额为1元");

                    OkGo.<CheckBindStatus>post(ApiUrls.driverBaseUrl + "checkBindStatus")
                            .params("type", 2)
                            .execute(new ApiCallback<CheckBindStatus>(context, false) {
                                @Override
                                public void onStart(Request<CheckBindStatus, ? extends Request> request) {
                                    super.onStart(request);
                                    showProgress();
                                }

                                @Override
                                public void onSuccess(Response<CheckBindStatus> statusResponse) {
                                    super.onSuccess(statusResponse);
                                    dismissProgress();
                                    LogUtils.e("response==" + statusResponse.body().toString());
                                    // Saved for handleIntent, which needs its auth_str after the
                                    // verification return link arrives.
                                    bindStatusResponse = statusResponse;
                                    // Status "0" means not bound and leads to the bind dialog. Any
                                    // other status selects Alipay at once.
                                    if (statusResponse.body().status.equals("0")) {
                                        DialogUtils.showWarningDialog(context, "支付宝尚未绑定，快去绑定吧", "去绑定", new DialogUtils.SelectCallback() {
                                            @Override
                                            public void onSelect(int which) {
                                                // 获取biz code
                                                String bizCode = ServiceFactory.build().getBizCode(context);
                                                // The return_url includes queryResult=true, the
                                                // marker that handleIntent checks for before
                                                // querying the result.
                                                OkGo.<AlipayInit>post(ApiUrls.driverBaseUrl + "alipayInit")
                                                        .params("biz_code", "FACE")
                                                        .params("return_url", "alpverify://main1?queryResult=true")
                                                        .execute(new ApiCallback<AlipayInit>(context, false) {
                                                            @Override
                                                            public void onStart(Request<AlipayInit, ? extends Request> request) {
                                                                super.onStart(request);
                                                                showProgress();
                                                            }

                                                            @Override
                                                            public void onSuccess(Response<AlipayInit> response) {
                                                                super.onSuccess(response);
                                                                dismissProgress();
                                                                // Stored so that handleIntent can send it as
                                                                // certify_id when the return link comes back.
                                                                certifyId = response.body().certify_id;

                                                                JSONObject params = new JSONObject();
                                                                params.put("url", response.body().return_url);
                                                                params.put("certifyId", response.body().certify_id);
                                                                params.put("bizCode", bizCode);
                                                                // Starts the verify service with the server-provided
                                                                // url and certifyId and the local bizCode.
                                                                ServiceFactory.build().startService(WithDrawActivity.this, params, new ICallback() {
                                                                    @Override
                                                                    public void onResponse(Map<String, String> response) {
                                                                        String responseCode = response.get("resultStatus");
                                                                        LogUtils.e("responseCode==" + JSON.toJSONString(response));
                                                                        // Only resultStatus "9000" starts authorization in
                                                                        // this callback. "9001" and any other value take no
                                                                        // action here.
                                                                        if ("9001".equals(responseCode)) {
                                                                        } else if ("9000".equals(responseCode)) { //启动成功时处理
                                                                            //唤起支付宝认证登录
                                                                            Runnable authRunnable = new Runnable() {

                                                                                @Override
                                                                                public void run() {
                                                                                    // 构造AuthTask 对象
                                                                                    AuthTask authTask = new AuthTask(WithDrawActivity.this);
                                                                                    // 调用授权接口，获取授权结果
                                                                                    Map<String, String> result = authTask.authV2(statusResponse.body().auth_str, true);
                                                                                    Message msg = new Message();
                                                                                    msg.what = 2;
                                                                                    msg.obj = result;
                                                                                    authHandler.sendMessage(msg);
                                                                                }
                                                                            };

                                                                            // 异步调用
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
            }
        });
        // Selects WeChat. It does nothing if WeChat is already checked, and otherwise shows the 1
        // yuan minimum and checks the WeChat bind status (type 1).
        wx_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (wx_checked.getVisibility() == View.VISIBLE) {

                } else {
                    zuidi.setText("最低提现金额为1元");

                    OkGo.<CheckBindStatus>post(ApiUrls.driverBaseUrl + "checkBindStatus")
                            .params("type", 1)
                            .execute(new ApiCallback<CheckBindStatus>(context, false) {
                                @Override
                                public void onStart(Request<CheckBindStatus, ? extends Request> request) {
                                    super.onStart(request);
                                    showProgress();
                                }

                                @Override
                                public void onSuccess(Response<CheckBindStatus> response) {
                                    super.onSuccess(response);
                                    dismissProgress();
                                    // Status "0" starts WeChat authorization through UMShareAPI.
                                    // isNeedAuthOnGetUserInfo(true) requires authorization before
                                    // user info is returned. Errors and cancels in the listener
                                    // are ignored.
                                    if (response.body().status.equals("0")) {
                                        DialogUtils.showWarningDialog(context, "微信尚未绑定，快去绑定吧", "去绑定", new DialogUtils.SelectCallback() {
                                            @Override
                                            public void onSelect(int which) {
                                                UMShareAPI mShareAPI = UMShareAPI.get(context);
                                                UMShareConfig cfg = new UMShareConfig();
                                                cfg.isNeedAuthOnGetUserInfo(true);
                                                mShareAPI.setShareConfig(cfg);
                                                mShareAPI.getPlatformInfo(WithDrawActivity.this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
                                                    @Override
                                                    public void onStart(SHARE_MEDIA share_media) {

                                                    }

                                                    @Override
                                                    public void onComplete(SHARE_MEDIA share_media, int i, final Map<String, String> stringStringMap) {

                                                        // The openid and name from the returned user info
                                                        // are sent to bind the account. On success the name
                                                        // becomes the label and WeChat becomes the
                                                        // selection.
                                                        String open_id = stringStringMap.get("openid");

                                                        OkGo.<List<String>>post(ApiUrls.outcashBindWechatUrl)
                                                                .params("openid", open_id)
                                                                .params("nick_name", stringStringMap.get("name"))
                                                                .execute(new ApiCallback<List<String>>(context) {
                                                                    @Override
                                                                    public void onSuccess(Response<List<String>> response) {
                                                                        selectedBank = null;
                                                                        bank_account_info.setText("");
                                                                        wx_nickname.setText(stringStringMap.get("name"));
                                                                        wx_nickname.setText(stringStringMap.get("name"));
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
                                                    public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

                                                    }

                                                    @Override
                                                    public void onCancel(SHARE_MEDIA share_media, int i) {

                                                    }
                                                });
                                            }
                                        });
                                    } else {
                                        // Already bound, so WeChat is selected directly with the
                                        // same view changes as a fresh bind.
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
            }
        });
        // The launching intent must carry "accountMoney" as a numeric string. Float.parseFloat
        // throws on null or non-numeric text.
        accountMoney = Float.parseFloat(getIntent().getStringExtra("accountMoney"));
        mCurrentMoney.setText(String.format("%s元", StringUtils.formatMoney(accountMoney)));
        mInputMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Normalizes the amount text. Each s.delete changes the Editable, which calls this
            // watcher again, so the rules repeat until the text is stable. For example, "007"
            // becomes "07" and then "7".
            @Override
            public void afterTextChanged(Editable s) {
                // A leading '.' is removed, so the text always starts with a digit.
                if (s.toString().startsWith(".")) {
                    s.delete(0, 1);
                }
                // A '0' followed by another digit is dropped, which removes leading zeros but
                // still allows "0." for amounts under 1.
                if ((s.toString().startsWith("00")) | (s.toString().startsWith("01")) |
                        (s.toString().startsWith("02")) | (s.toString().startsWith("03")) |
                        (s.toString().startsWith("04")) | (s.toString().startsWith("05")) |
                        (s.toString().startsWith("06")) | (s.toString().startsWith("07")) |
                        (s.toString().startsWith("08")) | (s.toString().startsWith("09"))) {
                    s.delete(0, 1);
                }
                // More than two decimals are cut back one character per pass. For example,
                // "12.345" becomes "12.34".
                if (s.toString().contains(".")) {
                    if (s.toString().split("\\.").length == 2 && s.toString().split("\\.")[1].length() > 2) {
                        s.delete(s.toString().length() - 1, s.toString().length());
                        LogUtils.e("del char" + s.toString());
                    }
                }
                // Confirm is enabled only for non-empty text whose value is at most the balance.
                // With a balance of 50, "50" enables it and "50.01" or "" disables it.
                if (s.length() > 0 && Float.parseFloat(s.toString()) <= accountMoney) {
                    mConfirm.setEnabled(true);
                } else {
                    mConfirm.setEnabled(false);
                }
            }
        });
        // The confirm handler validates the selection, the minimum amount and that a password
        // exists, and then opens the password dialog.
        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Precedence runs bank card, then Alipay, then WeChat, so a picked card wins even
                // if a check mark is still visible.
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

                // Wallet payouts need at least 1 yuan and bank cards at least 100. For example, 50
                // to a card is refused with a toast.
                if (withdrawType == 2 || withdrawType == 3) {
                    if (Float.parseFloat(mInputMoney.getText().toString()) < 1) {
                        ToastUtils.showToastOnUiThread(context, "最低提现金额为1元");
                        return;
                    }
                } else {
                    if (Float.parseFloat(mInputMoney.getText().toString()) < 100f) {
                        ToastUtils.showToastOnUiThread(context, "最低提现金额为100元");
                        return;
                    }
                }

                // A cached "is_password" of "0", or a missing value, sends the user to set a trade
                // password first. onResume then refreshes the lock state when the user returns.
                if (Objects.equals((String) CacheUtils.get(context, "is_password", "0"), "0")) {
                    ToastUtils.showToastOnUiThread(context, "请先设置交易密码");
                    Intent i = new Intent();
                    i.setClass(context, SettingPwdActivity.class);
                    startActivity(i);
                    return;
                }

                createCropOptions();
            }
        });
    }

    /**
     * 弹出交易密码输入框
     */
    private void createCropOptions() {
        // Builds the trade password dialog and keeps it in passwordDialog for later lock and reset
        // handling. A completed password submits the amount text as it is at that moment, and fail
        // is ignored.
        passwordDialog = DialogUtils.showPayPasswordDialog(context, new DialogUtils.ResultCallback() {
            @Override
            public void success(String pwd) {
                submitWithdraw(mInputMoney.getText().toString(), pwd);
            }

            @Override
            public void fail(String msg) {

            }
        });

        // Lock status "1" shows the server's tips in place of the title and disables the input. A
        // null status or any other value shows the title and enables the input.
        if (passwordStatus != null && "1".equals(passwordStatus.getIs_lock())) {
            passwordDialog.findViewById(R.id.tv_tip).setVisibility(View.VISIBLE);
            passwordDialog.findViewById(R.id.title).setVisibility(View.GONE);
            ((PasswordView) passwordDialog.findViewById(R.id.passwordView)).setEnabled(false);
            ((TextView) passwordDialog.findViewById(R.id.tv_tip)).setText(passwordStatus.getTips());
        } else {
            passwordDialog.findViewById(R.id.tv_tip).setVisibility(View.GONE);
            passwordDialog.findViewById(R.id.title).setVisibility(View.VISIBLE);
            ((PasswordView) passwordDialog.findViewById(R.id.passwordView)).setEnabled(true);
        }
    }

    /**
     * 提交申请
     *
     * @param money    提现金额
     * @param password 提现密码
     */
    private void submitWithdraw(String money, String password) {
        // Sends the amount text, the password, the card id ("" when no card is selected) and
        // withdrawType set by the confirm handler.
        showProgress();
        OkGo.<List<String>>post(ApiUrls.putForwardUrl)
                .params("money", money)
                .params("deal_password", password)
                .params("bank_id", selectedBank == null ? "" : selectedBank.getBank_id())
                .params("type", withdrawType)
                .execute(new ApiCallback<List<String>>(context) {
                    @Override
                    public void onSuccess(Response<List<String>> response) {
                        // After a 200 ms delay, hides the keyboard, closes the dialog, returns
                        // RESULT_OK to the caller and finishes.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                DialogUtils.hideSoftInput(context, passwordDialog.getCurrentFocus());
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
                        // On error, a message starting with "701" carries a lock status after its
                        // first three characters. For example, "701{...}" is parsed from "{...}".
                        // A locked status hides the keyboard and disables input with the tips
                        // shown.
                        PasswordView passwordView = passwordDialog.findViewById(R.id.passwordView);
                        // String.valueOf turns a null message into "null", so startsWith is never
                        // called on null.
                        if (String.valueOf(response.getException().getMessage()).startsWith("701")) {
                            Gson gson = new Gson();
                            passwordStatus = gson.fromJson(response.getException().getMessage().substring(3), PasswordStatusModel.class);
                            if (passwordStatus != null && "1".equals(passwordStatus.getIs_lock())) {
                                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(passwordView.getWindowToken(), 0);
                                passwordDialog.findViewById(R.id.tv_tip).setVisibility(View.VISIBLE);
                                passwordDialog.findViewById(R.id.title).setVisibility(View.GONE);
                                passwordView.setEnabled(false);
                                ((TextView) passwordDialog.findViewById(R.id.tv_tip)).setText(passwordStatus.getTips());
                            } else {
                                passwordDialog.findViewById(R.id.tv_tip).setVisibility(View.GONE);
                            }
                        }
                        // The entered digits are cleared after every error, whether or not it was
                        // a 701.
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
     * Shared between the alipayInit callback, which sets it, and handleIntent, which sends it. It
     * is null until alipayInit succeeds.
     */
    private String certifyId;

    /**
     * Bind status reply. A status of "0" means not bound, and auth_str is the string passed to
     * authV2.
     */
    public class CheckBindStatus implements Serializable {
        String status;
        String auth_str;

        @Override
        public String toString() {
            return "CheckBindStatus{" +
                    "status='" + status + '\'' +
                    ", auth_str='" + auth_str + '\'' +
                    '}';
        }
    }

    public class ReturnNickName implements Serializable {
        private String wechat_nickname;
        private String alipay_nickname;

    }

    /**
     * Verification setup reply. certify_id is kept in certifyId, and return_url is passed as "url"
     * to the verify service.
     */
    public class AlipayInit implements Serializable {
        private String certify_id;
        private String return_url;

    }

    /**
     * Verification query reply. Only a flag of "1" is treated as success by handleIntent.
     */
    public class AlipayQuery implements Serializable {
        private String flag;

    }

    /**
     * Alipay bind reply. nick_name is shown on the Alipay label.
     */
    public class OutcashBindAlipay implements Serializable {
        private String nick_name;
    }

    /**
     * Assigned in initData. Both AuthTask threads post their results here.
     */
    Handler authHandler;
    IWXAPI wxApi;
    WalletModel walletModel;
    private static final int AUTH_RESULT_WHAT = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

    }

    /**
     * Code 102 with RESULT_OK carries the picked card under "bank_card". The label shows the bank
     * name and the last four digits, so "6222000012345678" shows "(5678)". Both checks are hidden,
     * so the confirm handler uses type 1.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 102 && resultCode == Activity.RESULT_OK) {

            selectedBank = (WalletModel) data.getSerializableExtra("bank_card");
            bank_account_info.setText(selectedBank.getBank_name() + "(" + selectedBank.getBank_card().substring(selectedBank.getBank_card().length() - 4) + ")");
            tip.setText("单卡单月最多提现50万元 ");
            zfb_checked.setVisibility(View.INVISIBLE);
            wx_checked.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Layout used for this screen.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_with_draw;
    }

    /**
     * This screen uses no presenter.
     */
    @Override
    public BasePresenter createPresenter() {
        return null;
    }
}
