/*
 * Binds the WithDrawActivity views for the withdrawal form: the amount input, current balance,
 * confirm button, tip and zuidi labels, and the card, zfb and wx rows with their check marks and
 * nicknames. Construction looks up each id under the given root and fails fast if one is missing
 * or has the wrong class; unbind nulls every field and refuses to run twice.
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

public class WithDrawActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind, and the null check in unbind relies on this.
   */
  private WithDrawActivity target;

  @UiThread
  public WithDrawActivity_ViewBinding(WithDrawActivity target) {
    // With no root given, it searches the activity's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WithDrawActivity_ViewBinding(WithDrawActivity target, View source) {
    this.target = target;

    // The quoted field name only feeds the exception message when the view is missing or is not an
    // EditText.
    target.mInputMoney = Utils.findRequiredViewAsType(source, R.id.input_money, "field 'mInputMoney'", EditText.class);
    target.card_Layout = Utils.findRequiredViewAsType(source, R.id.card_Layout, "field 'card_Layout'", LinearLayout.class);
    target.zfb_Layout = Utils.findRequiredViewAsType(source, R.id.zfb_Layout, "field 'zfb_Layout'", LinearLayout.class);
    target.wx_layout = Utils.findRequiredViewAsType(source, R.id.wx_layout, "field 'wx_layout'", LinearLayout.class);
    target.bank_account_info = Utils.findRequiredViewAsType(source, R.id.bank_account_info, "field 'bank_account_info'", TextView.class);
    target.zfb_checked = Utils.findRequiredViewAsType(source, R.id.zfb_checked, "field 'zfb_checked'", ImageView.class);
    target.wx_checked = Utils.findRequiredViewAsType(source, R.id.wx_checked, "field 'wx_checked'", ImageView.class);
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
    WithDrawActivity target = this.target;
    // Guards against a second unbind, which would otherwise pass silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the field references only; the views and any listeners on them are left as they are.
    target.mInputMoney = null;
    target.card_Layout = null;
    target.zfb_Layout = null;
    target.wx_layout = null;
    target.bank_account_info = null;
    target.zfb_checked = null;
    target.wx_checked = null;
    target.mCurrentMoney = null;
    target.mConfirm = null;
    target.tip = null;
    target.zuidi = null;
    target.zfb_nickname = null;
    target.wx_nickname = null;
  }
}
