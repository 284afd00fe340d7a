/*
 * Shows a paged, filterable list of orders fetched by POST, with pull-to-refresh, load-more and a
 * tap-to-retry empty view. Every reload goes through loadOrders, which first saves the six filter
 * values and the page into fields. Refresh, load-more, the empty view, the detail result and
 * buildCropOptions then repeat the same query. Page 1 replaces the shared orders list shown by the
 * adapter, while later pages append to it. Tapping an order marks it checked and, after a dialog
 * callback, opens its details; a successful return reloads page 1.
 */
package sybeto.siji.ui.main.source;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import cn.lansabex.core.callback.ApiCallback;
import cn.lansabex.core.utils.ItemClickListener;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import sybeto.siji.R;
import sybeto.siji.adapter.OrderAdapter;
import sybeto.siji.base.BaseFragment;
import sybeto.siji.base.BasePresenter;
import sybeto.siji.model.OrderModel;
import sybeto.siji.ui.main.order.OrderDetailsActivity;
import sybeto.siji.utils.ApiUrls;
import sybeto.siji.utils.DialogUtils;

public class WebOrderFragment extends BaseFragment {
    @BindView(R.id.mSwipeRefresh)
    SmartRefreshLayout mSwipeRefresh;
    RecyclerView recyclerView;
    OrderAdapter adapter;
    /**
     * Backing list shared with the adapter; loadOrders clears it on page 1 and the adapter appends
     * to it, so the reference must stay the same.
     */
    List<OrderModel> orders = new ArrayList<>();
    /**
     * Filters start at these defaults and are overwritten by each loadOrders call, or by
     * setSendCode for the send code alone.
     */
    String sendCode = "100";
    String takeCode = "100";
    String category = "100";
    String carType = "0";
    String busSize = "0";
    String cargoType = "0";
    /**
     * Last page requested; load-more increments it, and an error or an empty later page decrements
     * it again.
     */
    int page = 1;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_web_order;
    }

    public SmartRefreshLayout tryLazyLoad() {
        return mSwipeRefresh;
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is used; requests are made directly from loadOrders.
        return null;
    }

    @Override
    public void initViews() {
        recyclerView = rootView.findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new OrderAdapter(getActivity(), R.layout.item_order_plat, orders);
        adapter.bindToRecyclerView(recyclerView);

        // The empty view works as a retry button: a tap reloads page 1 with the saved filters.
        View view = View.inflate(getContext(), R.layout.empty_view, null);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                page = 1;
                loadOrders(sendCode, takeCode, category, carType, busSize, cargoType, page);
            }
        });
        adapter.setEmptyView(view);
        adapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onDebouncedItemClick(BaseQuickAdapter baseQuickAdapter, View view, final int position) {
                if (orders.size() == 0) {
                    return;
                }
                // Only one order is checked at a time: all are cleared, the tapped one is set, and
                // the whole list is redrawn.
                for (int i = 0; i < orders.size(); i++) {
                    orders.get(i).setChecked(false);
                }
                orders.get(position).setChecked(true);
                baseQuickAdapter.notifyDataSetChanged();
                // Details open only when the dialog helper calls success, and fail does nothing.
                // Request code 33 is matched in onActivityResult.
                DialogUtils.callbackEmpty(getContext(), new DialogUtils.ResultCallback() {
                    @Override
                    public void success(String result) {
                        Intent intent = new Intent(getContext(), OrderDetailsActivity.class);
                        intent.putExtra("order_code", orders.get(position).getOrder_code());
                        intent.putExtra("is_ent", orders.get(position).getIs_ent());
                        startActivityForResult(intent, 33);
                    }

                    @Override
                    public void fail(String result) {

                    }
                });
            }
        });
        //刷新布局设置
        mSwipeRefresh.setEnableAutoLoadMore(true);
        mSwipeRefresh.setDisableContentWhenRefresh(false);
        mSwipeRefresh.setDisableContentWhenLoading(false);
        mSwipeRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // With page at 2, load-more requests page 3; if that page comes back empty,
                // onSuccess sets page back to 2.
                page++;
                loadOrders(sendCode, takeCode, category, carType, busSize, cargoType, page);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                // Refresh re-enables load-more, which an earlier empty page may have switched off.
                refreshLayout.setNoMoreData(false);
                loadOrders(sendCode, takeCode, category, carType, busSize, cargoType, page);
            }
        });
        mSwipeRefresh.setEnableFooterFollowWhenLoadFinished(true);
        mSwipeRefresh.setEnableLoadMore(true);
        // Lets load-more trigger even when the orders do not fill the screen.
        mSwipeRefresh.setEnableLoadMoreWhenContentNotFull(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Only a successful return from the details screen opened above reloads the first
            // page.
            if (requestCode == 33) {
                page = 1;
                loadOrders(sendCode, takeCode, category, carType, busSize, cargoType, page);
            }
        }
    }

    public void buildCropOptions() {
        // Resets paging and the no-more-data flag, then reloads page 1 with the saved filters.
        page = 1;
        mSwipeRefresh.setNoMoreData(false);
        loadOrders(sendCode, takeCode, category, carType, busSize, cargoType, page);
    }

    @Override
    protected void loadData2() {
        // Loads the first page with the saved filters; loadOrders itself sets page to 1.
        loadOrders(sendCode, takeCode, category, carType, busSize, cargoType, 1);
    }

    /**
     * 按筛选条件加载货源
     */
    public void loadOrders(String sendCode, String takeCode, String category, String carType, String busSize, String cargoType, final int pageNum) {
        // Returns before saving anything, so filters passed while the activity is gone are
        // dropped.
        if (getActivity() == null || getActivity().isDestroyed()) {
            return;
        }
        // Stored first so every later reload repeats this exact query.
        this.sendCode = sendCode;
        this.takeCode = takeCode;
        this.category = category;
        this.carType = carType;
        this.busSize = busSize;
        this.cargoType = cargoType;
        this.page = pageNum;
        HttpParams httpParams = new HttpParams();
        httpParams.put("send_code", sendCode);
        httpParams.put("take_code", takeCode);
        httpParams.put("category", category);
        httpParams.put("car_type", carType);
        httpParams.put("bus_size", busSize);
        httpParams.put("cargo_type", cargoType);
        // Ten orders per page, and type is fixed at 2 for every request.
        httpParams.put("pageSize", 10);
        httpParams.put("page", pageNum);
        httpParams.put("type", 2);
        // Pages after the first also send the value of adapter.getLastOrderId(); page 1 omits it.
        if (pageNum != 1 && adapter != null) {
            httpParams.put("lastId", adapter.getLastOrderId());
        }
        ((PostRequest) OkGo.post(ApiUrls.orderShowUrl).params(httpParams)).execute(new ApiCallback<List<OrderModel>>(getContext(), false) {
            @Override
            public void onStart(Request<List<OrderModel>, ? extends Request> request) {
                super.onStart(request);
                // Stops any pull-to-refresh animation at once and shows the fragment's own
                // progress indicator instead.
                mSwipeRefresh.finishRefresh(0);
                showProgress();
            }

            @Override
            public void onError(Response<List<OrderModel>> response) {
                super.onError(response);
                // Takes back the increment made before a failed load-more, so the next attempt
                // asks for the same page.
                page--;
                if (mSwipeRefresh != null) {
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
            public void onSuccess(Response<List<OrderModel>> response) {
                if (adapter != null) {
                    // Page 1 replaces the list: it is cleared and the no-more-data flag is reset
                    // before the new rows are appended.
                    if (pageNum == 1) {
                        orders.clear();
                        adapter.notifyDataSetChanged();
                        mSwipeRefresh.setNoMoreData(false);
                    }
                    adapter.addData(response.body());
                    // An empty page marks the end of data and steps the page counter back, unless
                    // it is 1.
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
     * 通过地址加载货源
     */
    public void loadOrdersByPage(String sendCode, String takeCode, int pageNum) {

        // Changes only the send and take codes; the other four filters keep their saved values.
        loadOrders(sendCode, takeCode, category, carType, busSize, cargoType, pageNum);
    }

    /**
     * 创建实例
     */
    public static WebOrderFragment newInstance() {
        WebOrderFragment fragment = new WebOrderFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public void setSendCode(String province) {
        // Only stores the value; it takes effect on the next load, which sends it as send_code.
        this.sendCode = province;
    }

}
