/*
 * Finds the fragment's recycler view and refresh layout in the given root view and assigns them to
 * its fields. unbind nulls both fields and releases the target, so the views are not held after
 * unbinding.
 */
package sybeto.siji.ui.main.trip;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import sybeto.siji.R;

public class FragmentList_ViewBinding implements Unbinder {
  private FragmentList target;

  @UiThread
  public FragmentList_ViewBinding(FragmentList target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception if the id is absent from the root view or the
    // view has a different type.
    target.mOrderListRecycler = Utils.findRequiredViewAsType(source, R.id.order_list_recycler, "field 'mOrderListRecycler'", RecyclerView.class);
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.mSwipeRefresh, "field 'mSwipeRefresh'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentList target = this.target;
    // A second unbind finds the target already null and throws, so unbind must run only once per
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOrderListRecycler = null;
    target.mSwipeRefresh = null;
  }
}
