/*
 * Binds the reset-password activity's six views and routes clicks on the get-code label and the
 * submit button to onViewClicked through debouncing listeners. The two view references kept here
 * exist so that unbind can detach those listeners. unbind first clears the activity's fields, then
 * the listeners, and can run only once.
 */
package sybeto.siji.ui.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sybeto.siji.R;

public class ResetPwdActivity_ViewBinding implements Unbinder {
    private ResetPwdActivity target;

    /**
     * These views are kept so unbind can remove the click listener from the same views that
     * received it.
     */
    private View tvGetCodeView;
    private View resetPwdSubmitView;

    @UiThread
    public ResetPwdActivity_ViewBinding(ResetPwdActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ResetPwdActivity_ViewBinding(final ResetPwdActivity target, View source) {
        this.target = target;

        target.etMobileSetting = Utils.findRequiredViewAsType(source, R.id.et_mobile_setting, "field 'etMobileSetting'", EditText.class);
        target.etCodeResetPwd = Utils.findRequiredViewAsType(source, R.id.et_code_reset_pwd, "field 'etCodeResetPwd'", EditText.class);
        // findRequiredView fails with the quoted description if the id is missing from the layout.
        // castView then checks the view's type before it is assigned to the field.
        View view = Utils.findRequiredView(source, R.id.tv_getCode_reset_pwd, "field 'tvGetCodeResetPwd' and method 'onViewClicked'");
        target.tvGetCodeResetPwd = Utils.castView(view, R.id.tv_getCode_reset_pwd, "field 'tvGetCodeResetPwd'", TextView.class);
        tvGetCodeView = view;
        // DebouncingOnClickListener suppresses a repeat click that lands right after a handled
        // one, so a double tap does not send two code requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.etPwdResetPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd_reset_pwd, "field 'etPwdResetPwd'", EditText.class);
        target.etAgainPwdResetPwd = Utils.findRequiredViewAsType(source, R.id.et_again_pwd_reset_pwd, "field 'etAgainPwdResetPwd'", EditText.class);
        // The local view variable is reused for the second clickable view; its own reference is
        // stored separately below.
        view = Utils.findRequiredView(source, R.id.reset_pwd_submit, "field 'resetPwdSubmit' and method 'onViewClicked'");
        target.resetPwdSubmit = Utils.castView(view, R.id.reset_pwd_submit, "field 'resetPwdSubmit'", Button.class);
        resetPwdSubmitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        ResetPwdActivity target = this.target;
        // The target is nulled on the first call, so calling unbind twice throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etMobileSetting = null;
        target.etCodeResetPwd = null;
        target.tvGetCodeResetPwd = null;
        target.etPwdResetPwd = null;
        target.etAgainPwdResetPwd = null;
        target.resetPwdSubmit = null;

        // The anonymous listeners capture the activity, so detaching them stops the views from
        // keeping it reachable after unbind.
        tvGetCodeView.setOnClickListener(null);
        tvGetCodeView = null;
        resetPwdSubmitView.setOnClickListener(null);
        resetPwdSubmitView = null;
    }
}
