/*
 * Binds RegisterActivity's step indicators, Next button and other views, then clears them again.
 * The one-argument constructor uses the window's decor view as the root, so the layout must
 * already be set for the lookups to succeed. Both constructors end in the same lookups, and unbind
 * nulls each field and refuses a second call.
 */
package sybeto.siji.ui.register;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybeto.siji.R;

public class RegisterActivity_ViewBinding implements Unbinder {
    private RegisterActivity target;

    @UiThread
    public RegisterActivity_ViewBinding(RegisterActivity target) {
        // Delegates to the two-argument form with the whole window as the search root.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RegisterActivity_ViewBinding(RegisterActivity target, View source) {
        this.target = target;

        target.mRegisterNext = Utils.findRequiredViewAsType(source, R.id.register_next, "field 'mRegisterNext'", Button.class);
        target.mRegisterStep1 = Utils.findRequiredViewAsType(source, R.id.register_step1, "field 'mRegisterStep1'", TextView.class);
        target.mRegisterStep2 = Utils.findRequiredViewAsType(source, R.id.register_step2, "field 'mRegisterStep2'", TextView.class);
        target.mRegisterStep3 = Utils.findRequiredViewAsType(source, R.id.register_step3, "field 'mRegisterStep3'", TextView.class);
        target.mReRegister = Utils.findRequiredViewAsType(source, R.id.re_register, "field 'mReRegister'", TextView.class);
        target.mRegisterStepTv1 = Utils.findRequiredViewAsType(source, R.id.register_step1_tv, "field 'mRegisterStepTv1'", TextView.class);
        target.mRegisterStepTv2 = Utils.findRequiredViewAsType(source, R.id.register_step2_tv, "field 'mRegisterStepTv2'", TextView.class);
        target.mRegisterStepTv3 = Utils.findRequiredViewAsType(source, R.id.register_step3_tv, "field 'mRegisterStepTv3'", TextView.class);
        // v1 and v2 are fetched as plain View with no type check, and the error message names the
        // id rather than the field stepLineOne or stepLineTwo.
        target.stepLineOne = Utils.findRequiredView(source, R.id.v1, "field 'v1'");
        target.stepLineTwo = Utils.findRequiredView(source, R.id.v2, "field 'v2'");

        target.kefudianhua = Utils.findRequiredViewAsType(source, R.id.kefudianhua, "field 'kefudianhua'", TextView.class);
        // out_ll must be a RelativeLayout in the layout, or the cast check fails here.
        target.out_ll = Utils.findRequiredViewAsType(source, R.id.out_ll, "field 'out_ll'", RelativeLayout.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        // The local copy lets target be cleared first, so a second call sees null and throws.
        RegisterActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRegisterNext = null;
        target.mRegisterStep1 = null;
        target.mRegisterStep2 = null;
        target.mRegisterStep3 = null;
        target.mReRegister = null;
        target.mRegisterStepTv1 = null;
        target.mRegisterStepTv2 = null;
        target.mRegisterStepTv3 = null;
        target.stepLineOne = null;
        target.stepLineTwo = null;
        target.kefudianhua = null;
        target.out_ll = null;
    }
}
