/*
 * Uses ButterKnife to bind the main_add_trip LinearLayout into MainSijiActivity.mMainAddTrip, and
 * clears that field again on unbind.
 */
package sybeto.siji.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybeto.siji.R;

public class MainSijiActivity_ViewBinding implements Unbinder {
  private MainSijiActivity target;

  @UiThread
  public MainSijiActivity_ViewBinding(MainSijiActivity target) {
    // Without an explicit root, views are looked up from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainSijiActivity_ViewBinding(MainSijiActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the view is absent or is not a LinearLayout.
    target.mMainAddTrip = Utils.findRequiredViewAsType(source, R.id.main_add_trip, "field 'mMainAddTrip'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainSijiActivity target = this.target;
    // A second unbind throws, because target is nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMainAddTrip = null;
  }
}
