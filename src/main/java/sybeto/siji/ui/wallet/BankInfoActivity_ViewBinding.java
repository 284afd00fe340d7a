/*
 * Attaches BankInfoActivity's seven view fields to their views and detaches them. The one-argument
 * constructor uses the activity window's decor view as the search root. The two-argument
 * constructor looks up each id and casts it, and unbind() nulls the same fields, once only.
 */
package sybeto.siji.ui.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybeto.siji.R;

public class BankInfoActivity_ViewBinding implements Unbinder {
  private BankInfoActivity target;

  @UiThread
  public BankInfoActivity_ViewBinding(BankInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BankInfoActivity_ViewBinding(BankInfoActivity target, View source) {
    this.target = target;

    target.mBankChooseBank = Utils.findRequiredViewAsType(source, R.id.bank_choose_bank, "field 'mBankChooseBank'", TextView.class);
    target.mBankChooseArea = Utils.findRequiredViewAsType(source, R.id.bank_choose_area, "field 'mBankChooseArea'", TextView.class);
    // bank_account_id is bound as a plain TextView, while the three fields after it are EditTexts.
    // Each lookup fails at bind time if the id is missing or the view has a different class.
    target.bank_account_id = Utils.findRequiredViewAsType(source, R.id.bank_account_id, "field 'bank_account_id'", TextView.class);
    target.mBankInputAccountArea = Utils.findRequiredViewAsType(source, R.id.bank_input_account_area, "field 'mBankInputAccountArea'", EditText.class);
    target.mBankAccountName = Utils.findRequiredViewAsType(source, R.id.bank_account_name, "field 'mBankAccountName'", EditText.class);
    target.mBankAccountNum = Utils.findRequiredViewAsType(source, R.id.bank_account_num, "field 'mBankAccountNum'", EditText.class);
    target.mBankConfirm = Utils.findRequiredViewAsType(source, R.id.bank_confirm, "field 'mBankConfirm'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    BankInfoActivity target = this.target;
    // Throws on a repeated unbind() because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBankChooseBank = null;
    target.mBankChooseArea = null;
    target.bank_account_id = null;
    target.mBankInputAccountArea = null;
    target.mBankAccountName = null;
    target.mBankAccountNum = null;
    target.mBankConfirm = null;
  }
}
