/*
 * Binds the nine view fields of FragmentRegisterStep1 to views in an inflated layout and releases
 * them again. The constructor looks up each id with Utils.findRequiredViewAsType, which throws
 * with the quoted field name if a view is missing or has the wrong type. It must therefore run
 * before the fragment touches those fields. unbind nulls every field and the target, so the
 * fragment stops holding the view tree.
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
import sybeto.siji.view.TextEditTextView;

public class FragmentRegisterStep1_ViewBinding implements Unbinder {
  private FragmentRegisterStep1 target;

  @UiThread
  public FragmentRegisterStep1_ViewBinding(FragmentRegisterStep1 target, View source) {
    this.target = target;

    // The quoted field names are used only in the error messages.
    target.id_f_iv = Utils.findRequiredViewAsType(source, R.id.up_id_f_iv, "field 'id_f_iv'", ImageView.class);
    target.id_f_del = Utils.findRequiredViewAsType(source, R.id.up_id_f_del, "field 'id_f_del'", ImageView.class);
    target.up_id_b_iv = Utils.findRequiredViewAsType(source, R.id.up_id_b_iv, "field 'up_id_b_iv'", ImageView.class);
    target.up_id_b_del = Utils.findRequiredViewAsType(source, R.id.up_id_b_del, "field 'up_id_b_del'", ImageView.class);
    target.step1_tip = Utils.findRequiredViewAsType(source, R.id.step1_tip, "field 'step1_tip'", LinearLayout.class);
    target.step1_persion_name = Utils.findRequiredViewAsType(source, R.id.step1_persion_name, "field 'step1_persion_name'", TextEditTextView.class);
    target.step1_persion_id_num = Utils.findRequiredViewAsType(source, R.id.step1_persion_id_num, "field 'step1_persion_id_num'", TextEditTextView.class);
    target.step1_out_ll = Utils.findRequiredViewAsType(source, R.id.step1_out_ll, "field 'step1_out_ll'", LinearLayout.class);
    target.remark = Utils.findRequiredViewAsType(source, R.id.remark, "field 'remark'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentRegisterStep1 target = this.target;
    // A second unbind throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.id_f_iv = null;
    target.id_f_del = null;
    target.up_id_b_iv = null;
    target.up_id_b_del = null;
    target.step1_tip = null;
    target.step1_persion_name = null;
    target.step1_persion_id_num = null;
    target.step1_out_ll = null;
    target.remark = null;
  }
}
