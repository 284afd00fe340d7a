/*
 * Resets the driver's transaction password: the driver enters the mobile number, an SMS code and
 * the new password twice, and the submit handler validates them before passing them to an
 * AccountPresenter. The get-code label asks the presenter to send an SMS. onCodeSent then starts a
 * countdown at 90, and each updateCountdown call relabels the get-code view and sets whether it
 * can be clicked. onDealPasswordSet closes the screen. The login, license, ID and account-check
 * callbacks required by AccountView are left empty here.
 */
package sybeto.siji.ui.setting;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.lansabex.core.utils.CacheUtils;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.core.utils.ToastUtils;

import java.util.Objects;

import sybeto.siji.R;
import sybeto.siji.base.BasePresenter;
import sybeto.siji.base.BaseActivity;
import sybeto.siji.model.DriverLoginModel;
import sybeto.siji.ui.login.AccountPresenter;
import sybeto.siji.ui.login.AccountView;

/**
 * 重置交易密码
 */
public class ResetPwdActivity extends BaseActivity implements AccountView {

    @BindView(R.id.et_mobile_setting)
    EditText etMobileSetting;
    @BindView(R.id.et_code_reset_pwd)
    EditText etCodeResetPwd;
    @BindView(R.id.tv_getCode_reset_pwd)
    TextView tvGetCodeResetPwd;
    @BindView(R.id.et_pwd_reset_pwd)
    EditText etPwdResetPwd;
    @BindView(R.id.et_again_pwd_reset_pwd)
    EditText etAgainPwdResetPwd;
    @BindView(R.id.reset_pwd_submit)
    Button resetPwdSubmit;

    @Override
    public int getLayoutId() {
        return R.layout.activity_reset_pwd;
    }

    @Override
    public BasePresenter createPresenter() {
        // The base class's presenter is always an AccountPresenter here, which is what the casts
        // to AccountPresenter in the click and countdown handlers rely on.
        return createCropOptions();
    }

    @Override
    public void initData() {
        getCenterText().setText("重置交易密码");
    }

    public AccountPresenter createCropOptions() {
        return new AccountPresenter(this);
    }

    @Override
    public void onLoginSuccess(DriverLoginModel loginModel) {

    }

    @Override
    public void updateCountdown(boolean clickable, String text, int countdown) {
        tvGetCodeResetPwd.setText(text);
        tvGetCodeResetPwd.setClickable(clickable);
        // A value of 90 is the starting value passed by onCodeSent and is not fed back. Any other
        // value is handed back to startCountdown, so each update with, say, 57 asks the presenter
        // to continue from 57.
        if (countdown != 90) {
            // The presenter is null-checked here, unlike onCodeSent.
            if (null != presenter) {
                ((AccountPresenter) presenter).startCountdown(countdown);
            }
        }
    }
    @Override
    public void onCodeSent() {
        ((AccountPresenter) presenter).startCountdown(90);
    }
    @Override
    public void onDealPasswordSet() {
        // Called by the presenter once the password has been set; the screen simply closes.
        finish();
    }

    @OnClick({R.id.reset_pwd_submit, R.id.tv_getCode_reset_pwd})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.reset_pwd_submit:
                // Fields are read raw without trimming, so surrounding spaces count toward length
                // and equality checks.
                String mobile = etMobileSetting.getText().toString();
                String code = etCodeResetPwd.getText().toString();
                String pwd = etPwdResetPwd.getText().toString();
                String pwdAgain = etAgainPwdResetPwd.getText().toString();
                if (TextUtils.isEmpty(mobile)) {
                    ToastUtils.showToastOnUiThread(context, "请输入手机号");
                    return;
                }
                if (!StringUtils.isMobile(mobile)) {
                    ToastUtils.showToastOnUiThread(context, "手机号格式不正确，请修改");
                    return;
                }
                // The length check runs before the empty check, so an empty password already stops
                // here with the six-digit message.
                if (pwd.length() < 6) {
                    ToastUtils.showToastOnUiThread(context, "请输入6位数字交易密码");
                    return;
                }
                if (TextUtils.isEmpty(pwd)) {
                    ToastUtils.showToastOnUiThread(context, "请输入交易密码");
                    return;
                }
                if (TextUtils.isEmpty(pwdAgain)) {
                    ToastUtils.showToastOnUiThread(context, "请再次输入交易密码");
                    return;
                }
                if (!pwd.equals(pwdAgain)) {
                    ToastUtils.showToastOnUiThread(context, "两次输入密码不一致");
                    return;
                }
                // The typed mobile must equal the number cached under "mobile", which defaults to
                // an empty string. A well-formed number that differs from the cached one is
                // rejected before any request is made.
                if (!Objects.equals((String) CacheUtils.get(context, "mobile",""), mobile)){
                    ToastUtils.showToastOnUiThread(context, "请输入当前注册的手机号");
                    return;
                }
                ((AccountPresenter) presenter).setDealPassword(context, mobile, code, pwd);
                break;
            case R.id.tv_getCode_reset_pwd:
                // Sending a code only needs a well-formed number; unlike submission, it is not
                // compared with the cached mobile.
                if (StringUtils.isMobile(etMobileSetting.getText().toString())) {
                    ((AccountPresenter) presenter).sendSmsCode(context, etMobileSetting.getText().toString());
                } else {
                    ToastUtils.showToastOnUiThread(context, "手机号格式不正确，请修改");
                }
                break;
        }
    }

    @Override
    public void onLicenseVerified() {

    }

    @Override
    public void onIdVerified() {

    }

    @Override
    public void onAccountChecked() {

    }

}
