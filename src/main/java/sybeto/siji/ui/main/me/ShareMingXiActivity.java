/*
 * Shows the paged bonus records for the shipper_id passed in the intent, with SmartRefreshLayout
 * pull-to-refresh and load-more. A refresh resets page to 1 and clears the list before loading;
 * load-more first increments page. loadData posts shipper_id, page and a page size of 15, appends
 * the results, and turns load-more off once the list holds at least the server's total count. A
 * failed request moves page back by one.
 */
package sybeto.siji.ui.main.me;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.lansabex.core.callback.ApiCallback;

import com.apkfuns.logutils.LogUtils;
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
import java.util.List;

import sybeto.siji.R;
import sybeto.siji.base.BasePresenter;
import sybeto.siji.base.BaseActivity;
import sybeto.siji.model.ShareMingXi;
import sybeto.siji.utils.ApiUrls;

public class ShareMingXiActivity extends BaseActivity {
    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;
    BaseQuickAdapter adapter;
    String shipper_id;
    /**
     * Page to request next; it is shared by the refresh and load-more listeners and adjusted again
     * in loadData's error path.
     */
    int page = 1;
    /**
     * Backing list of the adapter; the refresh listener is the only place that clears it.
     */
    List<ShareMingXi.MingXiItem> items = new ArrayList<>();

    public SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    @Override
    public void initData() {
        getCenterText().setText("奖金明细");
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.mSwipeRefresh);
        shipper_id = getIntent().getStringExtra("shipper_id");
        adapter = new BaseQuickAdapter<ShareMingXi.MingXiItem, BaseViewHolder>(R.layout.item_mingxi, items) {
            @Override
            protected void convert(BaseViewHolder helper, ShareMingXi.MingXiItem item) {
                bindItem(helper, item);
            }

            protected void bindItem(BaseViewHolder helper, ShareMingXi.MingXiItem item) {
                helper.setText(R.id.mingxi_id, "订单编号：#" + item.getId());
                helper.setText(R.id.total, item.getOrder_total());
                helper.setText(R.id.order_total, item.getTotal());
            }
        };
        recyclerView.setAdapter(adapter);
        adapter.bindToRecyclerView(recyclerView);
        // The empty view shows whenever items is empty, including before the first response
        // arrives.
        adapter.setEmptyView(R.layout.empty_view);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                page++;
                loadData(false);
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                // Clearing before the request makes the first page replace the list instead of
                // being appended after the old rows.
                items.clear();
                loadData(true);
            }
        });
        // The initial load goes through the refresh path, so a success re-enables load-more.
        loadData(true);
    }

    /**
     * isrefresh decides whether a successful reply closes the refresh header or the load-more
     * footer.
     */
    private void loadData(final boolean isrefresh) {
        ((PostRequest) ((PostRequest) OkGo.post(ApiUrls.bonusExtendShipperDetailUrl)
                .params("shipper_id", shipper_id, new boolean[0]))
                .params("page", page, new boolean[0]))
                .params("pageSize", "15", new boolean[0])    //加载的条数
                .execute(new ApiCallback<ShareMingXi>(context, false) {
                    @Override
                    public void onStart(Request<ShareMingXi, ? extends Request> request) {
                        super.onStart(request);
                        showProgress();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // In OkGo, onFinish runs after both success and error, so the header and
                        // progress are always closed here.
                        refreshLayout.finishRefresh(0);
                        dismissProgress();
                    }

                    @Override
                    public void onError(Response<ShareMingXi> response) {
                        super.onError(response);
                        if (refreshLayout != null) {
                            // Lets the next load-more retry the same page. After a failed refresh,
                            // page drops from 1 to 0, so the next load-more asks for page 1 again.
                            page--;
                            refreshLayout.finishLoadMore(false);
                        }
                    }

                    @Override
                    public void onSuccess(Response<ShareMingXi> response) {
                        super.onSuccess(response);
                        if (response != null) {
                            ShareMingXi shareMingXi = response.body();
                            // Rows are appended one by one in server order behind any already
                            // loaded.
                            for (int i = 0; i < shareMingXi.getList().size(); i++) {
                                items.add(shareMingXi.getList().get(i));
                            }
                            if (isrefresh) {
                                refreshLayout.finishRefresh();
                                refreshLayout.setEnableLoadMore(true);
                            } else {
                                refreshLayout.finishLoadMore();
                            }
                            // count must parse as an int or this throws. Example with count "40":
                            // the list holds 15, then 30, then 40 rows, and load-more turns off
                            // after the third page.
                            if (items.size() >= Integer.parseInt(shareMingXi.getCount())) {
                                refreshLayout.setEnableLoadMore(false);//是否启用上拉加载功能
                            } else {
                                refreshLayout.setEnableLoadMore(true);//是否启用上拉加载功能
                            }
                        }
                        LogUtils.e("=====+" + items.size());
                        // Runs even when the response is null, redrawing the existing rows.
                        adapter.notifyDataSetChanged();

                    }
                });
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_share_mingxi;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

}
