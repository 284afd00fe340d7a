/*
 * Fills the price details activity's total, distance, recycler and tip views by id, failing if any
 * is missing or of another type. The one-argument constructor searches the window's decor view, so
 * it needs the content view already set. unbind nulls the four fields and clears its target, so a
 * second call throws IllegalStateException.
 */
package sybeto.siji.ui.main.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybeto.siji.R;

public class OrderPriceDetailsActivity_ViewBinding implements Unbinder {
  private OrderPriceDetailsActivity target;

  @UiThread
  public OrderPriceDetailsActivity_ViewBinding(OrderPriceDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderPriceDetailsActivity_ViewBinding(OrderPriceDetailsActivity target, View source) {
    this.target = target;

    target.mPriceTotal = Utils.findRequiredViewAsType(source, R.id.price_total, "field 'mPriceTotal'", TextView.class);
    target.mPriceDistance = Utils.findRequiredViewAsType(source, R.id.price_distance, "field 'mPriceDistance'", TextView.class);
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.mRecycler, "field 'mRecycler'", RecyclerView.class);
    target.tip = Utils.findRequiredViewAsType(source, R.id.tip, "field 'tip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderPriceDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPriceTotal = null;
    target.mPriceDistance = null;
    target.mRecycler = null;
    target.tip = null;
  }
}
