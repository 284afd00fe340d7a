/*
 * Finds OrderListFragment's RecyclerView and SmartRefreshLayout in the inflated layout by id and
 * assigns them to its fields. The lookup fails with a message naming the field if a view is
 * missing or of the wrong type. unbind nulls both fields and clears the target, so a second unbind
 * throws IllegalStateException.
 */
package sybeto.siji.ui.newtype;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import sybeto.siji.R;

public class OrderListFragment_ViewBinding implements Unbinder {
  private OrderListFragment target;

  @UiThread
  public OrderListFragment_ViewBinding(OrderListFragment target, View source) {
    this.target = target;

    target.rvMessage = Utils.findRequiredViewAsType(source, R.id.rv_orderlist, "field 'rvMessage'", RecyclerView.class);
    target.rfMessage = Utils.findRequiredViewAsType(source, R.id.rf_orderlist, "field 'rfMessage'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvMessage = null;
    target.rfMessage = null;
  }
}
