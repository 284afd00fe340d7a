/*
 * Links AddRouteActivity's three view fields to the views with matching ids in its layout and
 * clears them on unbind. The one-argument constructor searches the activity window's decor view.
 * Unbind may run only once, because a second call throws IllegalStateException.
 */
package sybeto.siji.ui.route;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybeto.siji.R;
import sybeto.siji.view.MyStepView;

public class AddRouteActivity_ViewBinding implements Unbinder {
  private AddRouteActivity target;

  @UiThread
  public AddRouteActivity_ViewBinding(AddRouteActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddRouteActivity_ViewBinding(AddRouteActivity target, View source) {
    this.target = target;

    // Fails if the id is missing or the view has the wrong type, and the message names the field.
    target.mRouteName = Utils.findRequiredViewAsType(source, R.id.route_name, "field 'mRouteName'", EditText.class);
    target.mStepView = Utils.findRequiredViewAsType(source, R.id.stepView, "field 'mStepView'", MyStepView.class);
    target.mRouteConfirm = Utils.findRequiredViewAsType(source, R.id.route_confirm, "field 'mRouteConfirm'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddRouteActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields so that a repeated unbind fails the null check above.
    this.target = null;

    target.mRouteName = null;
    target.mStepView = null;
    target.mRouteConfirm = null;
  }
}
