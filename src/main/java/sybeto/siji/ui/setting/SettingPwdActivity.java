/*
 * Screen for setting a trade password: the user types it twice and taps submit, which runs local
 * checks in order. Each failed check shows a toast and leaves the screen open. Input that passes
 * every check is encrypted and posted to the server. A successful response records in the cache
 * that a password now exists and closes the screen.
 */
package sybeto.siji.ui.setting;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import cn.lansabex.core.callback.ApiCallback;
import cn.lansabex.core.utils.CacheUtils;
import cn.lansabex.core.utils.SignUtils;
import cn.lansabex.core.utils.ToastUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.List;

import sybeto.siji.R;
import sybeto.siji.base.BasePresenter;
import sybeto.siji.base.BaseActivity;
import sybeto.siji.utils.ApiUrls;
import sybeto.siji.utils.DialogUtils;

/**
 * 设置交易密码
 */
public class SettingPwdActivity extends BaseActivity {


    @BindView(R.id.et_pwd_setting)
    EditText etPwdSetting;
    @BindView(R.id.et_again_pwd_setting)
    EditText etAgainPwdSetting;
    @BindView(R.id.set_pwd_submit)
    Button setPwdSubmit;

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting_pwd;
    }


    @Override
    public void initData() {
        getCenterText().setText("设置交易密码");

    }

    @Override
    public BasePresenter createPresenter() {
        // No presenter is used; the request is sent directly from this activity.
        return null;
    }



    @OnClick({R.id.set_pwd_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.set_pwd_submit:
                String pwd = etPwdSetting.getText().toString();
                String again_pwd = etAgainPwdSetting.getText().toString();
                // Checks stop at the first failure: empty, shorter than 6 characters, empty
                // confirmation, mismatch. For example, "12345" fails the length check before the
                // confirmation is read.
                if (TextUtils.isEmpty(pwd)) {
                    ToastUtils.showToastOnUiThread(context, "请输入密码");
                    return;
                }
                if (pwd.length() < 6) {
                    ToastUtils.showToastOnUiThread(context, "请输入6位数字交易密码");
                    return;
                }
                if (TextUtils.isEmpty(again_pwd)) {
                    ToastUtils.showToastOnUiThread(context, "请再次确认密码");
                    return;
                }
                // A mismatch is the only failure that also hides the keyboard.
                if (!again_pwd.equals(pwd)) {
                    ToastUtils.showToastOnUiThread(context, "两次密码输入不一致");
                    // 延时执行关闭软键盘的操作
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            DialogUtils.hideKeyboard((Activity) context);
                        }
                    }, 200);
                    return;
                }
                submitTradePassword(pwd);
                break;
        }
    }


    private void submitTradePassword(String pwd) {
        // The password is passed through SignUtils.encrypt and sent as deal_password; the typed
        // text itself is not put in the request.
        PostRequest<List<String>> request = OkGo.<List<String>>post(ApiUrls.setPasswordUrl)
                .params("deal_password", SignUtils.encrypt(pwd));
        request.execute(new ApiCallback<List<String>>(context) {
            @Override
            public void onSuccess(Response<List<String>> response) {
                // Stores the string "1" under is_password before finishing, so a later read of
                // that cache key returns "1".
                CacheUtils.put(SettingPwdActivity.this.context, "is_password", "1");
                finish();
            }
        });
    }
}
