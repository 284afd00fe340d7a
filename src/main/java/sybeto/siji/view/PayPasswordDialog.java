/*
 * Centered dialog that collects a payment password in a PasswordView, runs it through
 * SignUtils.encrypt and passes the result to the ResultCallback given at construction. onCreate
 * builds the view. show() then stretches the window to full width, clears the focus-blocking flags
 * and forces the soft keyboard visible, so typing reaches the password view. The dialog does not
 * dismiss itself when the password completes, so the caller decides when to close it. The cancel
 * icon and the reset-password link both dismiss it.
 */
package sybeto.siji.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lansabex.core.utils.SignUtils;

import com.apkfuns.logutils.LogUtils;

import sybeto.siji.R;
import sybeto.siji.ui.setting.ResetPwdActivity;
import sybeto.siji.utils.DialogUtils;

/**
 * 输入支付密码对话框
 */
public class PayPasswordDialog extends Dialog {

    DialogUtils.ResultCallback checkStatusCallBack;

    private PasswordView passwordView;

    public PayPasswordDialog(Context context, DialogUtils.ResultCallback checkStatusCallBack) {
        super(context);
        this.checkStatusCallBack = checkStatusCallBack;
    }


    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = WindowManager.LayoutParams.FILL_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(layoutParams);
        // Clearing FLAG_NOT_FOCUSABLE and FLAG_ALT_FOCUSABLE_IM lets the window take focus and
        // work with the input method, which the always-visible soft input mode relies on.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }


    /**
     * passwordView is assigned in onCreate, which runs on the first show(), so calling this before
     * showing throws a NullPointerException.
     */
    public void clearPwd() {
        passwordView.reset();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final View root = View.inflate(getContext(), R.layout.dialog_pay_pwd, null);
        root.setLayoutParams(new ViewGroup.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        passwordView = findViewById(R.id.passwordView);
        passwordView.setPasswordListener(new PasswordView.PasswordListener() {
            @Override
            public void passwordChange(String password) {

            }
            @Override
            public void passwordComplete() {
                LogUtils.e("passwordComplete", "passwordComplete");
                // Runs once the view holds a full password. Only success is ever called from this
                // class, never fail.
                checkStatusCallBack.success(SignUtils.encrypt(passwordView.getPassword()));
            }
            @Override
            public void keyEnterPress(String password, boolean isConfirm) {
                // The password itself is masked in the log, and only the confirm flag is written.
                LogUtils.e("keyEnterPress", "密码:***," + isConfirm);
            }
        });
        //设置不显示光标
        passwordView.setCursorEnable(false);
        //  设置 密码框 样式
        passwordView.setMode(PasswordView.Mode.RECT);
        ((ImageView) findViewById(R.id.img_cancle_pay)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ((TextView) findViewById(R.id.tv_forget_pay_pwd)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before starting ResetPwdActivity, without calling the result callback.
                dismiss();
                getContext().startActivity(new Intent(getContext(), ResetPwdActivity.class));
            }
        });
    }
}
