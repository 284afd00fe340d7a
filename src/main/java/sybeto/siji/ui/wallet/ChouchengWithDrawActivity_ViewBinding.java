/*
 * Binds the withdraw screen's fields to views in its layout and releases them again, following
 * ButterKnife's Unbinder contract. The constructor finds each view by id under a root view and
 * assigns it to the matching activity field. unbind clears those same fields. Construction must
 * happen after the activity's content view exists, and unbind may run only once per instance.
 */
package sybeto.siji.ui.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybeto.siji.R;

public class ChouchengWithDrawActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity until unbind. It is set back to null there, which is how a repeated
     * unbind call is detected.
     */
    private ChouchengWithDrawActivity target;

    @UiThread
    public ChouchengWithDrawActivity_ViewBinding(ChouchengWithDrawActivity target) {
        // Uses the window's decor view as the search root, so every id is looked up across the
        // activity's whole view tree.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChouchengWithDrawActivity_ViewBinding(ChouchengWithDrawActivity target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field if the id is missing under source or
        // the view has a different type. A layout lacking any of these ids therefore fails here
        // rather than leaving a null field behind.
        target.mInputMoney = Utils.findRequiredViewAsType(source, R.id.input_money, "field 'mInputMoney'", EditText.class);
        target.mCurrentMoney = Utils.findRequiredViewAsType(source, R.id.current_money, "field 'mCurrentMoney'", TextView.class);
        target.mConfirm = Utils.findRequiredViewAsType(source, R.id.confirm, "field 'mConfirm'", TextView.class);
        target.tip = Utils.findRequiredViewAsType(source, R.id.tip, "field 'tip'", TextView.class);
        target.bank_account_info = Utils.findRequiredViewAsType(source, R.id.bank_account_info, "field 'bank_account_info'", TextView.class);
        target.zfb_checked = Utils.findRequiredViewAsType(source, R.id.zfb_checked, "field 'zfb_checked'", ImageView.class);
        target.wx_checked = Utils.findRequiredViewAsType(source, R.id.wx_checked, "field 'wx_checked'", ImageView.class);
        target.card_Layout = Utils.findRequiredViewAsType(source, R.id.card_Layout, "field 'card_Layout'", LinearLayout.class);
        target.zfb_Layout = Utils.findRequiredViewAsType(source, R.id.zfb_Layout, "field 'zfb_Layout'", LinearLayout.class);
        target.wx_layout = Utils.findRequiredViewAsType(source, R.id.wx_layout, "field 'wx_layout'", LinearLayout.class);
        target.zfb_nickname = Utils.findRequiredViewAsType(source, R.id.zfb_nickname, "field 'zfb_nickname'", TextView.class);
        target.zuidi = Utils.findRequiredViewAsType(source, R.id.zuidi, "field 'zuidi'", TextView.class);
        target.wx_nickname = Utils.findRequiredViewAsType(source, R.id.wx_nickname, "field 'wx_nickname'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChouchengWithDrawActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so a second unbind stops at the check above instead of
        // clearing again.
        this.target = null;

        // Nulling every bound field drops the activity's references to its views once the caller
        // is done with them.
        target.mInputMoney = null;
        target.mCurrentMoney = null;
        target.mConfirm = null;
        target.tip = null;
        target.bank_account_info = null;
        target.zfb_checked = null;
        target.wx_checked = null;
        target.card_Layout = null;
        target.zfb_Layout = null;
        target.wx_layout = null;
        target.zfb_nickname = null;
        target.zuidi = null;
        target.wx_nickname = null;
    }
}
