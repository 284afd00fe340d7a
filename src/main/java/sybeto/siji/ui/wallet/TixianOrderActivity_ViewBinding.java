/*
 * Binds the activity's annotated view fields by looking up each id in a source view, and nulls
 * them again on unbind. The one-argument constructor uses the window's decor view as that source.
 * findRequiredViewAsType raises an error when an id is missing or has the wrong view type.
 */
package sybeto.siji.ui.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import sybeto.siji.R;

public class TixianOrderActivity_ViewBinding implements Unbinder {
  private TixianOrderActivity target;

  @UiThread
  public TixianOrderActivity_ViewBinding(TixianOrderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TixianOrderActivity_ViewBinding(TixianOrderActivity target, View source) {
    this.target = target;

    // Each description string names the field in the error raised when its view cannot be bound.
    target.mOrderListRecycler = Utils.findRequiredViewAsType(source, R.id.order_list_recycler, "field 'mOrderListRecycler'", RecyclerView.class);
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.mSwipeRefresh, "field 'mSwipeRefresh'", SmartRefreshLayout.class);
    target.next = Utils.findRequiredViewAsType(source, R.id.invoice_order_nex, "field 'next'", TextView.class);
    target.allChecked = Utils.findRequiredViewAsType(source, R.id.invoice_order_cb, "field 'allChecked'", CheckBox.class);
    target.priceTv = Utils.findRequiredViewAsType(source, R.id.invoice_order_price, "field 'priceTv'", TextView.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TixianOrderActivity target = this.target;
    // A second unbind throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOrderListRecycler = null;
    target.mSwipeRefresh = null;
    target.next = null;
    target.allChecked = null;
    target.priceTv = null;
    target.bottomLayout = null;
  }
}
