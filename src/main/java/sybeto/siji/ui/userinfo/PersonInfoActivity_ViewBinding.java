/*
 * Fills four TextView fields of PersonInfoActivity with views found by layout id under a root
 * view, and sets them to null in unbind. The one-argument constructor uses the activity's decor
 * view as that root. The first unbind sets target to null, so a second call throws.
 */
package sybeto.siji.ui.userinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybeto.siji.R;

public class PersonInfoActivity_ViewBinding implements Unbinder {
  private PersonInfoActivity target;

  @UiThread
  public PersonInfoActivity_ViewBinding(PersonInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonInfoActivity_ViewBinding(PersonInfoActivity target, View source) {
    this.target = target;

    // A missing id, or a view that is not a TextView, raises an exception naming the field in the
    // quoted text, and binding stops there.
    target.mStep1Name = Utils.findRequiredViewAsType(source, R.id.step1_name, "field 'mStep1Name'", TextView.class);
    target.mStep1Idcard = Utils.findRequiredViewAsType(source, R.id.step1_idcard, "field 'mStep1Idcard'", TextView.class);
    target.mStep1ContactName = Utils.findRequiredViewAsType(source, R.id.step1_contact_name, "field 'mStep1ContactName'", TextView.class);
    target.mStep1ContactPhone = Utils.findRequiredViewAsType(source, R.id.step1_contact_phone, "field 'mStep1ContactPhone'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStep1Name = null;
    target.mStep1Idcard = null;
    target.mStep1ContactName = null;
    target.mStep1ContactPhone = null;
  }
}
