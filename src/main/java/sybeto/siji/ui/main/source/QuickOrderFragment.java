/*
 * Shows a paged list of quick orders filtered by a start and end date, loaded with an OkGo POST
 * into a RecyclerView inside a SmartRefreshLayout. The shared page counter drives the flow.
 * Pull-to-refresh, the empty view, a result for request code 33 and search() each set it to 1,
 * load-more increments it, and fetchOrders sends it with the request. The response callback
 * replaces the list when page is 1 and appends otherwise, and it steps the counter back when a
 * later page comes back empty or the request fails. The date fields persist between fetches, so
 * paging keeps the last searched range.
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
import sybeto.siji.adapter.QuickOrderAdapter;
import sybeto.siji.base.BaseFragment;
import sybeto.siji.base.BasePresenter;
import sybeto.siji.model.QuickOrderModel;
import sybeto.siji.utils.ApiUrls;

public class QuickOrderFragment extends BaseFragment {
    RecyclerView recyclerView;
    QuickOrderAdapter adapter;

    @BindView(R.id.mSwipeRefresh)
    SmartRefreshLayout mSwipeRefresh;

    //搜索参数
    private String startDate = "";
    private String endDate = "";

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    /**
     * Handed to the adapter at construction; onSuccess clears this list directly for page 1 before
     * notifying the adapter, then appends new rows through the adapter.
     */
    List<QuickOrderModel> orders = new ArrayList<>();
    /**
     * The 1-based number of the last requested page; for example, after two load-mores it is 3,
     * and an empty or failed third page brings it back to 2.
     */
    int page = 1;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_quick_order;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initViews() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new QuickOrderAdapter(getActivity(), orders);
        adapter.bindToRecyclerView(recyclerView);
        // Tapping the empty view retries from the first page, so there is a way to reload when no
        // rows are shown.
        View emptyView = View.inflate(getContext(), R.layout.empty_view, null);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                page = 1;
                fetchOrders();
            }
        });
        adapter.setEmptyView(emptyView);

        // The content stays touchable during refresh and load-more, and load-more also fires when
        // the list does not fill the screen, so a short first page can still request page 2.
        mSwipeRefresh.setEnableAutoLoadMore(true);
        mSwipeRefresh.setDisableContentWhenRefresh(false);
        mSwipeRefresh.setDisableContentWhenLoading(false);
        mSwipeRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                page = page + 1;
                fetchOrders();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                // Clears an earlier no-more-data state so that load-more works again after a
                // refresh.
                refreshlayout.setNoMoreData(false);
                fetchOrders();
            }
        });
        mSwipeRefresh.setEnableFooterFollowWhenLoadFinished(true);
        mSwipeRefresh.setEnableLoadMore(true);
        mSwipeRefresh.setEnableLoadMoreWhenContentNotFull(true);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 33 reloads from page 1; any other result
        // leaves the list as it is.
        if (resultCode == Activity.RESULT_OK && requestCode == 33) {
            page = 1;
            fetchOrders();
        }
    }

    @Override
    protected void loadData2() {
        fetchOrders();
    }

    /**
     * Stores the new range and restarts at page 1; the old rows are replaced only when the
     * response arrives, not here.
     */
    public void search(String startDate, String endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        page = 1;
        fetchOrders();
    }

    public void fetchOrders() {
        // Skips the request when there is no live activity, since the callbacks use the context
        // and touch views.
        if (getActivity()==null || getActivity().isDestroyed())
            return ;

        HttpParams httpParams = new HttpParams();
        httpParams.put("start", startDate);
        httpParams.put("end", endDate);
        httpParams.put("page", page);
        // The page size is fixed at 20 rows per request.
        httpParams.put("pageSize", "20");

        PostRequest request = OkGo.post(ApiUrls.shortcutOrderUrl).params(httpParams);
        request.execute(new ApiCallback<List<QuickOrderModel>>(getContext(), false) {
            @Override
            public void onStart(Request<List<QuickOrderModel>, ? extends Request> request) {
                super.onStart(request);
                // Ends the pull-to-refresh animation at once and shows the fragment's own progress
                // indicator instead.
                mSwipeRefresh.finishRefresh(0);
                showProgress();
            }

            @Override
            public void onError(Response<List<QuickOrderModel>> response) {
                super.onError(response);
                // Rolls back the counter so a retried load-more asks for the same page again; for
                // example, a failure on page 3 leaves page at 2.
                page--;
                if (mSwipeRefresh!=null){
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
            public void onSuccess(Response<List<QuickOrderModel>> response) {
                if (adapter != null) {
                    // Page 1 means a fresh load, so the old rows are dropped and the no-more-data
                    // flag is reset before the new rows are appended.
                    if (page == 1) {
                        orders.clear();
                        adapter.notifyDataSetChanged();
                        mSwipeRefresh.setNoMoreData(false);
                    }
                    adapter.addData(response.body());
                    // An empty page ends paging with the footer's no-more-data state. For a later
                    // page, the counter is stepped back so it still names the last page that had
                    // rows; for example, an empty page 4 leaves page at 3.
                    if (response.body().size() == 0) {
                        mSwipeRefresh.finishLoadMoreWithNoMoreData();
                        if (page != 1) page--;
                    } else {
                        mSwipeRefresh.finishLoadMore();
                    }
                }
            }
        });
    }

    public static QuickOrderFragment newInstance() {
        QuickOrderFragment fragment = new QuickOrderFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

}
