/*
 * Connects the order detail activity's fields to their views: contact, mobile, cargo, volume,
 * weight, picture list, remark, price icon and text, rating text, button row, time, slide-to-grab
 * control and scroll container. Both constructors end in the two-argument form, which looks up
 * each view by id in the given root. unbind releases the activity and nulls every field it set.
 */
package sybeto.siji.ui.main.trip;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybeto.siji.R;
import sybeto.siji.view.SlideToGrabView;

public class OrderDetailSupeiNoMapActivity_ViewBinding implements Unbinder {
  private OrderDetailSupeiNoMapActivity target;

  @UiThread
  public OrderDetailSupeiNoMapActivity_ViewBinding(OrderDetailSupeiNoMapActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be
    // set, or every required lookup below fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderDetailSupeiNoMapActivity_ViewBinding(OrderDetailSupeiNoMapActivity target,
      View source) {
    this.target = target;

    // Every lookup is required: a missing id or a view of another type throws and stops the
    // binding at that field, leaving the later fields unset.
    target.mSupeiOrderContacter = Utils.findRequiredViewAsType(source, R.id.supei_order_contacter, "field 'mSupeiOrderContacter'", TextView.class);
    target.mSupeiOrderMobile = Utils.findRequiredViewAsType(source, R.id.supei_order_mobile, "field 'mSupeiOrderMobile'", TextView.class);
    target.mSupeiOrderCargo = Utils.findRequiredViewAsType(source, R.id.supei_order_cargo, "field 'mSupeiOrderCargo'", TextView.class);
    target.mSupeiOrderVolume = Utils.findRequiredViewAsType(source, R.id.supei_order_volume, "field 'mSupeiOrderVolume'", TextView.class);
    target.mSupeiOrderWeight = Utils.findRequiredViewAsType(source, R.id.supei_order_weight, "field 'mSupeiOrderWeight'", TextView.class);
    target.mSupeiOrderPic = Utils.findRequiredViewAsType(source, R.id.supei_order_pic, "field 'mSupeiOrderPic'", RecyclerView.class);
    target.mSupeiOrderRemark = Utils.findRequiredViewAsType(source, R.id.supei_order_remark, "field 'mSupeiOrderRemark'", TextView.class);
    // priceImg and btn break the m-prefix pattern of the other fields, but each must match the
    // activity's field name exactly.
    target.priceImg = Utils.findRequiredViewAsType(source, R.id.supei_order_price_img, "field 'priceImg'", ImageView.class);
    target.mSupeiOrderPrice = Utils.findRequiredViewAsType(source, R.id.supei_order_price, "field 'mSupeiOrderPrice'", TextView.class);
    target.mRatingBarText = Utils.findRequiredViewAsType(source, R.id.rating_bar_text, "field 'mRatingBarText'", TextView.class);
    target.btn = Utils.findRequiredViewAsType(source, R.id.supei_btn, "field 'btn'", LinearLayout.class);
    target.mOrderTime = Utils.findRequiredViewAsType(source, R.id.supei_info_time, "field 'mOrderTime'", TextView.class);
    // Typed as the app's own SlideToGrabView, so the layout must use that class for this id.
    target.slideToGrabView = Utils.findRequiredViewAsType(source, R.id.slide_to_grab, "field 'slideToGrabView'", SlideToGrabView.class);
    target.mScroll = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'mScroll'", NestedScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderDetailSupeiNoMapActivity target = this.target;
    // A second call finds the target already null and throws instead of nulling fields on a
    // released activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so even if a later line failed, a repeated unbind
    // would still throw rather than run twice.
    this.target = null;

    // Nulling every bound field drops the activity's references to its views once it no longer
    // needs them.
    target.mSupeiOrderContacter = null;
    target.mSupeiOrderMobile = null;
    target.mSupeiOrderCargo = null;
    target.mSupeiOrderVolume = null;
    target.mSupeiOrderWeight = null;
    target.mSupeiOrderPic = null;
    target.mSupeiOrderRemark = null;
    target.priceImg = null;
    target.mSupeiOrderPrice = null;
    target.mRatingBarText = null;
    target.btn = null;
    target.mOrderTime = null;
    target.slideToGrabView = null;
    target.mScroll = null;
  }
}
