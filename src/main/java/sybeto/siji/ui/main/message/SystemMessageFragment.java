/*
 * Shows a paged list of system messages, fetched by POST from the my-message endpoint 15 at a
 * time. The page field is shared state. Pull-to-refresh and SystemRefreshEvent reset it to 1,
 * load-more increments it before fetching, and the callbacks roll it back on failure or an empty
 * page. Every successful reply re-enables IM notifications and posts EventBus_MessageRead.
 */
package sybeto.siji.ui.main.message;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import sybeto.siji.R;
import sybeto.siji.base.BaseFragment;
import sybeto.siji.base.BasePresenter;
import sybeto.siji.base.ImHelper;
import sybeto.siji.model.EventBus_MessageRead;
import sybeto.siji.model.MessageModel;
import sybeto.siji.model.SystemRefreshEvent;
import sybeto.siji.utils.ApiUrls;

public class SystemMessageFragment extends BaseFragment {
    @BindView(R.id.order_list_recycler)
    RecyclerView mRecycler;
    @BindView(R.id.mSwipeRefresh)
    SmartRefreshLayout mSwipeRefresh;

    /**
     * One-based page number. For example, at page 2 a load-more sets it to 3, and an empty reply
     * rolls it back to 2, so the next load-more asks for 3 again.
     */
    int page = 1;

    /**
     * Backing list of the adapter. A page-1 reply clears it and later pages append to it.
     */
    List<MessageModel> messages = new ArrayList<>();

    BaseQuickAdapter adapter;


    /**
     * Builds the fragment with an empty arguments bundle.
     */
    public static SystemMessageFragment tryLazyLoad() {
        Bundle args = new Bundle();
        SystemMessageFragment fragment = new SystemMessageFragment();
        fragment.setArguments(args);
        return fragment;
    }


    private void buildCropOptions() {
        showProgress();
        // Sends the current page with a fixed page size of 15, so page and the list stay in step
        // only if every reply is appended in order.
        PostRequest request = OkGo.post(ApiUrls.myMessageUrl).params("page", page);
        request.params("pageSize", "15");

        request.execute(new ApiCallback<List<MessageModel>>(getActivity(), false) {

            @Override
            public void onError(Response<List<MessageModel>> response) {
                super.onError(response);
                // Also runs on a failed refresh, so page drops from 1 to 0 and the next load-more
                // asks for page 1.
                page--;
                if (adapter != null) {
                    mSwipeRefresh.finishLoadMore(false);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Closes the refresh spinner and the progress dialog whether the request succeeded
                // or failed.
                mSwipeRefresh.finishRefresh(0);
                dismissProgress();
            }

            @Override
            public void onSuccess(Response<List<MessageModel>> response) {
                if (adapter != null) {
                    // On page 1 the old items are cleared before appending, so a refresh replaces
                    // the list instead of duplicating it.
                    if (page == 1) {
                        messages.clear();
                        adapter.notifyDataSetChanged();
                    }
                    adapter.addData(response.body());
                    // An empty page marks the end of the data and undoes the increment, except on
                    // page 1, which must stay at 1.
                    if (response.body().size() == 0) {
                        mSwipeRefresh.finishLoadMoreWithNoMoreData();
                        if (page != 1)
                            page--;
                    } else {
                        mSwipeRefresh.finishLoadMore();
                    }
                }
                ImHelper.getInstance().setNotifyEnabled(true);
                EventBus.getDefault().post(new EventBus_MessageRead());

            }
        });
    }

    /**
     * Handled on the main thread because it touches views. The no-more-data flag is cleared so
     * that load-more works again after an earlier empty page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSystemRefresh(SystemRefreshEvent event) {
        // Reloads from page 1.
        mSwipeRefresh.setNoMoreData(false);
        page = 1;
        buildCropOptions();
    }


    @Override
    protected void loadData2() {
        buildCropOptions();
    }

    @Override
    public void initViews() {
        // Registered here so that refresh events reach the fragment once its views exist.
        EventBus.getDefault().register(this);
        mRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecycler.setAdapter(adapter = new BaseQuickAdapter<MessageModel, BaseViewHolder>(R.layout.item_message, messages) {
            @Override
            protected void convert(BaseViewHolder helper, MessageModel item) {
                TextView title = (TextView) helper.getView(R.id.title);
                TextView message = (TextView) helper.getView(R.id.message);
                TextView time = (TextView) helper.getView(R.id.time);

                title.setText(item.getTitle());
                // Content that is empty after trimming hides the message line, keeping only the
                // title and time.
                if (StringUtils.isEmpty(item.getContent().trim())) {
                    message.setVisibility(View.GONE);
                } else {
                    message.setVisibility(View.VISIBLE);
                    message.setText(item.getContent());
                }
                time.setText(item.getCreate_time());
            }
        });
        adapter.bindToRecyclerView(mRecycler);
        adapter.setEmptyView(R.layout.empty_view);


        mSwipeRefresh.setEnableAutoLoadMore(true);
        mSwipeRefresh.setEnableLoadMore(true);
        // Allows load-more even when a short first page does not fill the screen.
        mSwipeRefresh.setEnableLoadMoreWhenContentNotFull(true);
        mSwipeRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Increments page before the request. The callbacks undo this on error or on an
                // empty page.
                page++;
                buildCropOptions();
            }
        });
        mSwipeRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Clears the no-more-data flag and restarts from page 1.
                refreshLayout.setNoMoreData(false);
                page = 1;
                buildCropOptions();
            }
        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_chat_message;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
