/*
 * Finds the trip screen's sliding tab strip and view pager in the root view and assigns them to
 * the fragment's fields. unbind nulls both fields and the target.
 */
package sybeto.siji.ui.main.trip;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybeto.siji.R;
import sybeto.siji.view.SlidingTabLayout;

public class FragmentTrip_ViewBinding implements Unbinder {
  private FragmentTrip target;

  @UiThread
  public FragmentTrip_ViewBinding(FragmentTrip target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the root view or the view has a different type.
    target.mOrderSlidingTab = Utils.findRequiredViewAsType(source, R.id.order_sliding_tab, "field 'mOrderSlidingTab'", SlidingTabLayout.class);
    target.mOrderViewPager = Utils.findRequiredViewAsType(source, R.id.order_view_pager, "field 'mOrderViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentTrip target = this.target;
    // Calling unbind a second time throws, because the first call already set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOrderSlidingTab = null;
    target.mOrderViewPager = null;
  }
}
