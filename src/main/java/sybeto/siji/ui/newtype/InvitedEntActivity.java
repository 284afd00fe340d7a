/*
 * Shows a paged list of enterprises, fetched by POST from the invitation enterprise list endpoint
 * at twenty per page, with pull-to-refresh and load-more. initData sets up the refresh layout, the
 * adapter over the enterprises list and an item click, then loads page 1. Refresh, load-more and
 * the tax-rate dialog callback each set pageNo and then call createCropOptions. The success
 * handler replaces the list when pageNo is 1 and appends otherwise. pageNo must therefore be set
 * before every request, and it is the only state that separates a reload from a next page.
 */
package sybeto.siji.ui.newtype;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import cn.lansabex.core.callback.ApiCallback;
import sybeto.siji.R;
import sybeto.siji.base.BasePresenter;
import sybeto.siji.base.BaseActivity;
import sybeto.siji.model.EntModel;
import sybeto.siji.model.OutEntModel;
import sybeto.siji.utils.ApiUrls;
import sybeto.siji.utils.DialogUtils;

/**
 * Has no presenter; each load runs through createCropOptions, whose callbacks write back into this
 * activity's fields.
 */
public class InvitedEntActivity extends BaseActivity {
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.mSwipeRefresh)
    RefreshLayout mSwipeRefresh;

    private BaseQuickAdapter<EntModel, BaseViewHolder> entAdapter;

    /**
     * Passed to entAdapter as its data; the response handler clears it directly and then notifies
     * the adapter, and item clicks read rows from it by position.
     */
    List<EntModel> enterprises = new ArrayList<>();
    /**
     * 1-based page number sent as "page"; 1 means replace the list, any larger value appends. Load
     * more increments it before the request, and an error or an empty reply rolls it back: at page
     * 3, load more sends 4, and an empty page 4 leaves pageNo at 3.
     */
    int pageNo = 1;

    @Override
    public int getLayoutId() {
        return R.layout.invited_ent_layout;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initData() {
        getCenterText().setText("已邀企业");
        mSwipeRefresh.setEnableLoadMore(true);
        // Lets the layout call onLoadMore on its own as the list nears its end, not only on an
        // explicit pull up.
        mSwipeRefresh.setEnableAutoLoadMore(true);
        mSwipeRefresh.setEnableRefresh(true);
        mSwipeRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Advance before the request so createCropOptions asks for the next page; the
                // success or error handler undoes this when nothing comes back.
                pageNo++;
                createCropOptions();

            }
        });
        mSwipeRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Clears the no-more-data state left by finishLoadMoreWithNoMoreData, so load-more
                // works again once the list is reloaded from page 1.
                refreshlayout.setNoMoreData(false);
                pageNo = 1;
                createCropOptions();
            }
        });

        recycler.setLayoutManager(new LinearLayoutManager(this));
        // Each row shows the enterprise name, the tax rate with a percent sign, the creation time,
        // the total order amount and the total order count taken from its EntModel.
        recycler.setAdapter(entAdapter = new BaseQuickAdapter<EntModel, BaseViewHolder>(R.layout.invite_ent_item_layout, enterprises) {
            @Override
            protected void convert(BaseViewHolder helper, EntModel item) {
                TextView department_name = helper.getView(R.id.department_name);
                TextView department_shuidian = helper.getView(R.id.department_shuidian);
                TextView department_date = helper.getView(R.id.department_date);
                TextView all_order_count = helper.getView(R.id.all_order_count);
                TextView all_order_money = helper.getView(R.id.all_order_money);
                department_name.setText(item.getEnterprise_name());
                department_shuidian.setText("税点:" + item.getTax_rate() + "%");
                department_date.setText(item.getCreate_time());
                all_order_money.setText("累计下单金额：" + item.getOrder_total());
                all_order_count.setText("累计下单数：" + item.getOrder_num());
            }
        });
        // The empty view is inflated by layout id against the adapter's RecyclerView, so binding
        // has to happen before setEmptyView.
        entAdapter.bindToRecyclerView(recycler);
        entAdapter.setEmptyView(R.layout.plugin_agent_empty_view);

        // Initial load; pageNo is still 1 here, so the response replaces the list.
        createCropOptions();
        entAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Passes the clicked enterprise's id and its tax rate bounds to the dialog;
                // position indexes enterprises directly, so it has to match the adapter's rows.
                DialogUtils.showTaxRateDialog(InvitedEntActivity.this, enterprises.get(position).getEnt_id(),
                        enterprises.get(position).getTax_rate_min(), enterprises.get(position).getTax_rate_max(),
                        new DialogUtils.SelectCallback() {
                            @Override
                            public void onSelect(int value) {
                                // The selected value is not used here; the list is reloaded from
                                // page 1.
                                mSwipeRefresh.setNoMoreData(false);
                                pageNo = 1;
                                createCropOptions();
                            }
                        });
            }


        });
    }

    /**
     * Posts page and pageSize and routes the result: success fills or appends rows, error rolls
     * pageNo back, and onFinish, which OkGo calls after either one, closes the header and the
     * progress indicator.
     */
    private void createCropOptions() {
        // Paired with dismissProgress in onFinish, so every request shows and hides the indicator
        // once.
        showProgress();//显示进度
        PostRequest request = OkGo.post(ApiUrls.invitationEntListUrl)
                .params("page", pageNo)
                .params("pageSize", "20");
        request.execute(new ApiCallback<OutEntModel>(this, false) {
            @Override
            public void onSuccess(Response<OutEntModel> response) {
                if (entAdapter != null) {
                    // Page 1 means a fresh load (first open, pull to refresh, or after the
                    // tax-rate dialog), so the old rows are dropped before the new page is added.
                    if (pageNo == 1) {
                        enterprises.clear();
                        entAdapter.notifyDataSetChanged();
                    }
                    entAdapter.addData(response.body().getList());
                    // An empty page marks the end: the footer switches to no more data and pageNo
                    // steps back to the last page that had rows, e.g. an empty page 4 leaves 3;
                    // page 1 is left as it is.
                    if (response.body().getList().size() == 0) {
                        mSwipeRefresh.finishLoadMoreWithNoMoreData();
                        if (pageNo != 1)
                            pageNo--;
                    } else {
                        mSwipeRefresh.finishLoadMore();
                    }
                }

            }

            @Override
            public void onError(Response<OutEntModel> response) {
                super.onError(response);
                // Undoes the increment made before the request, so the next load-more asks for the
                // same page again.
                pageNo--;
                if (entAdapter != null) {
                    // Passing false ends the load-more footer as failed rather than finished.
                    mSwipeRefresh.finishLoadMore(false);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Closes the pull-to-refresh header at once; it runs after both success and error,
                // including for load-more requests.
                mSwipeRefresh.finishRefresh(0);
                dismissProgress();
            }

        });
    }
}
