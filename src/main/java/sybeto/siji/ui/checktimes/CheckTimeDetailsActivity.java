/*
 * Shows the view history of one order, each row giving the order code, which kind of view it was
 * and when. The "id" extra is posted as orderId, together with page and a pageSize of "20", to the
 * view-order endpoint. Pull-to-refresh resets page to 1 and load-more increments it. On success,
 * dataList is replaced on page 1 and appended to otherwise. onFinish hides the progress indicator
 * and ends any refresh, and the adapter shows empty_view while dataList is empty.
 */
package sybeto.siji.ui.checktimes;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.lansabex.core.callback.ApiCallback;
import cn.lansabex.core.utils.StringUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import sybeto.siji.R;
import sybeto.siji.base.BaseActivity;
import sybeto.siji.base.BasePresenter;
import sybeto.siji.model.TimesDetailModel;
import sybeto.siji.utils.ApiUrls;

public class CheckTimeDetailsActivity extends BaseActivity {

    @BindView(R.id.recycler)
    RecyclerView mRecycler;
    @BindView(R.id.mSwipeRefresh)
    SmartRefreshLayout mSwipeRefresh;
    /**
     * Unlike page and adapter this field is package-visible; it is the list the adapter displays.
     */
    List<TimesDetailModel> dataList = new ArrayList<>();
    private BaseQuickAdapter adapter;
    private int page = 1;

    @Override
    public void initData() {
        getCenterText().setText("查单详情");
        mRecycler.setLayoutManager(new LinearLayoutManager(context));
        mRecycler.setAdapter(adapter = new BaseQuickAdapter<TimesDetailModel, BaseViewHolder>(R.layout.item_check_time_detail, dataList) {
            @Override
            protected void convert(BaseViewHolder helper, TimesDetailModel item) {
                bindItem(helper, item);
            }

            protected void bindItem(BaseViewHolder helper, TimesDetailModel item) {
                helper.setText(R.id.check_title, "订单号:" + item.getOrder_code());
                // Type "1" selects the phone label, and any other value gets the order-details
                // label. A null type throws here.
                helper.setText(R.id.check_source, item.getType().equals("1") ? "查看电话" : "查看订单详情");
                // create_time must be numeric; Long.parseLong throws NumberFormatException for
                // anything else while the row binds.
                helper.setText(R.id.check_time, StringUtils.formatTime(Long.parseLong(item.getCreate_time())));
            }
        });
        // setEmptyView with a layout id inflates against the bound RecyclerView, so this bind has
        // to come first.
        adapter.bindToRecyclerView(mRecycler);
        adapter.setEmptyView(R.layout.empty_view);
        mSwipeRefresh.setEnableLoadMore(true);
        mSwipeRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                page++;
                createCropOptions();
            }
        });
        mSwipeRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The list is not cleared here: onSuccess clears it when page is 1, so old rows
                // stay visible until the new first page arrives.
                page = 1;
                createCropOptions();
            }
        });
        createCropOptions();
    }

    private void createCropOptions() {
        // Shown on every request, including refresh and load-more ones, and hidden in onFinish.
        showProgress();
        ((PostRequest) ((PostRequest) (((PostRequest) (OkGo.<List<TimesDetailModel>>post(ApiUrls.getViewOrderUrl)
                .params("orderId", getIntent().getStringExtra("id")))).params("page", page))).params("pageSize", "20"))
                .execute(new ApiCallback<List<TimesDetailModel>>(context, false) {
                    @Override
                    public void onSuccess(Response<List<TimesDetailModel>> response) {
                        super.onSuccess(response);
                        // initData assigns adapter before the first request. This check only
                        // covers a callback that arrives without it.
                        if (adapter != null) {
                            if (page == 1) {
                                dataList.clear();
                                // Resets the footer that an earlier empty page marked as finished,
                                // so load-more works again after a refresh.
                                mSwipeRefresh.setNoMoreData(false);
                            }
                            dataList.addAll(response.body());
                            adapter.notifyDataSetChanged();
                            // An empty page ends load-more with no more data and steps page back:
                            // after page 3 returns [], page is 2. On page 1 it stays at 1. The
                            // footer stays in its no-more-data state until a page-1 response
                            // clears it.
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

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissProgress();
                        // Called after every request, load-more ones included, with no delay. It
                        // closes a pull-to-refresh that started the request.
                        mSwipeRefresh.finishRefresh(0);
                    }

                    @Override
                    public void onError(Response<List<TimesDetailModel>> response) {
                        super.onError(response);
                        if (mSwipeRefresh != null) {
                            // After a failure, page is stepped back and both gestures end as
                            // failed.
                            page--;
                            mSwipeRefresh.finishLoadMore(false);
                            mSwipeRefresh.finishRefresh(false);
                        }
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public int getLayoutId() {
        // Shares the activity_check_times layout with CheckTimesActivity, which is why both
        // bindings look up ids recycler and mSwipeRefresh.
        return R.layout.activity_check_times;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }


}
