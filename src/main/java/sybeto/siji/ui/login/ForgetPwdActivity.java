/*
 * Screen for resetting or setting the login password with an SMS code. initData runs
 * createCropOptions, which picks the title and hints from the launching intent, ties the clear
 * icons and the mismatch tip to text changes, and creates the shared params. Every click then
 * lands in onViewClicked, which dispatches on view id. Asking for a code posts the mobile number
 * and, on success, starts a 90-second countdown on the code button. Submitting checks the inputs
 * in a fixed order, posts them and closes the screen on success.
 */
package sybeto.siji.ui.login;

import android.app.Activity;
import android.os.Handler;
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
import butterknife.OnClick;

import cn.lansabex.core.callback.ApiCallback;
import cn.lansabex.core.utils.AppUtils;
import cn.lansabex.core.utils.CacheUtils;
import cn.lansabex.core.utils.SignUtils;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.core.utils.ToastUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import java.util.List;

import sybeto.siji.R;
import sybeto.siji.base.BaseActivity;
import sybeto.siji.base.BasePresenter;
import sybeto.siji.utils.ApiUrls;

public class ForgetPwdActivity extends BaseActivity {
    @BindView(R.id.forget_first_layout)
    LinearLayout firstLayout;

    @BindView(R.id.et_code_forget)
    EditText codeEt;
    @BindView(R.id.et_mobile_forget)
    EditText phoneNum;
    @BindView(R.id.tv_code_send)
    TextView tv_code_send;

    @BindView(R.id.re_pwd)
    EditText pwd;
    @BindView(R.id.re_re_pwd)
    EditText re_pwd;
    @BindView(R.id.btn_forget)
    Button btn_forget;
    @BindView(R.id.img_mobile_clear)
    ImageView mobileClear;
    @BindView(R.id.re_pwd_clear)
    ImageView pwdClear;
    @BindView(R.id.re_re_clear)
    ImageView rePwdClear;
    @BindView(R.id.img_pwd_visible)
    ImageView pwd_visible;
    @BindView(R.id.img_pwd_visible2)
    ImageView pwd_visible2;
    @BindView(R.id.forget_two_layout)
    LinearLayout twoLayout;
    /**
     * Endpoint of the latest request; overwritten before each post.
     */
    String url = "";
    /**
     * Shared by every submit and created in createCropOptions, so that method must run before a
     * submit click.
     */
    HttpParams params;
    @BindView(R.id.re_tip)
    TextView tip;
    /**
     * Set in createCropOptions from the mere presence of the is_from_login extra; it decides the
     * title, the hints and whether the mobile field comes from the cache.
     */
    private boolean isFromLogin = false;
    /**
     * Whether each password field currently shows plain text; flipped by the matching eye icon in
     * onViewClicked.
     */
    private boolean pwdVisible = false;
    private boolean rePwdVisible = false;
    /**
     * Mobile read from the cache when not coming from login; stays null otherwise.
     */
    private String savedMobile;


    /**
     * 初始化标题、手机号及输入框监听
     */
    public void createCropOptions() {

        // Only the key's presence is checked; its value is never read.
        if (getIntent().hasExtra("is_from_login")) {
            isFromLogin = true;
            getCenterText().setText("忘记密码");
            pwd.setHint("输入新的登录密码");
            re_pwd.setHint("请再次确认登录密码");
        } else {
            getCenterText().setText("设置密码");
        }
//设置界面的手机号，不能直接修改该手机号
        if (!isFromLogin) {
            savedMobile = (String) CacheUtils.get(context, "mobile", "");        //获取缓存的手机号
            phoneNum.setText(savedMobile);
            phoneNum.setEnabled(false);
        }
        // Both password fields start masked, matching pwdVisible and rePwdVisible starting false.
        pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        re_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        params = new HttpParams();

        // The tip starts hidden; only a mismatch found on submit shows it.
        tip.setVisibility(View.INVISIBLE);
        // The clear icon follows the field, hidden when empty and shown otherwise. The watcher is
        // added after the cached number is set, so that setText does not trigger it.
        phoneNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() == 0) {
                    mobileClear.setVisibility(View.GONE);
                } else {
                    mobileClear.setVisibility(View.VISIBLE);
                }
            }
        });

        //对于密码>>>>>>>>
        pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() == 0) {
                    pwdClear.setVisibility(View.GONE);
                } else {
                    pwdClear.setVisibility(View.VISIBLE);
                }
            }
        });
        re_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() == 0) {
                    rePwdClear.setVisibility(View.GONE);
                } else {
                    rePwdClear.setVisibility(View.VISIBLE);
                }
                // Typing the confirmation until it equals the first password hides the mismatch
                // tip; editing only the first field leaves the tip as it is.
                if (editable.toString().equals(pwd.getText().toString())) {
                    tip.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.forget_pwd_layout;
    }

    /**
     * No presenter; both requests are made directly from onViewClicked.
     */
    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    /**
     * All seven ids arrive here through the binding class, which filters rapid repeat clicks; the
     * branch is chosen by view id.
     */
    @OnClick({R.id.img_mobile_clear, R.id.re_pwd_clear, R.id.re_re_clear, R.id.btn_forget, R.id.tv_code_send, R.id.img_pwd_visible, R.id.img_pwd_visible2})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.img_mobile_clear) {
            phoneNum.setText("");
        } else if (view.getId() == R.id.re_pwd_clear) {
            pwd.setText("");
        } else if (view.getId() == R.id.re_re_clear) {
            re_pwd.setText("");
        } else if (view.getId() == R.id.btn_forget) {
            // Checks run in this order and stop at the first failure with a toast: mobile, code,
            // password present, length, not all digits, not all letters, confirmation present,
            // confirmation equal.
            if (StringUtils.isEmpty(phoneNum.getText().toString())) {
                ToastUtils.showToastOnUiThread(context, "请输入注册手机号");

                return;
            }
            if (StringUtils.isEmpty(codeEt.getText().toString())) {
                ToastUtils.showToastOnUiThread(context, "请输入短信验证码");

                return;
            }
            if (StringUtils.isEmpty(pwd.getText().toString())) {
                ToastUtils.showToastOnUiThread(context, "请设置6-20位登录密码");

                return;
            }
            // Length counts the trimmed text, so "  abc12  " trims to 5 characters and is
            // rejected, while 6 to 20 characters pass.
            if (pwd.getText().toString().trim().length() < 6 || pwd.getText().toString().trim().length() > 20) {
                ToastUtils.showToastOnUiThread(context, "请设置6-20位登录密码");

                return;
            }

            // Both character checks also use the trimmed text, like the length check.
            if (AppUtils.isDigits(pwd.getText().toString().trim())) {
                ToastUtils.showToastOnUiThread(context, "登录密码不可以是纯数字");

                return;
            }

            if (AppUtils.isLetters(pwd.getText().toString().trim())) {
                ToastUtils.showToastOnUiThread(context, "登录密码不可以是纯字母");

                return;
            }

            if (StringUtils.isEmpty(re_pwd.getText().toString())) {
                ToastUtils.showToastOnUiThread(context, "请再次输入登录密码");

                return;
            }
            // Compares the untrimmed text, so a trailing space in only one field counts as a
            // mismatch. This is the only failure that also shows the tip.
            if (!pwd.getText().toString().equals(re_pwd.getText().toString())) {
                ToastUtils.showToastOnUiThread(context, "两次密码输入不一致");
                tip.setVisibility(View.VISIBLE);
                return;
            }
            // Clearing first keeps keys from an earlier submit out of this request.
            params.clear();
            params.put("mobile", phoneNum.getText().toString().trim());
            params.put("vcode",codeEt.getText().toString().trim());
            // Only the password goes through SignUtils.encrypt; mobile and code are sent trimmed
            // but otherwise as typed.
            params.put("password", SignUtils.encrypt(pwd.getText().toString().trim()));
            url = ApiUrls.forgetPasswordUrl;
            ((PostRequest)((PostRequest) OkGo.post(url).tag(context)).params(params)).execute(new ApiCallback<List<String>>(context, true) {
                @Override
                public void onSuccess(Response<List<String>> response) {
                    finish();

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

        } else if (view.getId() == R.id.tv_code_send) {
            // The empty check uses the trimmed text, but the format check and the posted value use
            // the text as typed.
            if (StringUtils.isEmpty(phoneNum.getText().toString().trim())) {
                ToastUtils.showToastOnUiThread(context, "请输入手机号");

                return;
            }
            if (!StringUtils.isMobileNumber(phoneNum.getText().toString())) {
                ToastUtils.showToastOnUiThread(context, "手机号格式不正确，请修改");

                return;
            }

            url = ApiUrls.validCodeUrl;
            ((PostRequest)((PostRequest) OkGo.post(url).tag(context)).params("mobile", phoneNum.getText().toString(), new boolean[0])).execute(new ApiCallback<List<String>>(context) {
                @Override
                public void onSuccess(Response<List<String>> response) {
                    startCountdown(90);
                }

                @Override
                public void onStart(Request<List<String>, ? extends Request> request) {
                    super.onStart(request);
                }

                @Override
                public void onError(Response<List<String>> response) {
                    super.onError(response);
                }


                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });

        } else if (view.getId() == R.id.img_pwd_visible) {
            // The eye icon flips between masked and plain text, and setSelection keeps the cursor
            // at the end after the transformation changes.
            if (pwdVisible) {
                pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                pwd.setSelection(pwd.getText().toString().length());
                pwdVisible = false;
                pwd_visible.setImageResource(R.drawable.icon_pwd_gone);

                // Hiding the password also closes the keyboard if it is open; context is cast to
                // Activity, so it must be one here.
                if (AppUtils.isKeyboardShowing((Activity) context)) {
                    AppUtils.hideKeyboard(view);
                }
            } else {
                pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                pwd.setSelection(pwd.getText().toString().length());
                pwdVisible = true;
                pwd_visible.setImageResource(R.drawable.icon_pwd_visible);

            }
        } else if (view.getId() == R.id.img_pwd_visible2) {
            // Same toggle for the confirmation field, tracked by rePwdVisible and shown on
            // pwd_visible2.
            if (rePwdVisible) {
                re_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                re_pwd.setSelection(re_pwd.getText().toString().length());
                rePwdVisible = false;
                pwd_visible2.setImageResource(R.drawable.icon_pwd_gone);

                if (AppUtils.isKeyboardShowing((Activity) context)) {
                    AppUtils.hideKeyboard(view);
                }
            } else {
                re_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                re_pwd.setSelection(re_pwd.getText().toString().length());
                rePwdVisible = true;
                pwd_visible2.setImageResource(R.drawable.icon_pwd_visible);

            }
        }
    }


    /**
     * Seconds left on the code button; set back to 90 when a run finishes.
     */
    public int countdown = 0;// 计时器

    // Created with the activity on the UI thread, so ticks run on the UI thread.
    private final Handler countdownHandler = new Handler();

    /**
     * Schedules one tick a second ahead. Each tick either ends the run or decrements and calls
     * updateCodeButton, which calls back here, so the ticks chain. From 90: after 1 s the button
     * shows 89S and is not clickable, after 89 s it shows 1S, and at the 90th tick countdown is 1,
     * so it resets and clicks are enabled again.
     */
    public void startCountdown(int countdown) {
        this.countdown = countdown;
        // Only one tick is pending at a time; a new start replaces any earlier one.
        countdownHandler.removeCallbacksAndMessages(null);
        countdownHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Reaching 1 ends the run; setting 90 is what makes updateCodeButton stop
                // scheduling.
                if (ForgetPwdActivity.this.countdown == 1) {
                    ForgetPwdActivity.this.countdown = 90;
                    updateCodeButton(true, "获取验证码", ForgetPwdActivity.this.countdown);// 重置按钮
                } else {
                    ForgetPwdActivity.this.countdown--;
                    updateCodeButton(false, ForgetPwdActivity.this.countdown + "S", ForgetPwdActivity.this.countdown);
                }
            }
        }, 1000);
    }

    /**
     * Sets the text and clickability, then schedules the next tick unless countdown is 90, which
     * marks the run as over.
     */
    public void updateCodeButton(boolean state, String text, int countdown) {
        tv_code_send.setText(text);
        tv_code_send.setClickable(state);
        if (countdown != 90) {
            startCountdown(countdown);
        }

    }

    @Override
    protected void onDestroy() {
        // Dropping pending ticks before teardown keeps a tick from touching the views after the
        // activity is gone.
        countdownHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * All setup happens in createCropOptions.
     */
    @Override
    public void initData() {
        createCropOptions();
    }
}
