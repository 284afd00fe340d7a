/*
 * Order summary panel that inflates its layout into itself and is filled by setData. That covers
 * the driver view, total price, time-step list, route addresses, pickup window and an action
 * button. A downward swipe collapses the panel to the driver row plus toggle icon by shrinking its
 * height, and an upward swipe restores it. Touches on the step list and the address view are
 * forwarded to the same handler. setData must run before any swipe: it assigns changeToBottom, and
 * a delayed task 10ms later measures `height` and `bottomHeight`, which stay 0 until then.
 */
package sybeto.siji.view;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.OverScroller;
import android.widget.TextView;

import cn.lansabex.core.utils.StringUtils;

import com.apkfuns.logutils.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import sybeto.siji.R;
import sybeto.siji.model.AddressModel;
import sybeto.siji.model.SupeiOrderDetailModel;
import sybeto.siji.model.onTabBtn;
import sybeto.siji.ui.main.trip.OrderDetailSupeiNoMapActivity;
import sybeto.siji.ui.map.MapTestActivity;
import sybeto.siji.utils.OrderConstants;

public class SupeiOrderInfoView extends LinearLayout {
    MyStepView myStepView;
    SupeiDriverView mSupeiDetailDriver;
    RecyclerView mSupeiDetailStep;
    TextView mSupeiDetailToDetail;
    TextView mSupeiDetailPrice;
    LinearLayout mLlDetailInfo;
    Button mCancel;
    TextView time;
    /**
     * Self reference used by the anonymous listeners to forward touches to this panel's
     * onTouchEvent.
     */
    SupeiOrderInfoView view;

    /**
     * True while expanded; it makes each swipe direction act only once until the opposite swipe.
     */
    boolean isTop = true;
    int downY = 0;
    int lastY = 0;

    private SupeiOrderDetailModel model;
    OverScroller mScroller;
    private String order_code;
    ImageView changeToBottom;
    /**
     * Part of the panel hidden when collapsed: total height minus the driver view and the toggle
     * icon.
     */
    int bottomHeight;
    /**
     * Full expanded height, captured after layout so the collapse can be undone exactly.
     */
    int height;

    public SupeiOrderInfoView(Context context) {
        super(context);
        init();
    }

    public SupeiOrderInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mScroller = new OverScroller(getContext());
        // Passing this as root attaches the layout's children directly to the panel.
        LayoutInflater.from(getContext()).inflate(R.layout.view_order_info, this);
        view = this;
        myStepView = (MyStepView) findViewById(R.id.supei_step_address);
        mSupeiDetailDriver = (SupeiDriverView) findViewById(R.id.supei_detail_driver);
        mSupeiDetailStep = (RecyclerView) findViewById(R.id.supei_detail_step);
        mSupeiDetailToDetail = (TextView) findViewById(R.id.supei_detail_to_detail);
        mSupeiDetailPrice = (TextView) findViewById(R.id.supei_detail_price);
        mLlDetailInfo = (LinearLayout) findViewById(R.id.ll_detail_info);
        mCancel = (Button) findViewById(R.id.cancel);
        time = (TextView) findViewById(R.id.supei_detail_time);

        mSupeiDetailToDetail.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the order code stored by setData, which is null before setData runs.
                Intent intent = new Intent(getContext(), OrderDetailSupeiNoMapActivity.class);
                intent.putExtra("order_code", order_code);
                getContext().startActivity(intent);
            }
        });
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    public int getBottomHeight(){
        return bottomHeight;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = (int) event.getY();
                Log.e("TAG", "LinearLayout onTouchEvent 按住" + event.getY());
                // Returning true on DOWN is what makes the later UP arrive here.
                return true;
            case MotionEvent.ACTION_UP:
                // Called on every release, swipes included, so click listeners on the panel fire
                // for each gesture.
                performClick();
                Log.e("TAG", "LinearLayout onTouchEvent onTouch抬起" + event.getY());
                int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                // A downward move larger than the touch slop collapses the panel, e.g. slop 24px
                // with down at 100 and up at 150 gives 50.
                if (event.getY() - downY > touchSlop) {
                    if (!isTop) {
                        return true;
                    }
                    Log.e("TAG", "LinearLayout onTouchEvent onTouch抬起 往下滑动 消失" + bottomHeight);
                    // A negative scroll shifts the content down by bottomHeight over 500ms, driven
                    // by computeScroll.
                    mScroller.startScroll(0, 0, 0, -bottomHeight, 500);
                    invalidate();
                    isTop = false;
                    // The icon rotation doubles as the collapsed/expanded indicator.
                    changeToBottom.setRotation(180);
                    ViewGroup.LayoutParams layoutParams1 = getLayoutParams();
                    // Collapsed height is the driver view plus the icon, e.g. 800 - 560 = 240.
                    layoutParams1.height = height - bottomHeight;
                    setLayoutParams(layoutParams1);
                    invalidate();
                    // Restarts the scroller at offset 0 with no movement, replacing the scroll
                    // started above before it draws. The visible collapse comes from the reduced
                    // height.
                    mScroller.startScroll(0, 0, 0, 0, 500);
                }
                if (downY - event.getY() > touchSlop) {
                    if (isTop) {
                        return true;
                    }
                    changeToBottom.setRotation(0);
                    Log.e("TAG", "LinearLayout onTouchEvent onTouch抬起   往上滑动 出现" + event.getY());
                    // Animates from the collapsed offset back to 0 while the height is restored to
                    // the full measured value.
                    mScroller.startScroll(0, -bottomHeight, 0, bottomHeight, 500);
                    invalidate();
                    isTop = true;
                    ViewGroup.LayoutParams layoutParams = getLayoutParams();
                    layoutParams.height = height;
                    setLayoutParams(layoutParams);
                    invalidate();
                }
                break;
        }
        // Consumes every event type, so touches never pass through the panel to views behind it.
        return true;
    }

    @Override
    public void computeScroll() {
        // Invoked during drawing; keeps scrolling and requesting redraws until the animation
        // finishes.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            invalidate();
        }
    }

    public void setData(final SupeiOrderDetailModel model, final String trip_code, onTabBtn onTabBtn) {
        this.model = model;
        this.order_code = model.getOrderCode();
        // An empty extra line hides that field in the driver view. The model's mobile value
        // becomes the chat id.
        mSupeiDetailDriver.setData(model.getHead_img(), model.getContactser(), model.getCon_mobile(), model.getMobile(), "", model.getStatus(), model.getOrder_code(), trip_code);
        // "#.00" always gives two decimals but may drop a zero integer part, e.g. money "12.5"
        // plus tip "3" gives "15.50" while 0.5 gives ".50".
        DecimalFormat df = new DecimalFormat("#.00");
        String money = model.getMoney();
        String tip = model.getTip();
        // Both strings must be numeric; null or non-numeric input makes Double.valueOf throw.
        Double pricedouble = Double.valueOf(money) + Double.valueOf(tip);
        String price = df.format(pricedouble);
        mSupeiDetailPrice.setText(String.format("￥%s", price));

        // getTime() must be non-null; an empty list hides the step list.
        if (model.getTime().size() == 0) {
            mSupeiDetailStep.setVisibility(GONE);
        } else {
            mSupeiDetailStep.setVisibility(VISIBLE);
            BaseQuickAdapter<SupeiOrderDetailModel.TimeBean, BaseViewHolder> baseQuickAdapter = new BaseQuickAdapter<SupeiOrderDetailModel.TimeBean, BaseViewHolder>(R.layout.item_peihuo_time_step, model.getTime()) {
                @Override
                protected void convert(BaseViewHolder helper, SupeiOrderDetailModel.TimeBean item) {
                    helper.setText(R.id.title, item.getTitle());
                    helper.setText(R.id.time, item.getTime());
                    // Hides the connecting divider on the last step only.
                    if (helper.getAdapterPosition() == model.getTime().size() - 1) {
                        helper.getView(R.id.divider).setVisibility(GONE);
                    } else {
                        helper.getView(R.id.divider).setVisibility(VISIBLE);
                    }
                }
            };
            mSupeiDetailStep.setAdapter(baseQuickAdapter);
            // Every touch the list sees is also fed to the panel's swipe handler, so swipes
            // starting on the list still toggle the panel. Returning false leaves the list's own
            // scrolling untouched.
            mSupeiDetailStep.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
                @Override
                public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                    view.onTouchEvent(e);
                    return false;
                }

                @Override
                public void onTouchEvent(RecyclerView rv, MotionEvent e) {

                }

                @Override
                public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

                }
            });
        }
        myStepView.setShowDaoHang(true);
        // Returning false lets the address view still handle its own clicks after the touch is
        // forwarded.
        myStepView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                view.onTouchEvent(event);
                return false;
            }
        });
        List<AddressModel> addressModels = new ArrayList<>();
        for (int i = 0; i < model.getRoute().size(); i++) {
            // Only the address text is carried over; the other two fields are empty strings.
            AddressModel addressModel = new AddressModel("", model.getRoute().get(i).getAddress(), "");
            addressModels.add(addressModel);
        }
        myStepView.setAddressModels(addressModels);
        myStepView.setClick(new MyStepView.onItemClick() {
            @Override
            public void onClick(int index, TextView textView) {
                // The clicked index selects the matching route entry, which is passed with the
                // index to the map screen.
                AddressModel model1 = model.getRoute().get(index);
                Intent intent = new Intent(getContext(), MapTestActivity.class);
                intent.putExtra("model", model1);
                intent.putExtra("index", index);
                getContext().startActivity(intent);
            }
        });

        String begin_time = StringUtils.formatTime(model.getSend_time());
        String end_time = StringUtils.formatTime(model.getEnd_time());
        time.setText(String.format("[取货时间：%s至%s]", begin_time, end_time));

        // Status must parse as an int. An empty label hides the action button, while any other
        // label shows it with that text.
        String label = OrderConstants.orderActionLabel(Integer.parseInt(model.getStatus()));
        if(label.equals("")){
            mCancel.setVisibility(GONE);
        }else{
            mCancel.setVisibility(VISIBLE);
        }
        mCancel.setText(label);
        mCancel.setOnClickListener(onTabBtn);

        changeToBottom = (ImageView) findViewById(R.id.changeToBottom);
        // The 10ms delay gives layout a chance to finish so the measured heights are not zero. For
        // example, height 800, driver 200 and icon 40 give bottomHeight 560.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                height = getHeight();
                LogUtils.e("LinearLayout height="+height+",Driverheight="+mSupeiDetailDriver.getHeight()+",changeToBottom:"+changeToBottom.getHeight());
                bottomHeight = height - mSupeiDetailDriver.getHeight() - changeToBottom.getHeight();
            }
        },10);
    }
}
