/*
 * Binds the ten @BindView fields of RateOfProgress by looking up each id in the activity's view
 * tree, and nulls all of them in unbind. The target reference is kept only until unbind, and a
 * second unbind throws. Every lookup is required, so the layout from getLayoutId must contain each
 * id with a matching view type.
 */
package sybeto.siji.ui.main.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybeto.siji.R;
import sybeto.siji.view.MyProgressView;

public class RateOfProgress_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; it is set to null in unbind, which marks the binding as
   * cleared.
   */
  private RateOfProgress target;

  @UiThread
  public RateOfProgress_ViewBinding(RateOfProgress target) {
    // Delegates to the two-argument constructor, using the decor view as the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RateOfProgress_ViewBinding(RateOfProgress target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the found view cannot be cast to the given class.
    // The string names the field for that error.
    target.target_tv = Utils.findRequiredViewAsType(source, R.id.target_tv, "field 'target_tv'", TextView.class);
    target.buzhu_tv = Utils.findRequiredViewAsType(source, R.id.buzhu_tv, "field 'buzhu_tv'", TextView.class);
    // progress_view must be a MyProgressView, not only a plain View, or the typed lookup fails.
    target.progress_view = Utils.findRequiredViewAsType(source, R.id.progress_view, "field 'progress_view'", MyProgressView.class);
    target.weekcount_tv = Utils.findRequiredViewAsType(source, R.id.weekcount_tv, "field 'weekcount_tv'", TextView.class);
    target.remainingnumber_tv = Utils.findRequiredViewAsType(source, R.id.remainingnumber_tv, "field 'remainingnumber_tv'", TextView.class);
    target.encouragement_tv = Utils.findRequiredViewAsType(source, R.id.encouragement_tv, "field 'encouragement_tv'", TextView.class);
    target.dayBuzhu = Utils.findRequiredViewAsType(source, R.id.day_buzhu_tv, "field 'dayBuzhu'", TextView.class);
    target.allBuzhu = Utils.findRequiredViewAsType(source, R.id.all_buzhu_tv, "field 'allBuzhu'", TextView.class);
    target.ll_left = Utils.findRequiredViewAsType(source, R.id.ll_left, "field 'll_left'", LinearLayout.class);
    target.ll_right = Utils.findRequiredViewAsType(source, R.id.ll_right, "field 'll_right'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RateOfProgress target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a repeated unbind reaches the exception above rather than
    // nulling the fields again.
    this.target = null;

    // Nulling every bound field drops the activity's references to its views once the binding is
    // released.
    target.target_tv = null;
    target.buzhu_tv = null;
    target.progress_view = null;
    target.weekcount_tv = null;
    target.remainingnumber_tv = null;
    target.encouragement_tv = null;
    target.dayBuzhu = null;
    target.allBuzhu = null;
    target.ll_left = null;
    target.ll_right = null;
  }
}
