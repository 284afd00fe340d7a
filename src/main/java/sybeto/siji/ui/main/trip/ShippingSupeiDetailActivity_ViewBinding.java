/*
 * Binds four views from the Activity's layout into its fields and clears them again. The
 * one-argument constructor passes the window's decor view to the two-argument one, which assigns
 * each required view by id. unbind nulls those fields once.
 */
package sybeto.siji.ui.main.trip;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybeto.siji.R;

public class ShippingSupeiDetailActivity_ViewBinding implements Unbinder {
  private ShippingSupeiDetailActivity target;

  @UiThread
  public ShippingSupeiDetailActivity_ViewBinding(ShippingSupeiDetailActivity target) {
    // The decor view is the lookup root, so the Activity's content view must already be set, or
    // the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShippingSupeiDetailActivity_ViewBinding(ShippingSupeiDetailActivity target, View source) {
    this.target = target;

    target.tvPriceDetail = Utils.findRequiredViewAsType(source, R.id.tv_price_detail, "field 'tvPriceDetail'", TextView.class);
    target.tvKilometerDetail = Utils.findRequiredViewAsType(source, R.id.tv_kilometer_detail, "field 'tvKilometerDetail'", TextView.class);
    target.tvStr1Detail = Utils.findRequiredViewAsType(source, R.id.tv_str1_detail, "field 'tvStr1Detail'", TextView.class);
    target.recyclerShippingDetail = Utils.findRequiredViewAsType(source, R.id.recycler_shipping_detail, "field 'recyclerShippingDetail'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShippingSupeiDetailActivity target = this.target;
    // After the first unbind, target is null, so a second call throws; each binding object can be
    // cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPriceDetail = null;
    target.tvKilometerDetail = null;
    target.tvStr1Detail = null;
    target.recyclerShippingDetail = null;
  }
}
