/*
 * Looks up the order-details screen's views in a root view and assigns each to a field of an
 * OrderDetailsActivity2, then later clears them again. The two-argument constructor does every
 * lookup in one pass and stops at the first missing or mistyped view. The price-more view is the
 * only one that also gets a click listener, and that listener forwards to the activity's click
 * method. The binding object keeps the activity and that one view until unbind, which must be
 * called at most once, nulls every field it set and detaches the listener.
 */
package sybeto.siji.ui.main.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.TextureMapView;

import sybeto.siji.R;
import sybeto.siji.view.MyDetailsScrollView;
import sybeto.siji.view.MyStepView2;
import sybeto.siji.view.SlideToGrabView;

/**
 * Implements Butter Knife's Unbinder, so whoever creates this object must keep it and call unbind
 * when the views are no longer needed.
 */
public class OrderDetailsActivity2_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity while bindings are live; unbind sets it to null and uses that null to
   * reject a second call.
   */
  private OrderDetailsActivity2 target;

  /**
   * Own reference to the clickable price-more view, because unbind clears the activity's field for
   * that view before it detaches the listener.
   */
  private View priceMoreView;

  /**
   * Binds against the activity's window decor view, so the activity must already have its content
   * view set; otherwise the first required lookup throws.
   */
  @UiThread
  public OrderDetailsActivity2_ViewBinding(OrderDetailsActivity2 target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderDetailsActivity2_ViewBinding(final OrderDetailsActivity2 target, View source) {
    // The target is stored before any lookup, so the object already refers to the activity if a
    // later lookup throws partway through.
    this.target = target;

    // Temporary holder for a view that is both assigned to a field and given a listener, so it is
    // looked up only once.
    View view;
    // Each findRequiredViewAsType call finds the id under source and casts it to the given class;
    // a missing id or wrong type throws IllegalStateException using the quoted description. Every
    // id in this constructor must therefore exist in the layout with a compatible type.
    target.mLlDetailMap = Utils.findRequiredViewAsType(source, R.id.ll_detail_map, "field 'mLlDetailMap'", TextureMapView.class);
    target.top_view = Utils.findRequiredViewAsType(source, R.id.top_view, "field 'top_view'", FrameLayout.class);
    target.mOrderDetailTime = Utils.findRequiredViewAsType(source, R.id.order_detail_time, "field 'mOrderDetailTime'", TextView.class);
    target.mOrderDetailId = Utils.findRequiredViewAsType(source, R.id.order_detail_id, "field 'mOrderDetailId'", TextView.class);
    target.mMStepView2 = Utils.findRequiredViewAsType(source, R.id.mStepView2, "field 'mMStepView2'", MyStepView2.class);
    target.mOrderDetailCarType = Utils.findRequiredViewAsType(source, R.id.order_detail_car_type, "field 'mOrderDetailCarType'", TextView.class);
    target.mOrderDetailsAddressLl = Utils.findRequiredViewAsType(source, R.id.order_details_address_ll, "field 'mOrderDetailsAddressLl'", LinearLayout.class);
    target.mOrderDetailAddressTopTv = Utils.findRequiredViewAsType(source, R.id.order_detail_address_top_tv, "field 'mOrderDetailAddressTopTv'", TextView.class);
    target.mOrderDetailRemark = Utils.findRequiredViewAsType(source, R.id.order_detail_remark, "field 'mOrderDetailRemark'", TextView.class);
    target.mOrderDetailContactPhone = Utils.findRequiredViewAsType(source, R.id.order_detail_contact_phone, "field 'mOrderDetailContactPhone'", TextView.class);
    target.mOrderDetailContactName = Utils.findRequiredViewAsType(source, R.id.order_detail_contact_name, "field 'mOrderDetailContactName'", TextView.class);
    target.mOrderDetailPayStatus = Utils.findRequiredViewAsType(source, R.id.order_detail_pay_status, "field 'mOrderDetailPayStatus'", TextView.class);
    target.mOrderDetailPayMoney = Utils.findRequiredViewAsType(source, R.id.order_detail_pay_money, "field 'mOrderDetailPayMoney'", TextView.class);
    // Looked up untyped first because the same view needs both a cast field and a click listener;
    // the description names both so an error message points at either use.
    view = Utils.findRequiredView(source, R.id.order_detail_price_more, "field 'mOrderDetailPriceMore' and method 'click'");
    // castView checks the type separately; a price-more view that is not a TextView fails here
    // even though the lookup above succeeded.
    target.mOrderDetailPriceMore = Utils.castView(view, R.id.order_detail_price_more, "field 'mOrderDetailPriceMore'", TextView.class);
    // Saved so unbind can still reach this view after the activity's own field has been cleared.
    priceMoreView = view;
    // The debouncing listener drops clicks that arrive while an earlier click is still being
    // handled, so a fast double tap runs click only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Forwards to the activity with the clicked view, so click can tell which view fired;
        // target is the final constructor parameter captured here, not the field.
        target.click(clickedView);
      }
    });
    target.mOrderDetailEvaluate = Utils.findRequiredViewAsType(source, R.id.order_detail_evaluate, "field 'mOrderDetailEvaluate'", TextView.class);
    target.mOrderDetailCall = Utils.findRequiredViewAsType(source, R.id.order_detail_call, "field 'mOrderDetailCall'", LinearLayout.class);
    target.mOrderDetailsProgress = Utils.findRequiredViewAsType(source, R.id.order_details_progress, "field 'mOrderDetailsProgress'", SlideToGrabView.class);
    target.mOrderDetailsProgressLl = Utils.findRequiredViewAsType(source, R.id.order_details_progress_ll, "field 'mOrderDetailsProgressLl'", FrameLayout.class);
    target.mOrderDetailRemarkLl = Utils.findRequiredViewAsType(source, R.id.order_detail_remark_ll, "field 'mOrderDetailRemarkLl'", LinearLayout.class);
    target.mOrderDetailDemand = Utils.findRequiredViewAsType(source, R.id.order_detail_demand, "field 'mOrderDetailDemand'", TextView.class);
    target.mOrderDetailDemandLl = Utils.findRequiredViewAsType(source, R.id.order_detail_demand_ll, "field 'mOrderDetailDemandLl'", LinearLayout.class);
    target.mOrderDetailCarTypeLength = Utils.findRequiredViewAsType(source, R.id.order_detail_car_type_length, "field 'mOrderDetailCarTypeLength'", TextView.class);
    target.mOrderDetailGoodsType = Utils.findRequiredViewAsType(source, R.id.order_detail_goods_type, "field 'mOrderDetailGoodsType'", TextView.class);
    target.mOrderDetailGoodsWeight = Utils.findRequiredViewAsType(source, R.id.order_detail_goods_weight, "field 'mOrderDetailGoodsWeight'", TextView.class);
    target.mOrderDetailCarGoodsDetailLl = Utils.findRequiredViewAsType(source, R.id.order_detail_car_goods_detail_ll, "field 'mOrderDetailCarGoodsDetailLl'", LinearLayout.class);
    target.mOrderDetailFeeTitle = Utils.findRequiredViewAsType(source, R.id.order_detail_fee_title, "field 'mOrderDetailFeeTitle'", TextView.class);
    target.mOrderDetailFeeContent = Utils.findRequiredViewAsType(source, R.id.order_detail_fee_content, "field 'mOrderDetailFeeContent'", TextView.class);
    target.mOrderDetailFeeApplyReturn = Utils.findRequiredViewAsType(source, R.id.order_detail_fee_apply_return, "field 'mOrderDetailFeeApplyReturn'", TextView.class);
    target.mOrderDetailFeeLl = Utils.findRequiredViewAsType(source, R.id.order_detail_fee_ll, "field 'mOrderDetailFeeLl'", LinearLayout.class);
    target.mLlCargoType = Utils.findRequiredViewAsType(source, R.id.ll_cargo_type, "field 'mLlCargoType'", LinearLayout.class);
    target.mLlCargoWeight = Utils.findRequiredViewAsType(source, R.id.ll_cargo_weight, "field 'mLlCargoWeight'", LinearLayout.class);
    target.bottomArrow = Utils.findRequiredViewAsType(source, R.id.bottom_arrow, "field 'bottomArrow'", ImageView.class);
    target.fl_title_layout = Utils.findRequiredViewAsType(source, R.id.fl_title_layout, "field 'fl_title_layout'", LinearLayout.class);
    target.detail_ll = Utils.findRequiredViewAsType(source, R.id.detail_ll, "field 'detail_ll'", LinearLayout.class);
    target.chooseDirection = Utils.findRequiredViewAsType(source, R.id.chooseDirection, "field 'chooseDirection'", ImageView.class);
    // Bound as a plain View, so any view type with this id is accepted and no cast can fail.
    target.mOverlayGray = Utils.findRequiredView(source, R.id.overlay_gray, "field 'mOverlayGray'");
    target.bottom = Utils.findRequiredViewAsType(source, R.id.bottom, "field 'bottom'", LinearLayout.class);
    target.outBottom = Utils.findRequiredViewAsType(source, R.id.order_out_bottom, "field 'outBottom'", FrameLayout.class);
    target.distanceFg = Utils.findRequiredViewAsType(source, R.id.activity_order_details_distance1_bg, "field 'distanceFg'", LinearLayout.class);
    target.distanceLl = Utils.findRequiredViewAsType(source, R.id.activity_order_details_distance1, "field 'distanceLl'", LinearLayout.class);
    target.distanceHTv = Utils.findRequiredViewAsType(source, R.id.order_detail_car_distance_h, "field 'distanceHTv'", TextView.class);
    target.distanceMTv = Utils.findRequiredViewAsType(source, R.id.order_detail_car_distance_m, "field 'distanceMTv'", TextView.class);
    target.distanceSTv = Utils.findRequiredViewAsType(source, R.id.order_detail_car_distance_s, "field 'distanceSTv'", TextView.class);
    target.distanceHTv2 = Utils.findRequiredViewAsType(source, R.id.order_detail_car_distance_h2, "field 'distanceHTv2'", TextView.class);
    target.distanceMTv2 = Utils.findRequiredViewAsType(source, R.id.order_detail_car_distance_m2, "field 'distanceMTv2'", TextView.class);
    target.distanceSTv2 = Utils.findRequiredViewAsType(source, R.id.order_detail_car_distance_s2, "field 'distanceSTv2'", TextView.class);
    target.order_details_progress_fg = Utils.findRequiredViewAsType(source, R.id.order_details_progress_fg, "field 'order_details_progress_fg'", LinearLayout.class);
    // Untyped like the overlay above; the activity field only needs View methods.
    target.order_detail_call_fg = Utils.findRequiredView(source, R.id.order_detail_call_fg, "field 'order_detail_call_fg'");
    target.scrollChild = Utils.findRequiredViewAsType(source, R.id.scroll_child, "field 'scrollChild'", MyDetailsScrollView.class);
    target.uploadLl = Utils.findRequiredViewAsType(source, R.id.order_detail_upload_ll, "field 'uploadLl'", LinearLayout.class);
    target.upload_iv = Utils.findRequiredViewAsType(source, R.id.order_detail_upload_iv, "field 'upload_iv'", ImageView.class);
    target.upload_close = Utils.findRequiredViewAsType(source, R.id.order_detail_upload_close, "field 'upload_close'", ImageView.class);
    target.upload_ok = Utils.findRequiredViewAsType(source, R.id.upload_ok, "field 'upload_ok'", TextView.class);
    target.uploadLl_cargo = Utils.findRequiredViewAsType(source, R.id.order_detail_upload_ll_cargo, "field 'uploadLl_cargo'", LinearLayout.class);
    target.uploadLl_cargo2 = Utils.findRequiredViewAsType(source, R.id.order_detail_upload_ll_cargo2, "field 'uploadLl_cargo2'", LinearLayout.class);
    target.upload_iv_cargo = Utils.findRequiredViewAsType(source, R.id.order_detail_upload_iv_cargo, "field 'upload_iv_cargo'", ImageView.class);
    target.upload_iv_cargo2 = Utils.findRequiredViewAsType(source, R.id.order_detail_upload_iv_cargo2, "field 'upload_iv_cargo2'", ImageView.class);
    target.upload_close_cargo = Utils.findRequiredViewAsType(source, R.id.order_detail_upload_close_cargo, "field 'upload_close_cargo'", ImageView.class);
    target.upload_ok_cargo = Utils.findRequiredViewAsType(source, R.id.upload_ok_cargo, "field 'upload_ok_cargo'", TextView.class);
    target.shentui_arrow = Utils.findRequiredViewAsType(source, R.id.shentui_arrow, "field 'shentui_arrow'", ImageView.class);
    target.slideView = Utils.findRequiredViewAsType(source, R.id.slide_view, "field 'slideView'", ImageView.class);
    target.daofu_ll = Utils.findRequiredViewAsType(source, R.id.daofu_ll, "field 'daofu_ll'", LinearLayout.class);
    target.yufu_ll = Utils.findRequiredViewAsType(source, R.id.yufu_ll, "field 'yufu_ll'", LinearLayout.class);
    target.huifu_ll = Utils.findRequiredViewAsType(source, R.id.huifu_ll, "field 'huifu_ll'", LinearLayout.class);
    target.order_detail_pay_yufu = Utils.findRequiredViewAsType(source, R.id.order_detail_pay_yufu, "field 'order_detail_pay_yufu'", TextView.class);
    target.order_detail_pay_daofu = Utils.findRequiredViewAsType(source, R.id.order_detail_pay_daofu, "field 'order_detail_pay_daofu'", TextView.class);
    target.order_detail_pay_huifu = Utils.findRequiredViewAsType(source, R.id.order_detail_pay_huifu, "field 'order_detail_pay_huifu'", TextView.class);
    target.yunfei_detail = Utils.findRequiredViewAsType(source, R.id.yunfei_detail, "field 'yunfei_detail'", LinearLayout.class);
    // The divider and both address views use the untyped lookup too, so their layout types can
    // change without touching this binding.
    target.divider_detail = Utils.findRequiredView(source, R.id.divider_detail, "field 'divider_detail'");
    target.ll_address = Utils.findRequiredView(source, R.id.ll_address, "field 'll_address'");
    target.ll_address_fg = Utils.findRequiredView(source, R.id.ll_address_fg, "field 'll_address_fg'");
    // Last lookup; the activity's fields are only fully usable once the constructor returns
    // normally.
    target.cl_time = Utils.findRequiredViewAsType(source, R.id.cl_time, "field 'cl_time'", LinearLayout.class);
  }

  /**
   * Marked CallSuper, so any override must still run this body or the fields and listener are
   * never released.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local first so the field can be cleared right away while the fields below are
    // still reached through the local.
    OrderDetailsActivity2 target = this.target;
    // A second unbind finds target null and throws instead of silently repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets, so even if a later step fails, this binding will not try to
    // unbind again.
    this.target = null;

    // Nulling each field drops the activity's references to the view hierarchy; after unbind, code
    // in the activity that still reads these fields gets null.
    target.mLlDetailMap = null;
    target.top_view = null;
    target.mOrderDetailTime = null;
    target.mOrderDetailId = null;
    target.mMStepView2 = null;
    target.mOrderDetailCarType = null;
    target.mOrderDetailsAddressLl = null;
    target.mOrderDetailAddressTopTv = null;
    target.mOrderDetailRemark = null;
    target.mOrderDetailContactPhone = null;
    target.mOrderDetailContactName = null;
    target.mOrderDetailPayStatus = null;
    target.mOrderDetailPayMoney = null;
    // Only the activity's field is cleared here; the listener on this view is still attached until
    // the step at the end.
    target.mOrderDetailPriceMore = null;
    target.mOrderDetailEvaluate = null;
    target.mOrderDetailCall = null;
    target.mOrderDetailsProgress = null;
    target.mOrderDetailsProgressLl = null;
    target.mOrderDetailRemarkLl = null;
    target.mOrderDetailDemand = null;
    target.mOrderDetailDemandLl = null;
    target.mOrderDetailCarTypeLength = null;
    target.mOrderDetailGoodsType = null;
    target.mOrderDetailGoodsWeight = null;
    target.mOrderDetailCarGoodsDetailLl = null;
    target.mOrderDetailFeeTitle = null;
    target.mOrderDetailFeeContent = null;
    target.mOrderDetailFeeApplyReturn = null;
    target.mOrderDetailFeeLl = null;
    target.mLlCargoType = null;
    target.mLlCargoWeight = null;
    target.bottomArrow = null;
    target.fl_title_layout = null;
    target.detail_ll = null;
    target.chooseDirection = null;
    // Plain-View fields are cleared the same way as the typed ones.
    target.mOverlayGray = null;
    target.bottom = null;
    target.outBottom = null;
    target.distanceFg = null;
    target.distanceLl = null;
    target.distanceHTv = null;
    target.distanceMTv = null;
    target.distanceSTv = null;
    target.distanceHTv2 = null;
    target.distanceMTv2 = null;
    target.distanceSTv2 = null;
    target.order_details_progress_fg = null;
    target.order_detail_call_fg = null;
    target.scrollChild = null;
    target.uploadLl = null;
    target.upload_iv = null;
    target.upload_close = null;
    target.upload_ok = null;
    target.uploadLl_cargo = null;
    target.uploadLl_cargo2 = null;
    target.upload_iv_cargo = null;
    target.upload_iv_cargo2 = null;
    target.upload_close_cargo = null;
    target.upload_ok_cargo = null;
    target.shentui_arrow = null;
    target.slideView = null;
    target.daofu_ll = null;
    target.yufu_ll = null;
    target.huifu_ll = null;
    target.order_detail_pay_yufu = null;
    target.order_detail_pay_daofu = null;
    target.order_detail_pay_huifu = null;
    target.yunfei_detail = null;
    target.divider_detail = null;
    target.ll_address = null;
    target.ll_address_fg = null;
    // Last field reset; every field set in the constructor has now been cleared in the same order.
    target.cl_time = null;

    // Detaching the listener removes the anonymous class's hold on the activity, since the view
    // could otherwise keep calling click after unbind. This uses priceMoreView because
    // target.mOrderDetailPriceMore is already null at this point.
    priceMoreView.setOnClickListener(null);
    // Dropped so this binding object no longer keeps the view alive either.
    priceMoreView = null;
  }
}
