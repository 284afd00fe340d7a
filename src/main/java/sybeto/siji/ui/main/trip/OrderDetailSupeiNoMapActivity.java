/*
 * Shows the detail of one order and offers the driver whatever action the order's numeric status
 * allows. The order code comes from the intent extra or from a launch URI. loadOrderDetail posts
 * that code and fills every view in its success callback. By status, that callback shows the
 * slide-to-grab control (10), a cancel link (30 or below), an evaluation link (90/100) or an
 * action button driven by onTabBtn. Broadcasts, activity results and cancel or grab actions call
 * loadOrderDetail again to redraw. The field orderDetail holds the last successful response and is
 * read by every later click handler.
 */
package sybeto.siji.ui.main.trip;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.lansabex.core.callback.ApiCallback;
import cn.lansabex.core.utils.AppUtils;
import cn.lansabex.core.utils.DensityUtils;
import cn.lansabex.core.utils.ImageUtils;
import cn.lansabex.core.utils.NoDoubleClickListener;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.core.view.BottomSheetDialogCircle;

import com.apkfuns.logutils.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import sybeto.siji.R;
import sybeto.siji.base.BaseActivity;
import sybeto.siji.base.BasePresenter;
import sybeto.siji.model.AddressModel;
import sybeto.siji.model.FilterOrderListModel;
import sybeto.siji.model.OrderPriceModel;
import sybeto.siji.model.SupeiOrderDetailModel;
import sybeto.siji.model.onTabBtn;
import sybeto.siji.ui.SplashActivity;
import sybeto.siji.ui.standar.PriceDetailsSupeiActivity;
import sybeto.siji.ui.trip.EvaluateActivity;
import sybeto.siji.ui.userinfo.BigPicActivity;
import sybeto.siji.utils.ApiUrls;
import sybeto.siji.utils.OrderConstants;
import sybeto.siji.view.SlideToGrabView;

public class OrderDetailSupeiNoMapActivity extends BaseActivity {
    /**
     * Holds the send-to-end time range. initData makes it focusable in touch mode and gives it
     * focus.
     */
    @BindView(R.id.supei_info_time)
    TextView mOrderTime;
    @BindView(R.id.supei_order_contacter)
    TextView mSupeiOrderContacter;
    @BindView(R.id.supei_order_mobile)
    TextView mSupeiOrderMobile;
    @BindView(R.id.supei_order_cargo)
    TextView mSupeiOrderCargo;
    @BindView(R.id.supei_order_volume)
    TextView mSupeiOrderVolume;
    @BindView(R.id.supei_order_weight)
    TextView mSupeiOrderWeight;
    /**
     * Grid of cargo photos. Its column count is reset on every load to the number of images.
     */
    @BindView(R.id.supei_order_pic)
    RecyclerView mSupeiOrderPic;
    @BindView(R.id.supei_order_remark)
    TextView mSupeiOrderRemark;
    @BindView(R.id.supei_order_price)
    TextView mSupeiOrderPrice;
    @BindView(R.id.rating_bar_text)
    TextView mRatingBarText;
    @BindView(R.id.scroll)
    NestedScrollView mScroll;
    /**
     * The arrow's rotation doubles as the price panel's open flag: 0 means open and 180 means
     * closed. togglePriceDetail flips it, and loadOrderDetail checks it at status 20.
     */
    @BindView(R.id.supei_order_price_img)
    ImageView priceImg;
    /**
     * Action button. Child 0 holds the action label and child 1 the status tip. Both are set from
     * OrderConstants.
     */
    @BindView(R.id.supei_btn)
    LinearLayout btn;
    /**
     * Shown only while status is 10. When the driver slides it to checked, the trip chooser opens.
     */
    @BindView(R.id.slide_to_grab)
    SlideToGrabView slideToGrabView;

    /**
     * orderCode is sent with every request in this screen. tripCode is passed only to the action
     * button's onTabBtn.
     */
    private String orderCode, tripCode;
    /**
     * Null until the first detail load succeeds. Replaced on every later success, so the click
     * handlers always read the newest response.
     */
    private SupeiOrderDetailModel orderDetail;
    // 是否从推送或外部链接打开
    boolean fromPush = false;
    LinearLayout bottomLayout;
    /**
     * Not a bound view: initData assigns it after loadOrderDetail has been called. It must
     * therefore not be read before that request's callbacks run.
     */
    RecyclerView priceList;

    @Override
    public int getLayoutId() {
        // Layout inflated by BaseActivity. Every @BindView id above must exist in it.
        return R.layout.activity_order_detail_supei_no_map;
    }

    @Override
    public BasePresenter createPresenter() {
        // The screen talks to the server directly through OkGo, so there is no presenter.
        return null;
    }

    @Override
    public void initData() {
        setTranslucentStatusBar();
        // The refresh action and the push-message action both arrive in onActionReceived, which
        // may call loadOrderDetail again.
        registerActionReceiver(new String[]{onTabBtn.INTENT_BROADCAST_REFRESH_SUPEI_ORDER, "sybeto.siji.MESSAGE_RECEIVED_ACTION"});
        // The title bar is made transparent so that the white title and the white back icon set
        // below show over the page header.
        this.getTitleLayout().setBackgroundColor(Color.TRANSPARENT);
        orderCode = getIntent().getStringExtra("order_code");
        tripCode = getIntent().getStringExtra("trip_code");
        // With no data URI, getData returns null, so getQueryParameter throws and the catch keeps
        // the extra's order code with fromPush false. With a URI, its order_code parameter
        // replaces the extra's value.
        try {
            Uri uri = getIntent().getData();
            orderCode = uri.getQueryParameter("order_code");
            LogUtils.e("appLinkData id " + orderCode);
            LogUtils.e("appLinkData appLinkData " + uri);
            fromPush = true;
        } catch (Exception e) {
            fromPush = false;
            e.printStackTrace();
        }
        // The from_push extra marks a push launch even without a URI. finish checks the same
        // extra.
        if (getIntent().hasExtra("from_push")) {
            fromPush = true;
        }
        getCenterText().setText("订单详情");
        getCenterText().setTextColor(Color.WHITE);
        showLeftBackButton(false).setImageResource(R.drawable.ic_back_white);
        // The request runs asynchronously, and its callbacks use priceList, which is only assigned
        // a few lines below.
        loadOrderDetail();
        // Routes the back icon through the overridden finish, so a push launch still reaches the
        // splash screen.
        showLeftBackButton(false).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        priceList = (RecyclerView) findViewById(R.id.supei_price_list);
        // 让时间控件获取焦点
        mOrderTime.setFocusableInTouchMode(true);
        mOrderTime.requestFocus();
    }


    /**
     * Before closing, starts SplashActivity when the intent carries from_push or
     * AppUtils.activityStack holds at most one activity. That way the app has a screen to show
     * after this one closes. A URI launch without the extra only qualifies through the stack-size
     * test.
     */
    @Override
    public void finish() {
        if (getIntent().hasExtra("from_push") || AppUtils.activityStack.size() <= 1) {
            startActivity(new Intent(context, SplashActivity.class));

        }
        super.finish();
    }

    @Override
    protected void onActionReceived(Context context, Intent intent) {
        // Handles both registered actions. The refresh action always reloads. The push-message
        // action reloads only when its payload names this order.
        super.onActionReceived(context, intent);
        if (intent.getAction().equals(onTabBtn.INTENT_BROADCAST_REFRESH_SUPEI_ORDER)) {
            loadOrderDetail();
        }
        if (intent.getAction().equals("sybeto.siji.MESSAGE_RECEIVED_ACTION")) {
            // Any failure is caught and ignored: a missing extra, text that is not JSON, or no
            // pushtype key. In each of these cases the screen keeps its current content.
            try {
                String extras = intent.getStringExtra("extra");
                JSONObject jsonobj = null;
                jsonobj = new JSONObject(extras);
                String action = jsonobj.getString("pushtype");

                // Only pushtype "20" triggers a reload. Here the context is the broadcast's
                // parameter, which shadows the activity's field.
                if (action.equals("20")) {
                    if (context == null)
                        return;
                    String code = jsonobj.optString("order_code");
                    // optString returns an empty string when order_code is missing. That never
                    // equals a real orderCode, so pushes about other orders are dropped.
                    if (!code.equals(orderCode))
                        return;
                    loadOrderDetail();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Fetches the order and rebuilds the whole screen from it. Every call creates new listeners,
     * which replace the ones set by the previous load. Errors may close the activity, as handled
     * in onError.
     */
    private void loadOrderDetail() {
        ((PostRequest) OkGo.post(ApiUrls.allotOrderDetailUrl)
                .params("order_code", orderCode))
                .execute(new ApiCallback<SupeiOrderDetailModel>(context, false) {
                    @Override
                    public void onStart(Request<SupeiOrderDetailModel, ? extends Request> request) {
                        super.onStart(request);
                        // The progress indicator shown here is dismissed in onFinish, which runs
                        // after either success or error.
                        showProgress();
                    }

                    @Override
                    public void onSuccess(final Response<SupeiOrderDetailModel> response) {
                        super.onSuccess(response);
                        // Stored first, so the listeners created below, and those left from
                        // earlier loads, read this response.
                        orderDetail = response.body();
                        //起终点位置
                        setAddressInfo(orderDetail.getRoute());
                        String startTime = StringUtils.formatDate(orderDetail.getSend_time(), "MM-dd HH:mm");
                        String endTime = StringUtils.formatDate(orderDetail.getEnd_time(), "MM-dd HH:mm");
                        // Both stamps use the MM-dd HH:mm pattern and are joined by 至, meaning
                        // "to".
                        mOrderTime.setText(String.format("%s至%s", startTime, endTime));
                        mSupeiOrderContacter.setText(orderDetail.getContactser());
                        mSupeiOrderMobile.setText(orderDetail.getCon_mobile());
                        // A number containing "*" is masked. Only an unmasked number turns orange
                        // and opens the dialer when tapped.
                        if (!orderDetail.getCon_mobile().contains("*")) {
                            mSupeiOrderMobile.setTextColor(Color.parseColor("#FF6820"));
                            mSupeiOrderMobile.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_DIAL);
                                    intent.setData(Uri.parse("tel:" + orderDetail.getCon_mobile()));
                                    startActivity(intent);
                                }
                            });
                        }

                        mSupeiOrderCargo.setText(orderDetail.getCargo_category());
                        mSupeiOrderVolume.setText(orderDetail.getCargo_volume() + "方");
                        mSupeiOrderWeight.setText(orderDetail.getCargo_weight() + "吨");
                        // 列数至少为 1，无图片时避免异常
                        mSupeiOrderPic.setLayoutManager(new GridLayoutManager(context, Math.max(1, orderDetail.getCargo_img().size())));
                        mSupeiOrderPic.setAdapter(new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_add_pic, orderDetail.getCargo_img()) {
                            @Override
                            protected void convert(BaseViewHolder baseViewHolder, final String url) {
                                ImageUtils.loadImage(context, url, (ImageView) baseViewHolder.getView(R.id.img_add_pic));
                                baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(context, BigPicActivity.class);
                                        intent.putExtra("pic", url);
                                        // Passes the tapped url plus the full image list, so
                                        // BigPicActivity can page through every cargo photo.
                                        intent.putExtra("pics", response.body().getCargo_img());
                                        startActivity(intent);
                                    }
                                });
                            }
                        });

                        mSupeiOrderRemark.setText(orderDetail.getRemark());
                        //价格分格式显示
                        String text = StringUtils.formatMoney(Double.valueOf(orderDetail.getMoney()));
                        SpannableString spannableString = new SpannableString(text + "元");
                        int size = StringUtils.spToPx(context, 11);
                        AbsoluteSizeSpan span = new AbsoluteSizeSpan(size);
                        // The range runs from length-1 to length, which covers only the trailing
                        // 元. For formatted text X, X prints at normal size and 元 at 11sp converted
                        // to pixels.
                        spannableString.setSpan(span, spannableString.length() - 1, spannableString.length(),
                                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        mSupeiOrderPrice.setText(spannableString);
                        // The arrow and the price text both toggle the same price panel.
                        priceImg.setOnClickListener(new NoDoubleClickListener() {
                            @Override
                            public void onNoDoubleClick(View v) {
                                togglePriceDetail(v);
                            }
                        });
                        mSupeiOrderPrice.setOnClickListener(new NoDoubleClickListener() {
                            @Override
                            public void onNoDoubleClick(View v) {
                                togglePriceDetail(v);
                            }
                        });
                        // Integer.parseInt throws on a non-numeric status, which stops the rest of
                        // this callback. Status 110 shows the cancelled tag.
                        final int status = Integer.parseInt(orderDetail.getStatus());
                        // 取消状态标签
                        if (status == 110) {
                            findViewById(R.id.cancel_status).setVisibility(View.VISIBLE);
                        } else findViewById(R.id.cancel_status).setVisibility(View.GONE);
                        //显示评星
                        if (status == 70 || status == 80) {
                            mRatingBarText.setVisibility(View.GONE);
                        } else if (status == 90 || status == 100) {
                            mRatingBarText.setVisibility(View.VISIBLE);
                            // setFlags replaces all paint flags with underline alone, which is why
                            // anti-aliasing and dithering are switched back on right after.
                            mRatingBarText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                            mRatingBarText.getPaint().setAntiAlias(true);//抗锯齿
                            mRatingBarText.getPaint().setDither(true);  //防抖动
                            mRatingBarText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(context, EvaluateActivity.class);
                                    intent.putExtra(EvaluateActivity.EXTRA_SHOW, "show");
                                    intent.putExtra(EvaluateActivity.EXTRA_HEAD, orderDetail.getHead_img());
                                    intent.putExtra(EvaluateActivity.EXTRA_NAME, orderDetail.getSname());
                                    intent.putExtra(EvaluateActivity.EXTRA_ORDER_CODE, orderDetail.getOrder_code());
                                    context.startActivity(intent);
                                }
                            });
                        }

                        // Status 10 is the grab state. The action button is hidden and swipe-back
                        // is disabled so a swipe cannot be mistaken for sliding. The right-hand
                        // text is left untouched.
                        if (status == 10) {
                            btn.setVisibility(View.GONE);
                            setSwipeBackEnable(false);
                            slideToGrabView.setVisibility(View.VISIBLE);
                            slideToGrabView.init();
                            slideToGrabView.setChangeListener(new SlideToGrabView.changeListener() {
                                @Override
                                public void getStatus(boolean checked) {
                                    if (checked) {         //抢单
                                        showAvailableTrips(status);
                                    }
                                }
                            });
                        } else {

                            // Statuses at or below 30, other than 10, offer cancellation through
                            // confirmCancelOrder. Higher statuses hide the right-hand text.
                            if (status <= 30) {
                                getRightText().setTextColor(Color.WHITE);
                                getRightText().setText("取消订单");
                                getRightText().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        confirmCancelOrder();
                                    }
                                });
                            } else {
                                getRightText().setVisibility(View.GONE);
                            }
                            setSwipeBackEnable(true);
                            slideToGrabView.setVisibility(View.GONE);
                            String actionText = OrderConstants.orderActionLabel(Integer.parseInt(orderDetail.getStatus()));
                            String remark = OrderConstants.orderStatusTip(Integer.parseInt(orderDetail.getStatus()));
                            // An empty label from OrderConstants means the status has no driver
                            // action, so the button is hidden.
                            if (StringUtils.isEmpty(actionText)) btn.setVisibility(View.GONE);
                            else {
                                btn.setVisibility(View.VISIBLE);
                                ((TextView) btn.getChildAt(0)).setText(actionText);
                                ((TextView) btn.getChildAt(1)).setText(remark);
                                // onTabBtn performs the status action for this order and trip and
                                // then calls refresh. At 70 or 80, refresh opens evaluation for a
                                // result, and onActivityResult reloads on RESULT_OK. Otherwise,
                                // refresh shows a call dialog at status 20, broadcasts the order
                                // code and defers to the base refresh.
                                btn.setOnClickListener(new onTabBtn(context, status, orderCode, tripCode) {
                                    @Override
                                    public void refresh() {
                                        if ((orderDetail.getStatus().equals("70")) || (orderDetail.getStatus().equals("80"))) {
                                            // 跳转评价页
                                            Intent intent = new Intent(context, EvaluateActivity.class);
                                            intent.putExtra(EvaluateActivity.EXTRA_HEAD, orderDetail.getHead_img());
                                            intent.putExtra(EvaluateActivity.EXTRA_NAME, orderDetail.getSname());
                                            intent.putExtra(EvaluateActivity.EXTRA_ORDER_CODE, orderDetail.getOrder_code());
                                            OrderDetailSupeiNoMapActivity.this.startActivityForResult(intent, EvaluateActivity.EVALUATE_REQUEST_CODE);
                                        } else {
                                            if (orderDetail.getStatus().equals("20")) {
                                                AlertDialog.Builder alert = new AlertDialog.Builder(context);
                                                alert.setMessage(orderDetail.getContactser() + " " + orderDetail.getCon_mobile());
                                                alert.setCancelable(false);
                                                alert.setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int whichButton) {
                                                        StringUtils.callPhone(context, orderDetail.getCon_mobile());
                                                    }
                                                });
                                                alert.setNegativeButton("取消", null);
                                                alert.show();
                                            }
                                            // Receivers of this action learn which order changed.
                                            // The same broadcast is also sent after a cancel and
                                            // after a 620 error.
                                            Intent intent = new Intent("sybeto.siji.SUPEI_UPDATE_MAIN_LIST_ACTION");
                                            intent.putExtra("order_code", orderCode);
                                            context.sendBroadcast(intent);
                                            super.refresh();
                                        }
                                    }
                                });
                            }
                        }
                        // At status 20 the price rows load automatically, but only while the arrow
                        // is in its open position (rotation 0).
                        if ((status == 20) && (priceImg.getRotation() == 0.0f)) {
                            createNoCropOptions();
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissProgress();
                    }

                    @Override
                    public void onError(Response<SupeiOrderDetailModel> response) {
                        super.onError(response);
                        if (String.valueOf(response.getException().getMessage()).startsWith("620")) {
                            Intent intent = new Intent("sybeto.siji.SUPEI_UPDATE_MAIN_LIST_ACTION");
                            intent.putExtra("order_code", orderCode);
                            context.sendBroadcast(intent);
                            ((BaseActivity) context).finish();
                        } else if (String.valueOf(response.getException().getMessage()).startsWith("602")) {
                            ((BaseActivity) context).finish();
                        } else if (response.code() == 404 || String.valueOf(response.code()).startsWith("50")) {
                            ((BaseActivity) context).finish();
                        }
                        // Code -1 also closes the screen. This test runs separately from the chain
                        // above it.
                        if (response.code() == -1) {
                            ((BaseActivity) context).finish();
                        }
                    }
                });
    }

    /**
     * Only RESULT_OK results are acted on. A finished evaluation reloads the order. A newly
     * created trip reopens the trip chooser with status 10, since AddTripActivity is only started
     * from that chooser, which opens only at status 10.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case EvaluateActivity.EVALUATE_REQUEST_CODE:
                    loadOrderDetail();
                    break;
                case AddTripActivity.REQUEST_CODE_BASE:
                    showAvailableTrips(10);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * At rotation 0 it closes the panel and turns the arrow to 180. Otherwise it opens the panel,
     * resets the arrow to 0 and refetches the price rows. Each opening re-registers the link to
     * the standard price page.
     */
    private void togglePriceDetail(View v) {
        FrameLayout layout = (FrameLayout) findViewById(R.id.price_detail_container);
        if (priceImg.getRotation() == 0.0f) {
            priceImg.setRotation(180);
            layout.setVisibility(View.GONE);
        } else {
            priceImg.setRotation(0);
            layout.setVisibility(View.VISIBLE);
            priceList.setNestedScrollingEnabled(true);
            layout.findViewById(R.id.supei_to_standar).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(context, PriceDetailsSupeiActivity.class);
                    // The standard price page gets the code path and city of route entry 0, the
                    // start point.
                    intent.putExtra("adcode", orderDetail.getRoute().get(0).getCodePath());
                    intent.putExtra("name", orderDetail.getRoute().get(0).getCity());
                    startActivity(intent);
                }
            });
            createNoCropOptions();
        }
    }

    /**
     * Requests the freight breakdown using the start point's code path, the order distance and the
     * order code. orderDetail must already be loaded. Each success replaces priceList's adapter.
     */
    private void createNoCropOptions() {
        HttpParams params = new HttpParams();
        params.put("adcode", orderDetail.getRoute().get(0).getCodePath());
        params.put("distance", orderDetail.getDistance());
        params.put("order_code", orderDetail.getOrder_code());
        ((PostRequest) OkGo.post(ApiUrls.allotFreightUrl).params(params))
                .execute(new ApiCallback<List<OrderPriceModel>>(context, false) {
                    @Override
                    public void onStart(Request<List<OrderPriceModel>, ? extends Request> request) {
                        super.onStart(request);
                        showProgress();
                    }

                    @Override
                    public void onSuccess(Response<List<OrderPriceModel>> response) {
                        dismissProgress();
                        List<OrderPriceModel> list = response.body();
                        priceList.setAdapter(new FreightAdapter(R.layout.item_freight, list));
                        // The height is read inside the delayed runnable rather than when the
                        // adapter is set. The scroll is that height plus 60dp. For example, a
                        // 300px list at density 3 scrolls 300 + 180 = 480px.
                        priceList.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mScroll.smoothScrollBy(0, priceList.getHeight() + DensityUtils.dpToPx(context, 60));
                            }
                        }, 10);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissProgress();
                    }

                });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    // 取消订单
    private void confirmCancelOrder() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {
                ((PostRequest) OkGo.post(ApiUrls.allotOrderDelUrl)
                        .params("order_code", orderCode))
                        .execute(new ApiCallback<List<String>>(context, false) {
                            @Override
                            public void onSuccess(Response<List<String>> response) {
                                super.onSuccess(response);
                                dialog.dismiss();
                                Intent intentSupei = new Intent("sybeto.siji.SUPEI_UPDATE_MAIN_LIST_ACTION");
                                intentSupei.putExtra("order_code", orderCode);
                                context.sendBroadcast(intentSupei);
                                loadOrderDetail();
                            }
                        });
            }
        });
        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.setTitle("提示");
        dialog.setMessage("是否确认取消订单?");
        dialog.create().show();
    }

    //可选行程列表
    private void showAvailableTrips(final int status) {
        final BottomSheetDialogCircle bottomSheetDialog = new BottomSheetDialogCircle(context);
        @SuppressLint("InflateParams") View view = View.inflate(context,
                R.layout.view_supei_choose_avaliable_trip, null);
        bottomSheetDialog.setContentView(view);
        // Swipe-to-close is off, so the sheet closes only through the close icon, creating a trip
        // or picking a trip. Each of these paths dismisses the sheet.
        bottomSheetDialog.setCanSwipeClose(false);
        bottomSheetDialog.show();
        // The minimum height is set after show and equals the screen height, so the sheet opens
        // fully expanded.
        bottomSheetDialog.setMinHeight(DensityUtils.getScreenHeight(context));
        bottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Any dismissal sets the slider back to unchecked, so the driver can slide again
                // to reopen the chooser.
                slideToGrabView.setStatus(false);
            }
        });
        view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
            }
        });
        RecyclerView availableListView = (RecyclerView) view.findViewById(R.id.supei_choose_list);
        final List<FilterOrderListModel> data = new ArrayList<>();
        view.findViewById(R.id.create_trip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new trip is prefilled with the order's end time and route. The result comes
                // back to onActivityResult under REQUEST_CODE_BASE.
                Intent intent = new Intent(context, AddTripActivity.class);
                intent.putExtra(AddTripActivity.EXTRA_SEND_TIME_KEY, orderDetail.getEnd_time());
                intent.putExtra(AddTripActivity.EXTRA_SEND_ROUTE_KEY, (Serializable) orderDetail.getRoute());
                startActivityForResult(intent, AddTripActivity.REQUEST_CODE_BASE);
                bottomSheetDialog.dismiss();
            }
        });

        final BaseQuickAdapter<FilterOrderListModel, BaseViewHolder> adapter = new BaseQuickAdapter<FilterOrderListModel, BaseViewHolder>(R.layout.item_supei_filter_order, data) {
            @Override
            protected void convert(BaseViewHolder baseViewHolder, FilterOrderListModel filterOrderListModel) {
                baseViewHolder.setText(R.id.start_address, filterOrderListModel.getStartadd());
                baseViewHolder.setText(R.id.end_address, filterOrderListModel.getEndadd());
                TextView cos = (TextView) baseViewHolder.getView(R.id.cos);
                cos.setVisibility(View.VISIBLE);
                // The score is truncated rather than rounded. For example, 0.856 × 100 = 85.6
                // becomes 85, which shows as 85% 顺路 ("on the way"). The doubled %% prints one
                // percent sign.
                cos.setText(String.format("匹配行程：%d%%顺路", (int) (filterOrderListModel.getCos() * 100.0)));
            }
        };
        availableListView.setAdapter(adapter);
        adapter.bindToRecyclerView(availableListView);
        View emptyView = View.inflate(context, R.layout.empty_supei_view, null);
        ((TextView) emptyView.findViewById(R.id.text)).setText("您还没有创建行程哦~");
        // The empty view, "no trips created yet", appears when the fetched list adds no rows.
        adapter.setEmptyView(emptyView);
        ((PostRequest) OkGo.post(ApiUrls.allotDriverTripCosUrl).params("order_code", orderCode))
                .execute(new ApiCallback<List<FilterOrderListModel>>(context, false) {
                    @Override
                    public void onStart(Request<List<FilterOrderListModel>, ? extends Request> request) {
                        super.onStart(request);
                        showProgress();
                    }

                    @Override
                    public void onSuccess(Response<List<FilterOrderListModel>> response) {
                        List<FilterOrderListModel> list = response.body();
                        // Rows are appended to the same list the adapter and the item-click
                        // handler share. A null body would throw here.
                        data.addAll(list);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissProgress();
                    }
                });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes the shared data list, and that row's trip code is sent. The
                // local name shadows the onTabBtn type inside this handler.
                final onTabBtn onTabBtn = new onTabBtn(context, status, orderCode, data.get(position).getTrip_code()) {
                    @Override
                    protected void refresh() {
                        super.refresh();
                        loadOrderDetail();
                    }
                };
                onTabBtn.exec();
                bottomSheetDialog.dismiss();
            }
        });
    }

    /**
     * Binds one freight row with its title and price. The divider is hidden only on the last row.
     */
    private class FreightAdapter extends BaseQuickAdapter<OrderPriceModel, BaseViewHolder> {
        public FreightAdapter(int layoutResId, @Nullable List<OrderPriceModel> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, OrderPriceModel item) {
            TextView tv_myLocation = helper.getView(R.id.item_tv_title);
            TextView tv_location = helper.getView(R.id.item_tv_carType);
            TextView tv_func = helper.getView(R.id.item_tv_price);
            // setTextSize(float) uses sp units, so this matches the explicit COMPLEX_UNIT_SP calls
            // below.
            tv_myLocation.setTextSize(13);
            tv_myLocation.setText(item.getTitle());
            tv_location.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            tv_func.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tv_func.setText(item.getPrice());
            // Rows are recycled, so the divider must be set in both branches. For example, with
            // four items only position 3 hides it.
            if (helper.getAdapterPosition() == mData.size() - 1) {
                helper.getView(R.id.divider).setVisibility(View.GONE);
            } else {
                helper.getView(R.id.divider).setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Fills the start point from route[0] and the end point from route[1]. Each gets an address
     * line (province, city, address, a space, the order address) and a contact line (name, a
     * space, mobile). An unmasked mobile turns that contact line orange, keeps the name gray and
     * opens the dialer on tap.
     */
    private void setAddressInfo(final List<AddressModel> route) {
        TextView startAddress = (TextView) findViewById(R.id.supei_info_start_address);
        TextView startAddressInfo = (TextView) findViewById(R.id.supei_info_start_info);
        TextView endAddress = (TextView) findViewById(R.id.supei_info_end_address);
        TextView endAddressInfo = (TextView) findViewById(R.id.supei_info_end_info);
        startAddress.setText(route.get(0).getProvince() + route.get(0).getCity() + route.get(0).getAddress() + " "
                + route.get(0).getOrderAddress());
        endAddress.setText(route.get(1).getProvince() + route.get(1).getCity() + route.get(1).getAddress() + " "
                + route.get(1).getOrderAddress());
        startAddressInfo.setText(route.get(0).getName() + " " + route.get(0).getMobile());
        endAddressInfo.setText(route.get(1).getName() + " " + route.get(1).getMobile());
        startAddressInfo.setTextColor(Color.parseColor("#666666"));
        endAddressInfo.setTextColor(Color.parseColor("#666666"));
        String tmp = route.get(0).getName() + " " + route.get(0).getMobile();
        String endtmp = route.get(1).getName() + " " + route.get(1).getMobile();

        if (!route.get(0).getMobile().contains("*")) {
            startAddressInfo.setTextColor(Color.parseColor("#FF6820"));
            SpannableString spannableStringtmp = new SpannableString(tmp);
            // The gray span covers index 0 up to the first space. For the line "A 123", only "A"
            // stays gray and " 123" is orange. An empty name puts the space at index 0, so the
            // span is empty and the whole line is orange.
            spannableStringtmp.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0, tmp.indexOf(" "), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            startAddressInfo.setText(spannableStringtmp);
            startAddressInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + route.get(0).getMobile()));
                    startActivity(intent);
                }
            });
        }
        // Same handling as the start contact, applied to route[1], the end point's contact.
        if (!route.get(1).getMobile().contains("*")) {
            endAddressInfo.setTextColor(Color.parseColor("#FF6820"));
            SpannableString spannableStringtmp1 = new SpannableString(endtmp);
            spannableStringtmp1.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0, endtmp.indexOf(" "), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            endAddressInfo.setText(spannableStringtmp1);
            endAddressInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + route.get(1).getMobile()));
                    startActivity(intent);
                }
            });
        }

    }
}
