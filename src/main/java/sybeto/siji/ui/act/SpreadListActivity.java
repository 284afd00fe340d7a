/*
 * Lists spread records fifteen per page and opens SpreadDetailsActivity for a tapped record.
 * dataList backs the adapter and grows with each successful response. page is the one-based page
 * number shared by the refresh/load-more listener and createCropOptions. Pull-to-refresh empties
 * the list and restarts at page 1, and load-more advances page before requesting. The response
 * handler closes whichever gesture matches page.
 */
package sybeto.siji.ui.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import cn.lansabex.core.callback.ApiCallback;
import sybeto.siji.R;
import sybeto.siji.base.BaseActivity;
import sybeto.siji.base.BasePresenter;
import sybeto.siji.model.ActItemModel;
import sybeto.siji.utils.ApiUrls;

public class SpreadListActivity extends BaseActivity {
    @BindView(R.id.mRecycler)
    RecyclerView mRecycler;
    @BindView(R.id.smartRefresh)
    SmartRefreshLayout mSmartRefresh;
    /**
     * This is the same list instance the adapter displays, so each change here needs
     * notifyDataSetChanged to show.
     */
    private List<ActItemModel> dataList = new ArrayList<>();
    /**
     * createCropOptions sends this value, and its callbacks read it again to choose between ending
     * a refresh and ending a load-more.
     */
    private int page = 1;
    private BaseQuickAdapter adapter;

    @Override
    public void initData() {
        getCenterText().setText("明细");
        mRecycler.setLayoutManager(new LinearLayoutManager(context));
        mSmartRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Raised before the request and lowered again by onError. If a load from page 2 to
                // 3 fails, page returns to 2 and the next swipe asks for 3 again.
                page++;
                createCropOptions();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Rows are removed before the request goes out, so the list stays empty until page
                // 1 arrives.
                dataList.clear();
                adapter.notifyDataSetChanged();
                page = 1;
                createCropOptions();
            }
        });
        mRecycler.setAdapter(adapter = new BaseQuickAdapter<ActItemModel, BaseViewHolder>(R.layout.item_spread_act, dataList) {
            @Override
            protected void convert(BaseViewHolder helper, ActItemModel item) {
                bindItem(helper, item);
            }

            protected void bindItem(BaseViewHolder helper, ActItemModel item) {
                // Each row shows first_time and second_time joined by "-".
                helper.setText(R.id.title, item.getFirst_time() + "-" + item.getSecond_time());
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(context, SpreadDetailsActivity.class);
                // SpreadDetailsActivity reads this as its "id" extra and sends it as spreadId.
                intent.putExtra("id", dataList.get(position).getSpreadId());
                startActivity(intent);
            }
        });
        createCropOptions();
    }


    /**
     * Posts page and a fixed pageSize of "15" to the spread-list endpoint and appends the returned
     * records to dataList. Page 1 ends a refresh; higher pages end a load-more.
     */
    private void createCropOptions() {
        ((PostRequest) (((PostRequest) (OkGo.<List<ActItemModel>>post(ApiUrls.spreadListUrl)
                .params("pageSize", "15"))).params("page", page)))
                .execute(new ApiCallback<List<ActItemModel>>(context, false) {

                    @Override
                    public void onSuccess(Response<List<ActItemModel>> response) {
                        super.onSuccess(response);
                        // An empty page after the first ends load-more with noMoreData true, so
                        // the footer stops offering more (page 4 returning [] marks the end). A
                        // non-empty page leaves load-more open.
                        if (response.body().size() == 0) {
                            if (page == 1) {
                                mSmartRefresh.finishRefresh(0, true);
                            } else {
                                mSmartRefresh.finishLoadMore(0, true, true);
                            }
                        } else {
                            if (page == 1) {
                                mSmartRefresh.finishRefresh(0, true);
                            } else {
                                mSmartRefresh.finishLoadMore(0, true, false);
                            }
                        }

                        // Runs for empty bodies too, which leaves dataList unchanged.
                        dataList.addAll(response.body());
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Response<List<ActItemModel>> response) {
                        super.onError(response);
                        // A failed page 1 only marks the refresh as failed. On later pages, page
                        // is stepped back so the next load-more asks for the same page.
                        if (page == 1) {
                            mSmartRefresh.finishRefresh(false);
                        } else {
                            page--;
                            mSmartRefresh.finishLoadMore(false);
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Adds nothing to the base handling; this screen shows no progress
                        // indicator.
                        super.onFinish();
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
        return R.layout.activity_spread_list;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }


}
