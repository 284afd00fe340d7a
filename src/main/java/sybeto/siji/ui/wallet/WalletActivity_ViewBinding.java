/*
 * Fills WalletActivity's view fields by looking up each id in a root view, and clears them again
 * on unbind. The one-argument constructor uses the activity window's decor view as that root.
 * ButterKnife's findRequiredViewAsType throws if an id is missing or the view has another type, so
 * a layout change surfaces here as an error naming the field.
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

public class WalletActivity_ViewBinding implements Unbinder {
    private WalletActivity target;

    @UiThread
    public WalletActivity_ViewBinding(WalletActivity target) {
        // Searches the whole window, so every bound id must be present in the activity's content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WalletActivity_ViewBinding(WalletActivity target, View source) {
        this.target = target;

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
        target.chouchengSH = Utils.findRequiredViewAsType(source, R.id.wallet_choucheng_money, "field 'chouchengSH'", TextView.class);
        target.inside_money = Utils.findRequiredViewAsType(source, R.id.inside_money, "field 'inside_money'", TextView.class);
    }

    /**
     * Clears the target reference before nulling the fields. A second call therefore finds it null
     * and throws instead of clearing twice. After this call the activity's bound fields are null,
     * so any code still touching them would fail.
     */
    @Override
    @CallSuper
    public void unbind() {
        WalletActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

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
        target.chouchengSH = null;
        target.inside_money = null;
    }
}
