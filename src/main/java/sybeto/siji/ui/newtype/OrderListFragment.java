/*
 * Shows one paged list of orders from the order-list endpoint, ten per page, and sends the index
 * argument as the request's type parameter. Pull-to-refresh, load-more, a RESULT_OK return from
 * the detail screen and the tab becoming visible after a first load all call loadOrders.
 * loadOrders shares the page counter and the orders list with the adapter. A tap on a row opens
 * OrderDetailsActivity for that order. OrderAdapter turns each order into a card with a shortened
 * time, a status badge, the first and last addresses, the price and the driver.
 */
package sybeto.siji.ui.newtype;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import cn.lansabex.core.callback.ApiCallback;
import cn.lansabex.core.utils.StringUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import sybeto.siji.R;
import sybeto.siji.base.BaseFragment;
import sybeto.siji.base.BasePresenter;
import sybeto.siji.model.AllCarType;
import sybeto.siji.model.MyOrderModel;
import sybeto.siji.model.OrderStatusEnum;
import sybeto.siji.model.OutMyOrderModel;
import sybeto.siji.ui.newtype.plugin_driver.driver.DriverImageLoader;
import sybeto.siji.utils.ApiUrls;

public class OrderListFragment extends BaseFragment {

    @BindView(R.id.rv_orderlist)
    RecyclerView rvMessage;
    @BindView(R.id.rf_orderlist)
    SmartRefreshLayout rfMessage;
    private OrderAdapter adapter;
    private String label;
    private int type = 0;
    /**
     * Set when any request finishes. Until then setUserVisibleHint does not reload, so the first
     * load is left to loadData2.
     */
    boolean dataLoaded = false;
    /**
     * Tab index read from the arguments and sent to the server as the type parameter.
     */
    private int index = 0;
    /**
     * Backing list shared with the adapter. It is changed in place and never replaced, so
     * notifyDataSetChanged always sees the current rows.
     */
    private List<MyOrderModel> orders = new ArrayList<>();
    /**
     * Page of the most recent request. Load-more raises it before requesting, and a failed request
     * lowers it back.
     */
    private int page = 1;

    /**
     * Both values travel in the arguments bundle, so they are still there when the fragment is
     * recreated; initViews and loadData2 read them back.
     */
    public static OrderListFragment newInstance(int type, int index) {

        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putInt("index", index);
        OrderListFragment fragment = new OrderListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.plugin_orderlist_fragment;
    }


    @Override
    public void initViews() {
        type = getArguments().getInt("type");
        index = getArguments().getInt("index");
        rvMessage.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new OrderAdapter(R.layout.plugin_orderlist_item_order, orders);
        adapter.bindToRecyclerView(rvMessage);
        // The empty view shows whenever orders has no rows, for example after an empty first page.
        View inflate = View.inflate(getActivity(), R.layout.plugin_orderlist_empty_view, null);
        adapter.setEmptyView(inflate);
        // The click position indexes orders directly, which holds because the adapter was built on
        // that same list and has no header rows. Request code 54 comes back through
        // onActivityResult.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent();
            intent.setClass(getContext(), OrderDetailsActivity.class);
            intent.putExtra("order_code", orders.get(position).getOrder_code());
            intent.putExtra("from", "list");
            intent.putExtra("is_ent", orders.get(position).getIs_ent());
            startActivityForResult(intent, 54);
        });

        adapter.openLoadAnimation();
        rfMessage.setEnableLoadMore(true);
        rfMessage.setEnableFooterFollowWhenLoadFinished(true);
        // Load-more fires only once the list fills the screen. Content is blocked during a refresh
        // or load so taps cannot land on rows that are being replaced.
        rfMessage.setEnableLoadMoreWhenContentNotFull(false);
        rfMessage.setDisableContentWhenLoading(true);
        rfMessage.setDisableContentWhenRefresh(true);
        rfMessage.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The counter is advanced before the request, so onError has to step it back when
                // the request fails.
                page++;
                showProgress();
                loadOrders(index + "", page);
            }
        });
        rfMessage.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Clears an earlier no-more-data state so load-more works again after a refresh.
                refreshLayout.setNoMoreData(false);
                page = 1;
                showProgress();
                loadOrders(index + "", page);
            }
        });

        rvMessage.setAdapter(adapter);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code is accepted. A RESULT_OK reloads page one and so replaces the whole
        // list.
        if (resultCode == Activity.RESULT_OK) {

            page = 1;
            loadOrders(index + "", page);
        }
    }

    @Override
    protected void loadData2() {
        index = getArguments().getInt("index");
        loadOrders(index + "", 1);
    }

    /**
     * The page parameter shadows the field, so the callbacks see the page this request was for
     * even if the field has changed meanwhile.
     */
    private void loadOrders(String order_type, final int page) {

        // pageSize is fixed at 10, and the tab index goes out as the type parameter.
        PostRequest<OutMyOrderModel> requst = (PostRequest) OkGo.<OutMyOrderModel>post(ApiUrls.myOrderListUrl)
                .params("type", order_type)
                .params("page", String.valueOf(page))
                .params("pageSize", "10");

        requst.execute(new ApiCallback<OutMyOrderModel>(getContext(), false) {
            @Override
            public void onStart(Request<OutMyOrderModel, ? extends Request> request) {
                super.onStart(request);
                showProgress();
            }

            @Override
            public void onSuccess(final Response<OutMyOrderModel> response) {
                dismissProgress();
                List<MyOrderModel> list = response.body().getList();
                // Page one replaces the list instead of appending to it, and resets the footer's
                // no-more-data flag.
                if (page == 1) {
                    orders.clear();
                    rfMessage.setNoMoreData(false);
                }
                // An empty page, an empty first page included, marks the footer as having no more
                // data. Otherwise the footer finishes with no delay.
                if (!(list.size() == 0)) {
                    orders.addAll(response.body().getList());
                    rfMessage.finishLoadMore(0);
                } else {
                    rfMessage.finishLoadMoreWithNoMoreData();
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Response<OutMyOrderModel> response) {
                super.onError(response);
                dismissProgress();
                // Rolls the counter back so the next load-more retries the same page. For example,
                // the field is 3 after a failed load-more, becomes 2 here, and the next swipe asks
                // for 3 again. Page one is never rolled back.
                if (page > 1) {
                    OrderListFragment.this.page = page - 1;
                }
                rfMessage.finishLoadMore(false);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dataLoaded = true;
                rfMessage.finishRefresh(0);
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads page one each time the tab becomes visible, but only after a request has
        // finished, so the first showing does not double the load from loadData2.
        if (isVisibleToUser && dataLoaded) {
            page = 1;
            loadOrders(index + "", page);
        }
    }

    class OrderAdapter extends BaseQuickAdapter<MyOrderModel, BaseViewHolder> {

        public OrderAdapter(int layoutResId, @Nullable List<MyOrderModel> data) {
            super(layoutResId, data);
        }

        // Drops the current year, today's date and the seconds from the order time
        private String formatDate(String dateStr) {

            // Expects a time shaped like YYYY-MM-DD hh:mm:ss and cuts its last three characters to
            // drop the seconds. For the current year, YYYY-MM-DD hh:mm:ss becomes MM-DD hh:mm, or
            // " hh:mm" with its leading space when MM-DD is today. Other years keep YYYY-MM-DD
            // hh:mm.
            Calendar currentTime = Calendar.getInstance();
            int currentTimeYear = currentTime.get(Calendar.YEAR);
            // Calendar months count from zero, hence the +1. Month and day are zero-padded to
            // match the two-digit form in the string.
            int currentTimeMonth = currentTime.get(Calendar.MONTH) + 1;
            int currentTimeDate = currentTime.get(Calendar.DAY_OF_MONTH);
            String currentTimeMonth_ = "";
            String currentTimeDate_ = "";
            if (currentTimeMonth < 10)
                currentTimeMonth_ = "0" + currentTimeMonth;
            else currentTimeMonth_ = currentTimeMonth + "";

            if (currentTimeDate < 10)
                currentTimeDate_ = "0" + currentTimeDate;
            else currentTimeDate_ = currentTimeDate + "";

            // A null dateStr throws here, and a string shorter than three characters makes
            // substring throw.
            if (dateStr.startsWith(String.valueOf(currentTimeYear))) {
                // replace removes every occurrence of the year prefix, not only the first one.
                String subDateStr = dateStr.replace(currentTimeYear + "-", "");
                if (subDateStr.startsWith(currentTimeMonth_ + "-" + currentTimeDate_))
                    return subDateStr.substring(0, subDateStr.length() - 3).replace(currentTimeMonth_ + "-" + currentTimeDate_, "");
                else {
                    return subDateStr.substring(0, subDateStr.length() - 3);
                }
            } else {
                return dateStr.substring(0, dateStr.length() - 3);
            }

        }

        @Override
        protected void convert(BaseViewHolder helper, MyOrderModel item) {
            bindItem(helper, item);

        }

        protected void bindItem(BaseViewHolder helper, MyOrderModel item) {
            // An is_ent of "1" hides the direct marker and switches the price area below to the
            // form that shows the payment state.
            if (item.getIs_ent().equals("1")) {
                helper.getView(R.id.iv_is_direct).setVisibility(View.GONE);
            } else {
                helper.getView(R.id.iv_is_direct).setVisibility(View.VISIBLE);
            }

            helper.setText(R.id.order_car_type, AllCarType.getNameByIdSimple(mContext, item.getCar_type()));
            helper.setText(R.id.order_code, "#" + item.getOrder_code());
            String create_time = item.getCreate_time();
            helper.setText(R.id.ent_name, item.getEnt_name());
            if (StringUtils.isEmpty(item.getEnt_name())) {
                helper.setVisible(R.id.ent_name, false);
            } else {
                helper.setVisible(R.id.ent_name, true);
            }
            helper.setText(R.id.order_time, formatDate(create_time));

            AppCompatTextView order_status = helper.getView(R.id.order_status);
            // The badge text comes from OrderStatusEnum. The switch picks one of five backgrounds
            // by status group, and any status not listed hides the badge.
            helper.setText(R.id.order_status, OrderStatusEnum.getTitleByKey(item.getStatus()));
            order_status.setVisibility(View.VISIBLE);
            switch (item.getStatus()) {
                case 1:
                case 3:
                case 5:
                case 7:
                case 11:
                    order_status.setBackgroundResource(R.drawable.ic_kuaiyun_status_pic_daijie);
                    break;
                case 2:
                case 4:
                case 6:
                case 8:
                case 14:
                    order_status.setBackgroundResource(R.drawable.ic_kuaiyun_status_pic_daizhuang);
                    break;
                case 10:
                case 15:
                    order_status.setBackgroundResource(R.drawable.ic_kuaiyun_status_pic_yun);
                    break;
                case 12:
                    order_status.setBackgroundResource(R.drawable.ic_kuaiyun_status_pic_meihong);
                    break;
                case 16:
                    order_status.setBackgroundResource(R.drawable.ic_kuaiyun_status_pic_gr);
                    break;
                default:
                    order_status.setVisibility(View.GONE);
                    break;
            }
            // The lists are read as ordered stops: index 0 is the start and the last entry is the
            // end. A single stop shows as both start and end, an empty list throws, and more than
            // two entries show the multi-address marker.
            List<String> city = item.getCity();
            List<String> county = item.getCounty();
            List<String> address = item.getAddress();
            helper.setText(R.id.start_address, city.get(0) + "" + county.get(0));
            helper.setText(R.id.start_address_detail, address.get(0));
            helper.setText(R.id.end_address, city.get(city.size() - 1) + "" + county.get(county.size() - 1));
            helper.setText(R.id.end_address_detail, address.get(address.size() - 1));
            if (city.size() > 2) {
                helper.getView(R.id.isMutiAddress).setVisibility(View.VISIBLE);
            } else {
                helper.getView(R.id.isMutiAddress).setVisibility(View.GONE);
            }

            if (item.getIs_ent().equals("1")) {
                // Only the trailing 元 character gets the span. Its onClick is empty, so the span
                // only restyles that character.
                String s = item.getMyPrice() + "元";
                SpannableString spanStr = new SpannableString(s);
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {

                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(Color.parseColor("#E42B00"));     //设置文字颜色
                        ds.setUnderlineText(false);    //设置下划线
                        ds.setTextSize(StringUtils.dpToPx(getActivity(), 14.0F));
                    }
                };
                spanStr.setSpan(clickableSpan, s.length() - 1, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                helper.setText(R.id.order_money, spanStr);
                helper.setVisible(R.id.weizhifu, true);
                // "0" and "1" pick the two fixed labels, and any other value falls through to the
                // third.
                if (item.getIs_pay().equals("0")) {
                    helper.setText(R.id.weizhifu, "(未支付)");
                } else if (item.getIs_pay().equals("1")) {
                    helper.setText(R.id.weizhifu, "(已支付)");
                } else
                    helper.setText(R.id.weizhifu, "(支付中)");
            } else {
                helper.setVisible(R.id.weizhifu, false);
                // The literal 议价 price is shown as it is, without the 元 suffix or the span.
                if (item.getMyPrice().equals("议价")) {
                    helper.setText(R.id.order_money, item.getMyPrice());
                } else {
                    String s = item.getMyPrice() + "元";
                    SpannableString spanStr = new SpannableString(s);
                    ClickableSpan clickableSpan = new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {

                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(Color.parseColor("#E42B00"));     //设置文字颜色
                            ds.setUnderlineText(false);    //设置下划线
                            ds.setTextSize(StringUtils.dpToPx(getActivity(), 14.0F));
                        }
                    };
                    spanStr.setSpan(clickableSpan, s.length() - 1, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    helper.setText(R.id.order_money, spanStr);
                }
            }

            helper.getView(R.id.sender).setVisibility(View.VISIBLE);
            ImageView sender_head = helper.getView(R.id.sender_head);

            sender_head.setVisibility(View.VISIBLE);
            helper.setText(R.id.sender, item.getDriver_name());
            if (StringUtils.isEmpty(item.getDriver_pic())) {
                sender_head.setImageResource(R.drawable.plugin_orderlist_ic_main_menu_head);
            } else {
                DriverImageLoader.loadUrl(mContext, item.getDriver_pic(), sender_head);
            }
            // Status 16 hides the driver name and avatar that were just filled in. Every other
            // status shows them, which also undoes a hide left on a recycled row.
            if (item.getStatus() == 16) {
                helper.setVisible(R.id.sender_head, false);
                helper.setVisible(R.id.sender, false);
            } else {
                helper.setVisible(R.id.sender_head, true);
                helper.setVisible(R.id.sender, true);
            }
        }
    }
}
