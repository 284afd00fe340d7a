/*
 * Fills the view fields of PersonInfoActivity2 with views found by layout id, and clears them
 * again in unbind. The one-argument constructor uses the activity's window decor view as the root
 * and hands off to the two-argument constructor, which searches under any root view given to it.
 * unbind can run only once: it sets target to null, so a second call throws.
 */
package sybeto.siji.ui.userinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hedan.textdrawablelibrary.TextViewDrawable;

import sybeto.siji.R;
import sybeto.siji.view.TextEditTextView;

public class PersonInfoActivity2_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. unbind sets it to null, which marks this binder as used
   * up.
   */
  private PersonInfoActivity2 target;

  @UiThread
  public PersonInfoActivity2_ViewBinding(PersonInfoActivity2 target) {
    // The decor view is the window's top view, so every id in the activity's content layout can be
    // found under it. The content view must already be set before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonInfoActivity2_ViewBinding(PersonInfoActivity2 target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the quoted field if the id is absent under source or
    // the view is not of the given class. A layout missing any one of these views therefore stops
    // binding at that line.
    target.remark_top = Utils.findRequiredViewAsType(source, R.id.remark_top, "field 'remark_top'", TextViewDrawable.class);
    target.step1_persion_name = Utils.findRequiredViewAsType(source, R.id.step1_persion_name, "field 'step1_persion_name'", TextEditTextView.class);
    target.step1_persion_id_num = Utils.findRequiredViewAsType(source, R.id.step1_persion_id_num, "field 'step1_persion_id_num'", TextEditTextView.class);
    // The fields id_f_iv and id_f_del are bound to ids that carry an up_ prefix their field names
    // lack. Renaming one side means updating the other by hand.
    target.id_f_iv = Utils.findRequiredViewAsType(source, R.id.up_id_f_iv, "field 'id_f_iv'", ImageView.class);
    target.id_f_del = Utils.findRequiredViewAsType(source, R.id.up_id_f_del, "field 'id_f_del'", ImageView.class);
    target.up_id_b_iv = Utils.findRequiredViewAsType(source, R.id.up_id_b_iv, "field 'up_id_b_iv'", ImageView.class);
    target.up_id_b_del = Utils.findRequiredViewAsType(source, R.id.up_id_b_del, "field 'up_id_b_del'", ImageView.class);
    target.next = Utils.findRequiredViewAsType(source, R.id.register_next, "field 'next'", Button.class);
    target.caozuo_tip = Utils.findRequiredViewAsType(source, R.id.caozuo_tip, "field 'caozuo_tip'", TextView.class);
    target.remark1 = Utils.findRequiredViewAsType(source, R.id.remark1, "field 'remark1'", TextViewDrawable.class);
    target.remark2 = Utils.findRequiredViewAsType(source, R.id.remark2, "field 'remark2'", TextViewDrawable.class);
    target.step1_tip = Utils.findRequiredViewAsType(source, R.id.step1_tip, "field 'step1_tip'", LinearLayout.class);
    target.out_ll = Utils.findRequiredViewAsType(source, R.id.out_ll, "field 'out_ll'", LinearLayout.class);
    target.kefudianhua = Utils.findRequiredViewAsType(source, R.id.kefudianhua, "field 'kefudianhua'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonInfoActivity2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means any later unbind fails at the null check above
    // instead of repeating the work.
    this.target = null;

    target.remark_top = null;
    target.step1_persion_name = null;
    target.step1_persion_id_num = null;
    target.id_f_iv = null;
    target.id_f_del = null;
    target.up_id_b_iv = null;
    target.up_id_b_del = null;
    target.next = null;
    target.caozuo_tip = null;
    target.remark1 = null;
    target.remark2 = null;
    target.step1_tip = null;
    target.out_ll = null;
    target.kefudianhua = null;
  }
}
