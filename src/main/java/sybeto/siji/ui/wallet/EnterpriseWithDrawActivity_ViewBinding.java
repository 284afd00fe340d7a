/*
 * Connects the enterprise withdraw screen's fields to views in its layout and later clears them,
 * following ButterKnife's Unbinder contract. Either constructor resolves each view by id under a
 * root view and stores it in the activity's field. unbind nulls the same set of fields. The
 * activity's content must already be inflated when binding runs, and unbind is valid only once per
 * binding.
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

public class EnterpriseWithDrawActivity_ViewBinding implements Unbinder {
    /**
     * Kept until unbind; null afterward, which marks this binding as spent.
     */
    private EnterpriseWithDrawActivity target;

    @UiThread
    public EnterpriseWithDrawActivity_ViewBinding(EnterpriseWithDrawActivity target) {
        // The window's decor view serves as the root, so ids are searched through the full
        // activity view hierarchy.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EnterpriseWithDrawActivity_ViewBinding(EnterpriseWithDrawActivity target, View source) {
        this.target = target;

        // A missing id or a view of another type makes the lookup throw with the quoted field name
        // in the message. The screen fails fast instead of running with a null view.
        target.mInputMoney = Utils.findRequiredViewAsType(source, R.id.input_money, "field 'mInputMoney'", EditText.class);
        target.card_Layout = Utils.findRequiredViewAsType(source, R.id.card_Layout, "field 'card_Layout'", LinearLayout.class);
        target.zfb_Layout = Utils.findRequiredViewAsType(source, R.id.zfb_Layout, "field 'zfb_Layout'", LinearLayout.class);
        target.wx_layout = Utils.findRequiredViewAsType(source, R.id.wx_layout, "field 'wx_layout'", LinearLayout.class);
        target.bank_account_info = Utils.findRequiredViewAsType(source, R.id.bank_account_info, "field 'bank_account_info'", TextView.class);
        target.zfb_checked = Utils.findRequiredViewAsType(source, R.id.zfb_checked, "field 'zfb_checked'", ImageView.class);
        target.wx_checked = Utils.findRequiredViewAsType(source, R.id.wx_checked, "field 'wx_checked'", ImageView.class);
        // tip_left_ll is bound as a LinearLayout, so the layout must declare that id on a
        // LinearLayout or a subclass of it.
        target.tip_left_ll = Utils.findRequiredViewAsType(source, R.id.tip_left_ll, "field 'tip_left_ll'", LinearLayout.class);
        target.mCurrentMoney = Utils.findRequiredViewAsType(source, R.id.current_money, "field 'mCurrentMoney'", TextView.class);
        target.mConfirm = Utils.findRequiredViewAsType(source, R.id.confirm, "field 'mConfirm'", TextView.class);
        target.tip = Utils.findRequiredViewAsType(source, R.id.tip, "field 'tip'", TextView.class);
        target.zuidi = Utils.findRequiredViewAsType(source, R.id.zuidi, "field 'zuidi'", TextView.class);
        target.zfb_nickname = Utils.findRequiredViewAsType(source, R.id.zfb_nickname, "field 'zfb_nickname'", TextView.class);
        target.wx_nickname = Utils.findRequiredViewAsType(source, R.id.wx_nickname, "field 'wx_nickname'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EnterpriseWithDrawActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first so that any later unbind call throws at the check above.
        this.target = null;

        // Every field assigned in the constructor is nulled here, releasing the views held by the
        // activity.
        target.mInputMoney = null;
        target.card_Layout = null;
        target.zfb_Layout = null;
        target.wx_layout = null;
        target.bank_account_info = null;
        target.zfb_checked = null;
        target.wx_checked = null;
        target.tip_left_ll = null;
        target.mCurrentMoney = null;
        target.mConfirm = null;
        target.tip = null;
        target.zuidi = null;
        target.zfb_nickname = null;
        target.wx_nickname = null;
    }
}
