/*
 * Looks up every view of the order details screen by resource id under a root view and stores each
 * one in the matching field of an OrderDetailsActivity. It also wires the price-more view to the
 * activity's click method through a debouncing listener. The constructor must run on the main
 * thread after the activity's layout exists, because each lookup is required and fails if the id
 * is absent or the view has the wrong class. unbind reverses the binding: it nulls every field,
 * detaches the single click listener, and may be called only once per binding.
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
 * Holds only two pieces of state between construction and unbind: the bound activity and the one
 * clickable view. A null target marks the binding as already cleared.
 */
public class OrderDetailsActivity_ViewBinding implements Unbinder {
    /**
     * Set by the two-argument constructor and cleared by unbind, which uses the null value to
     * reject a second call.
     */
    private OrderDetailsActivity target;

    /**
     * Kept only so unbind can remove the click listener set in the constructor. The anonymous
     * listener captures the activity, so a listener left attached would keep the activity
     * reachable from this view.
     */
    private View priceMoreView;

    /**
     * Uses the window's decor view as the search root, so any view anywhere in the activity's
     * window can be found. The activity must already have set its content view, or the required
     * lookups fail.
     */
    @UiThread
    public OrderDetailsActivity_ViewBinding(OrderDetailsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Binds field by field in a fixed order. If a lookup fails, the IllegalStateException ends the
     * constructor: fields bound earlier stay set and later ones stay unassigned.
     */
    @UiThread
    public OrderDetailsActivity_ViewBinding(final OrderDetailsActivity target, View source) {
        this.target = target;

        // Holds the one view that needs both a field and a listener, so it is looked up once and
        // reused.
        View view;
        // Each findRequiredViewAsType call finds the id under source and casts the result to the
        // given class. A missing view or a wrong class throws IllegalStateException, and the
        // message includes the quoted field description.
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
        // Looked up untyped first because the same View object serves three roles: it is cast into
        // the field, remembered in priceMoreView, and given the listener. The description names
        // both the field and the method, so an error points at both uses.
        view = Utils.findRequiredView(source, R.id.order_detail_price_more, "field 'mOrderDetailPriceMore' and method 'click'");
        // The class check happens here instead, so a view at this id that is not a TextView throws
        // at this step.
        target.mOrderDetailPriceMore = Utils.castView(view, R.id.order_detail_price_more, "field 'mOrderDetailPriceMore'", TextView.class);
        priceMoreView = view;
        // DebouncingOnClickListener drops clicks that arrive before its posted reset has run on
        // the main thread, so a rapid double tap reaches click once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Passes the clicked view unchanged to the activity's click method.
                target.click(v);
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
        // Like the other untyped findRequiredView lookups below, this one gives the field a plain
        // View with no class check, so any view type at this id is accepted.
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
        target.order_detail_pay_yufu = Utils.findRequiredViewAsType(source, R.id.order_detail_pay_yufu, "field 'order_detail_pay_yufu'", TextView.class);
        target.order_detail_pay_daofu = Utils.findRequiredViewAsType(source, R.id.order_detail_pay_daofu, "field 'order_detail_pay_daofu'", TextView.class);
        target.order_detail_pay_huifu = Utils.findRequiredViewAsType(source, R.id.order_detail_pay_huifu, "field 'order_detail_pay_huifu'", TextView.class);
        target.divider_detail = Utils.findRequiredView(source, R.id.divider_detail, "field 'divider_detail'");
        target.yunfei_detail = Utils.findRequiredViewAsType(source, R.id.yunfei_detail, "field 'yunfei_detail'", LinearLayout.class);
        target.ll_address = Utils.findRequiredView(source, R.id.ll_address, "field 'll_address'");
        target.ll_address_fg = Utils.findRequiredView(source, R.id.ll_address_fg, "field 'll_address_fg'");
        target.cl_time = Utils.findRequiredViewAsType(source, R.id.cl_time, "field 'cl_time'", LinearLayout.class);
        target.daofu_ll = Utils.findRequiredViewAsType(source, R.id.daofu_ll, "field 'daofu_ll'", LinearLayout.class);
        target.yufu_ll = Utils.findRequiredViewAsType(source, R.id.yufu_ll, "field 'yufu_ll'", LinearLayout.class);
        target.huifu_ll = Utils.findRequiredViewAsType(source, R.id.huifu_ll, "field 'huifu_ll'", LinearLayout.class);
    }

    /**
     * Allowed once per binding. Because of CallSuper, a subclass overriding it must call this
     * version so these fields still get cleared.
     */
    @Override
    @CallSuper
    public void unbind() {
        // Reads target into a local before clearing this.target, so the fields can still be nulled
        // after the binding is marked cleared. A second call finds null and throws
        // IllegalStateException.
        OrderDetailsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field drops the activity's references to its views. After unbind, activity
        // code that reads any of these fields gets null.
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
        target.order_detail_pay_yufu = null;
        target.order_detail_pay_daofu = null;
        target.order_detail_pay_huifu = null;
        target.divider_detail = null;
        target.yunfei_detail = null;
        target.ll_address = null;
        target.ll_address_fg = null;
        target.cl_time = null;
        target.daofu_ll = null;
        target.yufu_ll = null;
        target.huifu_ll = null;

        // Detaching the listener cuts the path from the view back to the activity through the
        // anonymous listener's captured target. This runs after every field is nulled, and
        // priceMoreView is then released too.
        priceMoreView.setOnClickListener(null);
        priceMoreView = null;
    }
}
