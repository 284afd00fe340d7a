/*
 * Binds the views of FragmentRegisterStep2 from a layout root and releases them again. The
 * constructor looks up each id under source and assigns it to the matching field of target,
 * failing with the quoted field name if a view is missing or has the wrong type. unbind nulls
 * those fields so the fragment no longer holds its views.
 */
package sybeto.siji.ui.register;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybeto.siji.R;

public class FragmentRegisterStep2_ViewBinding implements Unbinder {
    private FragmentRegisterStep2 target;

    @UiThread
    public FragmentRegisterStep2_ViewBinding(FragmentRegisterStep2 target, View source) {
        // Kept so that unbind knows whose fields to clear.
        this.target = target;

        target.jsz_f_iv = Utils.findRequiredViewAsType(source, R.id.up_jsz_f_iv, "field 'jsz_f_iv'", ImageView.class);
        target.jsz_f_del = Utils.findRequiredViewAsType(source, R.id.up_jsz_f_del, "field 'jsz_f_del'", ImageView.class);
        target.up_jsz_b_iv = Utils.findRequiredViewAsType(source, R.id.up_jsz_b_iv, "field 'up_jsz_b_iv'", ImageView.class);
        target.up_jsz_b_del = Utils.findRequiredViewAsType(source, R.id.up_jsz_b_del, "field 'up_jsz_b_del'", ImageView.class);
        target.step2_tip = Utils.findRequiredViewAsType(source, R.id.step2_tip, "field 'step2_tip'", LinearLayout.class);
        target.remark = Utils.findRequiredViewAsType(source, R.id.remark, "field 'remark'", TextView.class);
        target.remark2 = Utils.findRequiredViewAsType(source, R.id.remark2, "field 'remark2'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FragmentRegisterStep2 target = this.target;
        // A second unbind throws, because the first one has already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.jsz_f_iv = null;
        target.jsz_f_del = null;
        target.up_jsz_b_iv = null;
        target.up_jsz_b_del = null;
        target.step2_tip = null;
        target.remark = null;
        target.remark2 = null;
    }
}
