/*
 * Wires each view field of WalletNoEntActivity to its layout view by id, and clears those fields
 * again on unbind. ButterKnife.bind on the activity builds it with the window's decor view as the
 * search root. Each lookup is required, so a missing id or a view of another class throws at bind
 * time instead of leaving a null field.
 */
package sybeto.siji.ui.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybeto.siji.R;

public class WalletNoEntActivity_ViewBinding implements Unbinder {
  /**
   * Kept until unbind runs; a null value afterwards marks the bindings as already cleared.
   */
  private WalletNoEntActivity target;

  @UiThread
  public WalletNoEntActivity_ViewBinding(WalletNoEntActivity target) {
    // Uses the decor view, so ids anywhere in the activity's window can be found, including those
    // outside the content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WalletNoEntActivity_ViewBinding(WalletNoEntActivity target, View source) {
    this.target = target;

    // The description string names the field in the exception message if this lookup fails.
    target.mWalletWithdrawLl = Utils.findRequiredViewAsType(source, R.id.wallet_withdraw_ll, "field 'mWalletWithdrawLl'", LinearLayout.class);
    target.mWalletBalanceLl = Utils.findRequiredViewAsType(source, R.id.wallet_balance_ll, "field 'mWalletBalanceLl'", LinearLayout.class);
    target.mWalletBankInfo = Utils.findRequiredViewAsType(source, R.id.wallet_bank_info, "field 'mWalletBankInfo'", LinearLayout.class);
    target.mWalletMoneyAll = Utils.findRequiredViewAsType(source, R.id.wallet_money_all, "field 'mWalletMoneyAll'", TextView.class);
    target.mWalletAuditMoney = Utils.findRequiredViewAsType(source, R.id.wallet_audit_money, "field 'mWalletAuditMoney'", TextView.class);
    target.mWalletRechargeLl = Utils.findRequiredViewAsType(source, R.id.wallet_recharge_ll, "field 'mWalletRechargeLl'", LinearLayout.class);
    target.mWalletRechargeTimesLl = Utils.findRequiredViewAsType(source, R.id.wallet_recharge_times_ll, "field 'mWalletRechargeTimesLl'", LinearLayout.class);
    target.mWalletQuanInfo = Utils.findRequiredViewAsType(source, R.id.wallet_quan_info, "field 'mWalletQuanInfo'", LinearLayout.class);
    target.wallet_choucheng_ll = Utils.findRequiredViewAsType(source, R.id.wallet_choucheng_ll, "field 'wallet_choucheng_ll'", LinearLayout.class);
    target.chouchengAll = Utils.findRequiredViewAsType(source, R.id.wallet_choucheng_all, "field 'chouchengAll'", TextView.class);
    target.wallet_ent_all = Utils.findRequiredViewAsType(source, R.id.wallet_ent_all, "field 'wallet_ent_all'", TextView.class);
    target.wallet_ent_ll = Utils.findRequiredViewAsType(source, R.id.wallet_ent_ll, "field 'wallet_ent_ll'", LinearLayout.class);
    target.wallet_ent_money = Utils.findRequiredViewAsType(source, R.id.wallet_ent_money, "field 'wallet_ent_money'", TextView.class);
    target.chouchengSH = Utils.findRequiredViewAsType(source, R.id.wallet_choucheng_money, "field 'chouchengSH'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WalletNoEntActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the field references are cleared. Listeners set on these views by bindClickListeners
    // stay attached to the views themselves.
    target.mWalletWithdrawLl = null;
    target.mWalletBalanceLl = null;
    target.mWalletBankInfo = null;
    target.mWalletMoneyAll = null;
    target.mWalletAuditMoney = null;
    target.mWalletRechargeLl = null;
    target.mWalletRechargeTimesLl = null;
    target.mWalletQuanInfo = null;
    target.wallet_choucheng_ll = null;
    target.chouchengAll = null;

    target.wallet_ent_all = null;
    target.wallet_ent_ll = null;
    target.wallet_ent_money = null;
    target.chouchengSH = null;
  }
}
