/*
 * Shows one tab of a paged order list, with the tab's type taken from the index passed to
 * newInstance. initViews builds the row adapter over the shared orders list, wires pull-to-refresh
 * and load-more, and starts the first request. tryLazyLoad posts type, page and a page size of
 * five, then replaces or appends rows in its callback. page, loaded and orders are shared by all
 * these paths. After the first successful load, each of these reloads from page 1: the tab
 * becoming visible, a return from the details screen, or a matching OrderRefEvent.
 */
package sybeto.siji.ui.main.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.lansabex.core.callback.ApiCallback;
import cn.lansabex.core.utils.ItemClickListener;

import com.apkfuns.logutils.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import sybeto.siji.R;
import sybeto.siji.base.BaseFragment;
import sybeto.siji.base.BasePresenter;
import sybeto.siji.model.MyOrderModel;
import sybeto.siji.model.OrderRefEvent;
import sybeto.siji.model.OrderStatusEnum;
import sybeto.siji.model.StatusColorEvent;
import sybeto.siji.utils.ApiUrls;

public class OrderListFragment extends BaseFragment {

    @BindView(R.id.order_list_recycler)
    RecyclerView mOrderListRecycler;
    @BindView(R.id.mSwipeRefresh)
    SmartRefreshLayout mSwipeRefresh;

    /**
     * Row adapter created in initViews; the request callbacks skip their list and paging work
     * while it is still null.
     */
    BaseQuickAdapter<MyOrderModel, BaseViewHolder> adapter;

    /**
     * Backing data of the adapter, which is built over this same list, so orders.clear() and
     * adapter.addData act on the same rows and item clicks can index into it by adapter position.
     */
    List<MyOrderModel> orders = new ArrayList<>();

    /**
     * Order type sent with each request; initViews sets it to the argument index plus one, so tab
     * index 0 requests type 1.
     */
    private int type = 1;

    /**
     * Stays true until the first successful response; while true, visibility changes and
     * OrderRefEvent do not trigger reloads, so the request from initViews is the only one until it
     * succeeds.
     */
    boolean loaded = true;

    /**
     * One-based page for the next request. Refresh and reload paths reset it to 1, load-more
     * increments it before requesting, and an error or an empty later page steps it back.
     */
    private int page = 1;

    // request code for opening the order details screen
    private static final int REQUEST_ORDER_DETAIL = 22;


    @Override
    protected void loadData2() {

    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_order_list;
    }

    /**
     * Opens the details screen for one order and marks the list as its source; the request code
     * lets onActivityResult reload this tab on return.
     */
    private void startDetail(String order_code, String is_ent) {
        Intent intent = new Intent(getContext(), OrderDetailsActivity.class);
        intent.putExtra("order_code", order_code);
        intent.putExtra("from", "list");
        intent.putExtra("is_ent", is_ent);
        startActivityForResult(intent, REQUEST_ORDER_DETAIL);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The StatusColorEvent is posted for every returning result, before the request code is
        // checked.
        EventBus.getDefault().post(new StatusColorEvent(1, sybeto.siji.R.color.colorWhite));
        // Any result from the details screen, whatever its resultCode, reloads the first page.
        if (requestCode == REQUEST_ORDER_DETAIL) {
            page = 1;
            tryLazyLoad();
        }
    }

    @Override
    public void initViews() {
        // Registers for OrderRefEvent; onDestroyView unregisters, so registration and
        // unregistration stay paired per view.
        EventBus.getDefault().register(this);
        mOrderListRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new BaseQuickAdapter<MyOrderModel, BaseViewHolder>(R.layout.item_my_order, orders) {
            @Override
            protected void convert(BaseViewHolder helper, MyOrderModel order) {
                // The badge is set both ways because rows are recycled and would otherwise keep a
                // previous order's state.
                if ("1".equals(order.getIs_ent())) {//1是企业单 0是普通单
                    helper.setVisible(R.id.iv_qiyedan, true);
                } else {
                    helper.setVisible(R.id.iv_qiyedan, false);
                }
                TextView order_car_type = (TextView) helper.getView(R.id.order_car_type);
                // Only category "1" shows a car type computed from the model; any other category
                // shows a fixed label.
                if (order.getCategory().equals("1")) {
                    order_car_type.setText(order.getCarTypeStr(mContext));
                } else {
                    order_car_type.setText("大型货车");
                }
                TextView start = helper.getView(R.id.start_city);
                TextView end = helper.getView(R.id.end_city);
                TextView tvStartAddress = helper.getView(R.id.start_address);
                TextView tvEndAddress = helper.getView(R.id.end_address);
                start.setText(order.getStartCity());
                end.setText(order.getEndCity());
                tvStartAddress.setText(order.getStartAddress());
                tvEndAddress.setText(order.getEndAddress());
                TextView is_duo = (TextView) helper.getView(R.id.is_duo);
                // The multi-stop marker appears only when the city list has more than two entries,
                // so three cities show it and two hide it.
                if (order.getCity().size() <= 2) {
                    is_duo.setVisibility(View.GONE);
                } else {
                    is_duo.setVisibility(View.VISIBLE);
                }

                helper.setText(R.id.order_time, order.getCreate_time());

                FrameLayout status_fl = helper.getView(R.id.status_fl);
                TextView status_fg = (TextView) helper.getView(R.id.status_fg);
                // Shown first because a recycled row may have been hidden by an earlier status;
                // the switch below hides it again where needed.
                status_fl.setVisibility(View.VISIBLE);
                status_fg.setText(OrderStatusEnum.getTitleByKey(order.getStatus()));
                LogUtils.e("item.getStatus()===" + order.getStatus());

                // Codes in the same group share one badge drawable; the first group of codes, and
                // any code not listed, remove the badge.
                switch (order.getStatus()) {
                    case 1:
                    case 9:
                    case 13:
                    case 16:
                    case 18:
                        status_fl.setVisibility(View.GONE);
                        break;
                    case 2:
                    case 4:
                    case 6:
                    case 8:
                    case 14:
                        status_fl.setBackgroundResource(R.drawable
                                .ic_kuaiyun_status_pic_daizhuang);
                        break;
                    case 3:
                    case 5:
                    case 7:
                    case 11:
                    case 17:
                        status_fl.setBackgroundResource(R.drawable
                                .ic_kuaiyun_status_pic_daijie);
                        break;
                    case 10:
                    case 15:
                        status_fl.setBackgroundResource(R.drawable
                                .ic_kuaiyun_status_pic_yun);
                        break;
                    case 12:
                        status_fl.setBackgroundResource(R.drawable
                                .ic_kuaiyun_status_pic_meihong);
                        break;
                    default:
                        status_fl.setVisibility(View.GONE);
                        break;

                }

                TextView priceView = helper.getView(R.id.order_list_price);
                priceView.setText(order.getMyPrice());
                TextView danwei = (TextView) helper.getView(R.id.danwei);
                // The unit label is hidden only when the price text equals the negotiation label.
                if (order.getMyPrice().equals("议价")) {
                    danwei.setVisibility(View.GONE);
                } else {
                    danwei.setVisibility(View.VISIBLE);
                }
                // Enterprise orders override the rule above: is_show_money "0" replaces the price
                // text and hides the unit, any other value shows the unit even for the negotiation
                // label.
                if (order.getIs_ent().equals("1")) {
                    if (order.getIs_show_money().equals("0")) {
                        priceView.setText("商议");
                        danwei.setVisibility(View.GONE);
                    } else {
                        danwei.setVisibility(View.VISIBLE);
                    }

                }
                // Payment status appears only when the unit label ended up visible, so this must
                // stay after both price rules; is_pay "0" and "1" have their own text and any
                // other value gets the third.
                if (danwei.getVisibility()==View.VISIBLE){
                    helper.setVisible(R.id.weizhifu,true);
                    if (order.getIs_pay().equals("0")){
                        helper.setText(R.id.weizhifu,"(未支付)");
                    }else if (order.getIs_pay().equals("1")){
                        helper.setText(R.id.weizhifu,"(已支付)");
                    }else {
                        helper.setText(R.id.weizhifu,"(支付中)");
                    }
                }else {
                    helper.setVisible(R.id.weizhifu,false);
                }
                helper.setText(R.id.order_id, "订单号：#" + order.getOrder_code());
            }

        };
        // Binding to the RecyclerView lets the adapter swap in the empty_order layout whenever the
        // list has no rows.
        adapter.bindToRecyclerView(mOrderListRecycler);
        adapter.setEmptyView(R.layout.empty_order);
        adapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onDebouncedItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Ignores clicks that arrive while the list is empty or with a negative position,
                // such as a row no longer in the adapter.
                if (orders.size() == 0 || position < 0) {
                    return;
                }
                startDetail(orders.get(position).getOrder_code(), orders.get(position).getIs_ent());
            }
        });

        // getArguments is used without a null check, so the fragment must be created through
        // newInstance, which stores the index.
        Bundle bundle = getArguments();
        type = bundle.getInt("index") + 1;

        // Content stays usable during refresh and loading, and load-more is allowed even when the
        // rows do not fill the screen, e.g. a first page of three orders.
        mSwipeRefresh.setEnableFooterFollowWhenLoadFinished(false);
        mSwipeRefresh.setDisableContentWhenLoading(false);
        mSwipeRefresh.setDisableContentWhenRefresh(false);
        mSwipeRefresh.setEnableLoadMore(true);
        mSwipeRefresh.setEnableLoadMoreWhenContentNotFull(true);
        mSwipeRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshLayout) {
                // Advances before requesting; onSuccess or onError step back when the page comes
                // back empty or fails.
                page++;
                tryLazyLoad();
            }

            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {
                page = 1;
                // Clears an earlier no-more-data state so load-more works again after a refresh.
                refreshlayout.setNoMoreData(false);
                tryLazyLoad();
            }
        });

        page = 1;
        tryLazyLoad();

    }

    private void tryLazyLoad() {
        // Every request, including pull-to-refresh and load-more, shows the progress indicator;
        // onFinish dismisses it.
        showProgress();
        PostRequest<List<MyOrderModel>> postRequest = OkGo.<List<MyOrderModel>>post(ApiUrls
                .orderListUrl)
                .params("type", type)
                .params("pageSize", "5")
                .params("page", page);
        postRequest.execute(new ApiCallback<List<MyOrderModel>>(getActivity(), false) {

            @Override
            public void onStart(Request<List<MyOrderModel>, ? extends Request> request) {
                super.onStart(request);
                // The refresh header closes as soon as the request starts, leaving the progress
                // indicator to show loading.
                mSwipeRefresh.finishRefresh(0);
            }

            @Override
            public void onError(Response<List<MyOrderModel>> response) {
                super.onError(response);
                if (adapter != null) {
                    // Gives the failed page back so the next load-more asks for it again, and
                    // finishes footer and header as failed.
                    page--;
                    mSwipeRefresh.finishLoadMore(false);
                    mSwipeRefresh.finishRefresh(false);
                }

            }

            @Override
            public void onFinish() {
                super.onFinish();
                mSwipeRefresh.finishRefresh(0);
                dismissProgress();
            }

            @Override
            public void onSuccess(Response<List<MyOrderModel>> response) {
                if (adapter != null) {
                    loaded = false;
                    // A first-page response replaces the rows: the list is cleared and the
                    // no-more-data state reset before the new rows are appended.
                    if (page == 1) {
                        orders.clear();
                        adapter.notifyDataSetChanged();
                        mSwipeRefresh.setNoMoreData(false);
                    }
                    adapter.addData(response.body());
                    // An empty response ends paging. On a later page the counter steps back, so an
                    // empty page 3 returns it to 2 and another load-more asks for 3 again; an
                    // empty first page stays at 1 and the empty layout shows.
                    if (response.body().size() == 0) {
                        mSwipeRefresh.finishLoadMoreWithNoMoreData();
                        if (page != 1) {
                            page--;
                        }
                    } else {
                        mSwipeRefresh.finishLoadMore();
                    }


                }
            }
        });
    }

    /**
     * Factory that stores the tab index in the arguments that initViews reads to derive type.
     */
    public static OrderListFragment newInstance(int index) {
        Bundle bundle = new Bundle();
        OrderListFragment contentFragment = new OrderListFragment();
        bundle.putInt("index", index);
        contentFragment.setArguments(bundle);
        return contentFragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the tab becomes visible after a successful load, it reloads from page 1.
        if (!loaded && isVisibleToUser) {
            page = 1;
            tryLazyLoad();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the registration made in initViews so events stop reaching this fragment once
        // its view is gone.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderRefEvent(OrderRefEvent orderRefEvent) {
        // Events are ignored until the first successful load. Only the tab whose type equals event
        // index + 1 reloads, and it restarts from page 1.
        if (loaded) {
            return;
        }

        if (orderRefEvent.getIndex() + 1 == type) {
            page = 1;
            tryLazyLoad();
        }
    }
}
