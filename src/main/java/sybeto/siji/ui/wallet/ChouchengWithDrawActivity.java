/*
 * Runs a withdrawal screen where the user enters an amount no greater than the balance passed in
 * the launching Intent, picks a bank card, Alipay or WeChat as the destination, and confirms with
 * a trade password. initData fills in the cached binding nicknames, installs the amount filter,
 * and wires the click handlers that check binding status, bind or unbind accounts, or pick a card
 * through MyBankActivity, whose result comes back in onActivityResult. The chosen destination is
 * shared state: a non-null selectedBank means a card, and otherwise the visible one of the two
 * check icons decides. Alipay binding runs face verification, then an authorization on a
 * background thread whose result goes through the handler, which sends the auth code to the
 * server. On confirm, createCropOptions shows the password dialog and submitWithdraw posts money,
 * password, card id and type, finishing with RESULT_OK on success.
 */
package sybeto.siji.ui.wallet;

import android.app.Activity;
import android.app.Dialog;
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
 * Relies on BaseActivity for context, showProgress/dismissProgress, getCenterText and the layout
 * id returned by getLayoutId; every network call here pairs showProgress in onStart with
 * dismissProgress in its completion callbacks.
 */
public class ChouchengWithDrawActivity extends BaseActivity {
    @BindView(R.id.current_money)
    TextView mCurrentMoney;
    /**
     * Text in this field is normalised by the TextWatcher set up in initData: no leading dot, no
     * leading zero before another digit, and at most two decimal places.
     */
    @BindView(R.id.input_money)
    EditText mInputMoney;
    /**
     * Enabled only while the amount field is non-empty and its value does not exceed accountMoney;
     * the click handler adds the 1 yuan minimum and the destination check.
     */
    @BindView(R.id.confirm)
    TextView mConfirm;
    /**
     * Created in createCropOptions; the onResume error handler and the submitWithdraw callbacks
     * look up views inside it by id, so they depend on a confirm having opened it first.
     */
    Dialog passwordDialog;
    @BindView(R.id.wx_nickname)
    TextView wx_nickname;
    /**
     * Its visibility doubles as the WeChat selection flag: the confirm handler picks type 2 when
     * no card is selected, the Alipay icon is hidden and this one is visible.
     */
    @BindView(R.id.wx_checked)
    ImageView wx_checked;
    @BindView(R.id.zfb_nickname)
    TextView zfb_nickname;
    /**
     * Its visibility doubles as the Alipay selection flag read by the confirm handler, and the
     * zfb_Layout handler returns early while it is visible so no status query is repeated.
     */
    @BindView(R.id.zfb_checked)
    ImageView zfb_checked;
    /**
     * Shows the chosen card as bank name plus the last four card digits; cleared whenever Alipay
     * or WeChat becomes the destination.
     */
    @BindView(R.id.bank_account_info)
    TextView bank_account_info;
    @BindView(R.id.wx_layout)
    LinearLayout wx_layout;
    @BindView(R.id.card_Layout)
    LinearLayout card_Layout;
    @BindView(R.id.zfb_Layout)
    LinearLayout zfb_Layout;
    /**
     * Holds the limit text for the current destination and is rewritten on each switch between
     * card, Alipay and WeChat.
     */
    @BindView(R.id.tip)
    TextView tip;
    @BindView(R.id.zuidi)
    TextView zuidi;
    /**
     * Set only in the confirm handler just before the password dialog opens: 1 for a card, 3 for
     * Alipay, 2 for WeChat; submitWithdraw sends it as the "type" parameter.
     */
    int withdrawType = 0;
    /**
     * Set only by onActivityResult and reset to null whenever Alipay or WeChat is chosen; while
     * non-null it outranks both check icons when the type is decided.
     */
    WalletModel selectedBank;
    /**
     * Parsed from the "accountMoney" extra in initData and used as the upper bound that enables
     * the confirm button.
     */
    float accountMoney = 0;

    /**
     * Keeps the last successful Alipay status response from the zfb_Layout handler so the
     * deep-link path in handleAlipayResult can reuse its auth_str.
     */
    private Response<CheckBindStatus> checkBindResponse;






    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleAlipayResult(intent);
    }

    /**
     * Continues only when the Intent carries a Uri whose queryResult parameter is "true"; it then
     * asks the server about the certifyId saved from alipayInit and, if verification passed,
     * starts the same authorization as the ICallback path.
     */
    protected void handleAlipayResult(Intent intent) {
        if (intent == null)
            return;

        Uri calledUrl = intent.getData();
        if (calledUrl == null)
            return;

        String queryResult = calledUrl.getQueryParameter("queryResult");

        // Comparing from the literal side keeps a missing parameter, which getQueryParameter
        // returns as null, on the ignore path.
        if ("true".equals(queryResult)) {

            // certifyId must already have been stored by a successful alipayInit call in this
            // activity instance.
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
                            // Any flag other than "1" ends the flow with a failure toast and no
                            // binding request.
                            if (response.body().flag.equals("1")) {    //成功
                                // authV2 is handed a background thread, and its result map travels
                                // back through handler, so the bind request and all view updates
                                // run on the thread that created the handler in initData.
                                Runnable authRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        // 构造AuthTask 对象
                                        AuthTask authTask = new AuthTask(ChouchengWithDrawActivity.this);
                                        // 调用授权接口，获取授权结果
                                        Map<String, String> result = authTask.authV2(checkBindResponse.body().auth_str, true);

                                        Message msg = new Message();
                                        msg.what = ALIPAY_AUTH_WHAT;
                                        msg.obj = result;
                                        handler.sendMessage(msg);
                                    }
                                };
                                // 必须异步调用
                                Thread authThread = new Thread(authRunnable);
                                authThread.start();
                            } else
                                ToastUtils.showToastOnUiThread(context, "实名校验失败");
                        }

                        @Override
                        public void onError(Response<AlipayQuery> response) {
                            super.onError(response);
                            dismissProgress();
                        }
                    });
        }
    }

    /**
     * Lock state for the trade password; it stays null until the first successful fetch, is
     * refreshed in onResume and from 701 errors in submitWithdraw, and an is_lock of "1" makes the
     * password dialog show tips instead of accepting input.
     */
    private PasswordStatusModel passwordStatus;

    @Override
    protected void onResume() {
        super.onResume();
        OkGo.<PasswordStatusModel>post(ApiUrls.passwordStatusUrl)
                .execute(new ApiCallback<PasswordStatusModel>(context, false) {
                    @Override
                    public void onSuccess(Response<PasswordStatusModel> response) {
                        // Stores the body for createCropOptions and the 701 handler to read; no
                        // view changes here.
                        passwordStatus = response.body();
                    }

                    @Override
                    public void onError(Response<PasswordStatusModel> response) {
                        super.onError(response);
                        // Clears any digits already typed into an open password dialog when the
                        // status request fails.
                        if (passwordDialog != null) {
                            ((PasswordView) passwordDialog.findViewById(R.id.passwordView)).reset();
                        }
                    }

                    @Override
                    public void onStart(Request<PasswordStatusModel, ? extends Request> request) {
                        super.onStart(request);
                        showProgress();
                    }

                    @Override
                    public void onFinish() {
                        // Closing the progress here covers both the success and the error
                        // outcomes.
                        super.onFinish();
                        dismissProgress();
                    }
                });
    }

    public class ReturnNickName implements Serializable {
        private String wechat_nickname;
        private String alipay_nickname;
    }

    @Override
    public void initData() {

        // Cached bind flags are compared with "1"; the "" default counts as unbound and shows the
        // "点击绑定" label, which the nickname click handlers later test to decide between binding and
        // unbinding.
        String wechat_nickname = (String) CacheUtils.get(context,"wechat_nickname","");
        String wechat_is_bind = (String) CacheUtils.get(context,"wechat_is_bind","");
        String alipay_nickname = (String) CacheUtils.get(context,"alipay_nickname","");
        String alipay_is_bind = (String) CacheUtils.get(context,"alipay_is_bind","");
        if(alipay_is_bind.equals("1")){
            zfb_nickname.setText(alipay_nickname);
        }
        else {
            zfb_nickname.setText("点击绑定");
        }
        if(wechat_is_bind.equals("1")){
            wx_nickname.setText(wechat_nickname);
        }
        else {
            wx_nickname.setText("点击绑定");
        }

        // 处理支付宝授权结果，取出auth_code后绑定支付宝
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == ALIPAY_AUTH_WHAT) {
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    // Both resultStatus "9000" and resultCode "200" must match; any other
                    // combination is dropped without a message to the user.
                    if (TextUtils.equals(authResult.getResultStatus(), "9000")
                            && TextUtils.equals(authResult.getResultCode(), "200")) {
                        String authCode = "";
                        // The result is an '&'-separated list; for
                        // "success=true&auth_code=ab12&result_code=200" the loop stops at the
                        // second item.
                        String[] resultItems = authResult.getResult().split("&");
                        for (int i = 0; i < resultItems.length; i++) {
                            if (resultItems[i].contains("auth_code")) {
                                // Takes the text after the first '=', so "auth_code=ab12" yields
                                // "ab12"; if no item contains auth_code, authCode stays "" and is
                                // still sent.
                                authCode = resultItems[i].split("=")[1];
                                break;
                            }
                        }
                        LogUtils.e("alipay_user_id==" + authResult.getResult());
                        // A successful bind makes Alipay the destination: the card is cleared, the
                        // Alipay check shown and the WeChat check hidden, so the confirm handler
                        // will choose type 3.
                        OkGo.<OutcashBindAlipay>post(ApiUrls.driverBaseUrl + "outcashBindAlipay")
                                .params("auth_code", authCode)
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
                }
            }
        };

        // Title and fixed texts are set before the balance, which must arrive as a numeric string
        // extra because Float.parseFloat throws on null or non-numeric input.
        getCenterText().setText("提现");
        zuidi.setText("，最低提现金额为1元");
        tip.setText("预计24小时内到账");
        accountMoney = Float.parseFloat(getIntent().getStringExtra("accountMoney"));
        // Displays the balance formatted by StringUtils.formatMoney followed by the yuan sign.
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
                // A leading dot is removed, so ".5" becomes "5".
                if (s.toString().startsWith(".")) {
                    s.delete(0, 1);
                }
                // Removes a leading zero that is followed by another digit; "007" becomes "07" and
                // then, on the re-entered call, "7", while "0.5" is kept because it starts with
                // "0.".
                if (s.toString().startsWith("00") | s.toString().startsWith("01") | s.toString().startsWith("02") | s.toString().startsWith("03") | s.toString().startsWith("04") | s.toString().startsWith("05") | s.toString().startsWith("06") | s.toString().startsWith("07") | s.toString().startsWith("08") | s.toString().startsWith("09")) {
                    s.delete(0, 1);
                }
                // Keeps at most two decimals by deleting the last character; "12.345" has a
                // fraction of length 3 and becomes "12.34", and a pasted "1.2345" is trimmed one
                // character per re-entry down to "1.23".
                if (s.toString().contains(".")) {
                    String[] arr = s.toString().split("\\.");
                    if (arr.length == 2) {
                        if (arr[1].length() > 2) {
                            s.delete(s.toString().length() - 1, s.toString().length());
                            LogUtils.e("del char" + s.toString());
                        }
                    }
                }
                // With accountMoney at 100, "100" enables the button and "100.01" disables it;
                // empty text disables it without parsing.
                if (s.length() > 0 && Float.parseFloat(s.toString()) <= accountMoney) {
                    mConfirm.setEnabled(true);
                } else {
                    mConfirm.setEnabled(false);
                }
            }
        });
        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button is enabled only with non-empty text, so parsing has input; "0.5" is
                // rejected here with the minimum toast, while "12." parses as 12.
                if (Float.parseFloat(mInputMoney.getText().toString()) < 1) {
                    ToastUtils.showToastOnUiThread(context, "最低提现金额为1元");
                    return;
                }
                // Destination priority is card, then Alipay, then WeChat; with nothing selected
                // the user is told to choose and no dialog opens.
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
                // A missing or "0" is_password cache entry sends the user to SettingPwdActivity
                // instead of the password dialog; withdrawType is already set by then.
                if (Objects.equals((String) CacheUtils.get(context, "is_password", "0"), "0")) {
                    ToastUtils.showToastOnUiThread(context, "请先设置交易密码");
                    Intent intent = new Intent();
                    intent.setClass(context, SettingPwdActivity.class);
                    startActivity(intent);
                } else {
                    createCropOptions();
                }
            }
        });
        card_Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 102 is the one onActivityResult matches to read the picked card.
                Intent intent = new Intent(context, MyBankActivity.class)
                        .putExtra("is_from_tixian", true);
                startActivityForResult(intent, 102);
            }
        });
        zfb_Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The analytics event is recorded on every tap, before the already-selected check.
                MobclickAgent.onEvent(context, "Paytreasure_clickrate");//统计支付宝绑定

                // When Alipay is already the destination, no status query is sent.
                if (zfb_checked.getVisibility() == View.VISIBLE) {
                    return;
                } else {
                    // Type 2 asks the server for the Alipay binding status.
                    OkGo.<CheckBindStatus>post(ApiUrls.driverBaseUrl + "checkBindStatus")        //获取支付宝绑定信息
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
                                    // Saved before branching so a later deep-link return can reuse
                                    // this response's auth_str.
                                    checkBindResponse = statusResponse;
                                    LogUtils.e("response==" + statusResponse.body().toString());
                                    // Status "0" offers binding through a dialog; every other
                                    // status is treated as bound and selects Alipay right away.
                                    if (statusResponse.body().status.equals("0")) {        //未绑定
                                        DialogUtils.showWarningDialog(context, "支付宝尚未绑定，快去绑定吧", "去绑定", new DialogUtils.SelectCallback() {
                                            @Override
                                            public void onSelect(int pos) {

                                                // bizCode is obtained before the init request and
                                                // captured for the startService JSON built on
                                                // success.
                                                String bizCode = ServiceFactory.build().getBizCode(context);

                                                // Requests face verification and hands the server
                                                // the return_url that the verification page reopens,
                                                // which onNewIntent then handles.
                                                OkGo.<AlipayInit>post(ApiUrls.driverBaseUrl + "alipayInit")
                                                        .params("biz_code", "FACE")
                                                        .params("return_url", "alpverify://main2?queryResult=true")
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
                                                                // Stored for the alipayQuery call made by
                                                                // handleAlipayResult.
                                                                certifyId = response.body().certify_id;

                                                                JSONObject object = new JSONObject();
                                                                object.put("url", response.body().return_url); //这里放跳转URL
                                                                object.put("certifyId", response.body().certify_id);  //这里放certifyId
                                                                object.put("bizCode", bizCode); //这里放bizCode
                                                                //启动认证服务（H5 认证页面采用异步回调通知的方式）
                                                                ServiceFactory.build().startService(ChouchengWithDrawActivity.this, object, new ICallback() {
                                                                    @Override
                                                                    public void onResponse(Map<String, String> map) {
                                                                        // Only resultStatus "9000" starts the authorization
                                                                        // from this callback; any other code ends this path
                                                                        // without feedback.
                                                                        String responseCode = map.get("resultStatus");
                                                                        LogUtils.e("responseCode==" + JSON.toJSONString(map));
                                                                        if ("9000".equals(responseCode)) {
                                                                            Runnable authRunnable = new Runnable() {
                                                                                @Override
                                                                                public void run() {
                                                                                    // 构造AuthTask 对象
                                                                                    AuthTask authTask = new AuthTask(ChouchengWithDrawActivity.this);
                                                                                    // 调用授权接口，获取授权结果
                                                                                    Map<String, String> result = authTask.authV2(statusResponse.body().auth_str, true);

                                                                                    Message msg = new Message();
                                                                                    msg.what = ALIPAY_AUTH_WHAT;
                                                                                    msg.obj = result;
                                                                                    handler.sendMessage(msg);
                                                                                }
                                                                            };
                                                                            // 必须异步调用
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
                                    } else {                                                //已经绑定
                                        // Already bound: Alipay becomes the destination, the card
                                        // and its label are cleared, and the tip is made visible.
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
        wx_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    // Type 1 asks for the WeChat binding status; the response uses
                    // WithDrawActivity's CheckBindStatus type and only its status is read. Unlike
                    // the Alipay handler, there is no early return when WeChat is already
                    // selected.
                    OkGo.<WithDrawActivity.CheckBindStatus>post(ApiUrls.driverBaseUrl + "checkBindStatus")        //获取微信绑定信息
                            .params("type", 1)
                            .execute(new ApiCallback<WithDrawActivity.CheckBindStatus>(context, false) {
                                @Override
                                public void onStart(Request<WithDrawActivity.CheckBindStatus, ? extends Request> request) {
                                    super.onStart(request);
                                    showProgress();
                                }
                                @Override
                                public void onSuccess(Response<WithDrawActivity.CheckBindStatus> response) {
                                    super.onSuccess(response);
                                    dismissProgress();
                                    if (response.body().status.equals("0")) {        //未绑定
                                        DialogUtils.showWarningDialog(context, "微信尚未绑定，快去绑定吧", "去绑定", new DialogUtils.SelectCallback() {
                                            @Override
                                            public void onSelect(int pos) {
                                                // Configures the share API to require authorization
                                                // when fetching user info, then asks WeChat for the
                                                // profile whose openid and name are used to bind.
                                                UMShareAPI umShareAPI = UMShareAPI.get(context);
                                                final UMShareConfig umShareConfig=new UMShareConfig();
                                                umShareConfig.isNeedAuthOnGetUserInfo(true);
                                                umShareAPI.setShareConfig(umShareConfig);
                                                umShareAPI.getPlatformInfo(ChouchengWithDrawActivity.this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
                                                    @Override
                                                    public void onStart(SHARE_MEDIA share_media) {
                                                    }

                                                    @Override
                                                    public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> data) {

                                                        // openid and name come straight from the returned
                                                        // profile map and are sent to the bind endpoint; the
                                                        // name is also shown as the nickname on success.
                                                        String openid = data.get("openid");


                                                        OkGo.<List<String>>post(ApiUrls.outcashBindWechatUrl)      //微信绑定
                                                                .params("openid", openid)
                                                                .params("nick_name", data.get("name"))
                                                                .execute(new ApiCallback<List<String>>(context) {
                                                                    @Override
                                                                    public void onSuccess(Response<List<String>> response) {
                                                                        // A successful bind makes WeChat the destination by
                                                                        // clearing the card, hiding the Alipay check and
                                                                        // showing the WeChat check.
                                                                        selectedBank = null;
                                                                        bank_account_info.setText("");
                                                                        tip.setText("单笔单日最多提现5千元，最多可提现十次");
                                                                        wx_nickname.setText(data.get("name"));
                                                                        zfb_checked.setVisibility(View.INVISIBLE);
                                                                        wx_checked.setVisibility(View.VISIBLE);
                                                                        bank_account_info.setText("");
                                                                    }

                                                                    @Override
                                                                    public void onStart(Request<List<String>, ? extends Request> request) {
                                                                        super.onStart(request);
                                                                        showProgress();
                                                                    }

                                                                    // A failed bind leaves the selection unchanged; the
                                                                    // progress is closed in onFinish, which runs after
                                                                    // success or error.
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

                                                    // Errors and cancellation from the WeChat
                                                    // authorization leave the screen unchanged with no
                                                    // message.
                                                    @Override
                                                    public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

                                                    }

                                                    @Override
                                                    public void onCancel(SHARE_MEDIA share_media, int i) {

                                                    }
                                                });
                                            }
                                        });
                                    } else {                                                          //已经绑定
                                        // Already bound: WeChat becomes the destination without
                                        // fetching the profile again.
                                        selectedBank = null;
                                        bank_account_info.setText("");
                                        tip.setText("单笔单日最多提现5千元，最多可提现十次");
                                        zfb_checked.setVisibility(View.INVISIBLE);
                                        wx_checked.setVisibility(View.VISIBLE);
                                        bank_account_info.setText("");
                                    }
                                }

                                @Override
                                public void onError(Response<WithDrawActivity.CheckBindStatus> response) {
                                    super.onError(response);
                                    dismissProgress();
                                }
                            });
            }
        });
        wx_nickname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The "点击绑定" label marks an unbound account, so the tap is forwarded to
                // wx_layout's handler to start binding instead of offering unbinding.
                if("点击绑定".equals(wx_nickname.getText().toString())){
                    wx_layout.performClick();
                    return;
                }
                DialogUtils.showInfoDialog(context,
                        "是否解除微信绑定",
                        "解绑后将无法提现至微信账号"+wx_nickname.getText().toString(),
                        "取消",
                        "解除绑定",
                        new DialogUtils.ConfirmCallback() {
                            @Override
                            public void ok() {
                                //解绑
                                OkGo.<List<String>>post(ApiUrls.driverBaseUrl + "withdrawUnBindWeChat")
                                        .execute(new ApiCallback<List<String>>(context,true) {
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
        zfb_nickname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same forwarding as for WeChat: an unbound Alipay label routes the tap to
                // zfb_Layout's binding flow.
                if("点击绑定".equals(zfb_nickname.getText().toString())){
                    zfb_Layout.performClick();
                    return;
                }
                DialogUtils.showInfoDialog(context,
                        "是否解除支付宝绑定",
                        "解绑后将无法提现至支付宝账号"+zfb_nickname.getText().toString(),
                        "取消",
                        "解除绑定",
                        new DialogUtils.ConfirmCallback() {
                            @Override
                            public void ok() {
                                // On success the Alipay label resets and its check is hidden,
                                // which takes Alipay out of the confirm handler's destination
                                // choice.
                                OkGo.<List<String>>post(ApiUrls.driverBaseUrl + "withdrawUnBindAli")
                                        .execute(new ApiCallback<List<String>>(context,true) {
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
    }


    /**
     * Status "0" means unbound; auth_str is the string passed to AuthTask.authV2 in both
     * authorization paths, and toString only feeds the log line.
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

    /**
     * nick_name is displayed in zfb_nickname after a successful Alipay bind.
     */
    public class OutcashBindAlipay implements Serializable {
        private String nick_name;
    }

    /**
     * certify_id is kept for the later alipayQuery, and both fields go into the JSON given to the
     * verification service.
     */
    public class AlipayInit implements Serializable {
        private String certify_id;
        private String return_url;
    }

    /**
     * A flag of "1" lets handleAlipayResult go on to the authorization step.
     */
    public class AlipayQuery implements Serializable {
        private String flag;
    }

    /**
     * Message code shared by both authorization threads and checked by the handler built in
     * initData.
     */
    private static final int ALIPAY_AUTH_WHAT = 2;
    /**
     * Created in initData; the authorization threads post to it, so it must exist before either
     * thread runs.
     */
    Handler handler;
    /**
     * Filled by alipayInit's success callback and sent as certify_id in handleAlipayResult.
     */
    private String certifyId;


    /**
     * Opens the trade-password dialog; its success callback submits the amount text as it stands
     * at that moment with the entered password, and a failure callback does nothing.
     */
    private void createCropOptions() {
        passwordDialog = DialogUtils.showPayPasswordDialog(context, new DialogUtils.ResultCallback() {
            @Override
            public void success(String password) {
                submitWithdraw(mInputMoney.getText().toString(), password);
            }

            @Override
            public void fail(String message) {

            }
        });
        // A locked status shows the server's tips, hides the title and disables the password
        // entry; the else branch sets the unlocked state explicitly.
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
     * Posts the withdrawal; the dialog stays open on error so the 701 handling can update it, and
     * closes only after success.
     */
    private void submitWithdraw(String money, String dealPassword) {
        showProgress();
        OkGo.<List<String>>post(ApiUrls.bonusPutForwardUrl)
                .params("money", money)
                .params("deal_password", dealPassword)
                .params("bank_id", selectedBank == null ? "" : selectedBank.getBank_id())
                .params("type", withdrawType).execute(new ApiCallback<List<String>>(context) {
            @Override
            public void onSuccess(Response<List<String>> response) {
                // Waits 200 ms before hiding the keyboard, dismissing the dialog, returning
                // RESULT_OK and finishing.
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
            public void onFinish() {
                super.onFinish();
                dismissProgress();
            }

            @Override
            public void onError(Response<List<String>> response) {
                super.onError(response);
                // Every error path reads this view, so passwordDialog must be open, which holds
                // because this request starts only from its success callback.
                PasswordView passwordView = passwordDialog.findViewById(R.id.passwordView);
                // String.valueOf turns a null message into "null", which fails the check; a
                // message like "701{...}" carries a status JSON after the three-character code.
                if (String.valueOf(response.getException().getMessage()).startsWith("701")) {
                    Gson gson = new Gson();
                    // substring(3) strips the code so only the JSON part is parsed into
                    // passwordStatus, replacing the value fetched in onResume.
                    passwordStatus = gson.fromJson(response.getException().getMessage().substring(3), PasswordStatusModel.class);
                    // Locked: the keyboard is hidden and the dialog switches to tips with input
                    // disabled; any other 701 status only hides the tip, and non-701 errors leave
                    // the dialog as it is.
                    if (passwordStatus != null && "1".equals(passwordStatus.getIs_lock())) {
                        InputMethodManager im = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
                        im.hideSoftInputFromWindow(passwordView.getWindowToken(), 0);
                        passwordDialog.findViewById(R.id.tv_tip).setVisibility(View.VISIBLE);
                        passwordDialog.findViewById(R.id.title).setVisibility(View.GONE);
                        passwordView.setEnabled(false);
                        ((TextView) passwordDialog.findViewById(R.id.tv_tip)).setText(passwordStatus.getTips());
                    } else {
                        passwordDialog.findViewById(R.id.tv_tip).setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Binds the @BindView fields to this activity's views; they stay null until this has run.
        ButterKnife.bind(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 102 && resultCode == Activity.RESULT_OK) {
            selectedBank = (WalletModel) data.getSerializableExtra("bank_card");
            // Shows the bank name with the card's last four digits, so "...1234" appears as
            // "(1234)"; substring assumes a card number of at least four characters.
            bank_account_info.setText(selectedBank.getBank_name() + "(" + selectedBank.getBank_card().substring(selectedBank.getBank_card().length() - 4) + ")");
            tip.setText("单卡单月最多提现50万元 ");
            // Hiding both checks leaves selectedBank as the only destination, so the confirm
            // handler picks type 1.
            zfb_checked.setVisibility(View.INVISIBLE);
            wx_checked.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getLayoutId() {
        // Supplies the layout whose views ButterKnife binds into the fields above.
        return R.layout.activity_with_draw;
    }

    @Override
    public BasePresenter createPresenter() {
        // This screen talks to the server directly through OkGo, and no presenter is created.
        return null;
    }
}
