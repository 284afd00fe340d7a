/*
 * Connects DriverListFragment's RecyclerView and refresh layout fields to views found by id under
 * the given root, failing if either is missing or of another type. unbind nulls both fields and
 * the target, and a second call throws IllegalStateException.
 */
package sybeto.siji.ui.newtype.plugin_driver;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import sybeto.siji.R;

public class DriverListFragment_ViewBinding implements Unbinder {
  private DriverListFragment target;

  @UiThread
  public DriverListFragment_ViewBinding(DriverListFragment target, View source) {
    this.target = target;

    target.mOrderListRecycler = Utils.findRequiredViewAsType(source, R.id.invoice_list_recycler, "field 'mOrderListRecycler'", RecyclerView.class);
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.mSwipeRefresh, "field 'mSwipeRefresh'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DriverListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first is what makes a repeated unbind detectable.
    this.target = null;

    target.mOrderListRecycler = null;
    target.mSwipeRefresh = null;
  }
}
