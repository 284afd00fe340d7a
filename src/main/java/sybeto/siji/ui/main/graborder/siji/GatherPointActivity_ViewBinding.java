/*
 * Binds the single tip label of GatherPointActivity, searching from the window's decor view when
 * no root is given, and clears it again on unbind.
 */
package sybeto.siji.ui.main.graborder.siji;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybeto.siji.R;

public class GatherPointActivity_ViewBinding implements Unbinder {
  private GatherPointActivity target;

  @UiThread
  public GatherPointActivity_ViewBinding(GatherPointActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GatherPointActivity_ViewBinding(GatherPointActivity target, View source) {
    this.target = target;

    target.tip = Utils.findRequiredViewAsType(source, R.id.tip, "field 'tip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GatherPointActivity target = this.target;
    // A second unbind throws, because the first one already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tip = null;
  }
}
