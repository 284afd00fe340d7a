/*
 * Shows a paged list of the user's messages, 15 per page, fetched by POST from
 * ApiUrls.myMessageUrl into a RecyclerView inside a SmartRefreshLayout. Pull-to-refresh resets the
 * shared page counter to 1, load-more raises it by one, and both call requestMessages. Its success
 * callback replaces the list on page 1 and appends on later pages, while its error callback rolls
 * the counter back. After the first success, each time the fragment becomes visible it reloads
 * page 1, and every success also enables IM notifications and posts EventBus_MessageRead.
 */
package sybeto.siji.ui.message;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import sybeto.siji.R;
import sybeto.siji.base.BaseFragment;
import sybeto.siji.base.BasePresenter;
import sybeto.siji.base.ImHelper;
import sybeto.siji.model.EventBus_MessageRead;
import sybeto.siji.model.MessageModel;
import sybeto.siji.utils.ApiUrls;

import cn.lansabex.core.callback.ApiCallback;

/**
 * 消息列表界面。
 */
public class FragmentMessageRight extends BaseFragment {

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    /**
     * The arguments bundle is empty; the fragment reads nothing from it.
     */
    public static FragmentMessageRight newInstance() {
        Bundle args = new Bundle();
        FragmentMessageRight fragment = new FragmentMessageRight();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_chat_message;
    }

    @BindView(R.id.order_list_recycler)
    RecyclerView messageRecycler;
    @BindView(R.id.mSwipeRefresh)
    SmartRefreshLayout refreshMessage;
    private FragmentMessageRight.MessageAdapter adapter;
    /**
     * Backing list shared with the adapter, so clearing it in the page-1 branch empties what the
     * adapter shows.
     */
    private List<MessageModel> messages = new ArrayList<>();

    @Override
    public void initView() {

        messageRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new FragmentMessageRight.MessageAdapter(R.layout.item_my_message, messages);
        messageRecycler.setAdapter(adapter);
        // setEmptyView with a layout id inflates into the bound RecyclerView, so binding has to
        // happen before that call.
        adapter.bindToRecyclerView(messageRecycler);
        adapter.setEmptyView(R.layout.empty_view);
        refreshMessage.setEnableLoadMore(true);
        refreshMessage.setEnableFooterFollowWhenLoadFinished(true);
        // With this off, load-more never fires while the rows do not fill the screen.
        refreshMessage.setEnableLoadMoreWhenContentNotFull(false);
        refreshMessage.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Raised before the request; the error callback lowers it again so a failed page
                // is asked for again next time.
                page++;
                requestMessages(page);
                // Ends the footer animation after 1.5 s whether or not the response has arrived.
                refreshMessage.finishLoadMore(1500);
            }
        });

        refreshMessage.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Clears a no-more-data state left by an earlier empty page so load-more works
                // again after refresh.
                refreshLayout.setNoMoreData(false);
                page = 1;
                requestMessages(page);
                refreshMessage.finishRefresh(1500);
            }
        });
    }

    /**
     * Last page requested, written by both listeners, setUserVisibleHint and the error callback.
     */
    private int page = 1;
    /**
     * True until the first successful response; while it is true, becoming visible triggers no
     * reload.
     */
    private boolean dataLoaded = true;

    @Override
    protected void loadData2() {
        // Requests page 1 directly without resetting the counter, which starts at 1.
        requestMessages(1);
    }

    /**
     * The parameter shadows the field, so the callbacks compare against the page actually sent and
     * reach the field through FragmentMessageRight.this.page.
     */
    private void requestMessages(final int page) {
        OkGo.<List<MessageModel>>post(ApiUrls.myMessageUrl)
                .params("page", page)
                .params("pageSize", "15")
                .execute(new ApiCallback<List<MessageModel>>(getActivity(), false) {
                    @Override
                    public void onSuccess(Response<List<MessageModel>> response) {
                        // From the first success on, setUserVisibleHint reloads page 1 whenever
                        // the fragment turns visible.
                        dataLoaded = false;
                        ImHelper.getInstance().setNotifyEnabled(true);
                        EventBus.getDefault().post(new EventBus_MessageRead());
                        List<MessageModel> datas = response.body();
                        // Page 1 replaces the content: a refresh with 4 results leaves exactly
                        // those 4 rows rather than appending them.
                        if (page == 1) {
                            messages.clear();
                            adapter.notifyDataSetChanged();
                        }
                        // A page with items is appended; an empty page means the end was reached.
                        if (datas.size() != 0) {
                            adapter.addData(datas);
                            adapter.loadMoreComplete();
                        } else {
                            adapter.loadMoreEnd();
                            // Delayed like the finishLoadMore(1500) that onLoadMore already
                            // queued, so that one cannot clear the no-more-data state again.
                            refreshMessage.finishLoadMore(1500, true, true);
                        }
                    }

                    @Override
                    public void onError(Response<List<MessageModel>> response) {
                        super.onError(response);
                        // Example: load-more raised page to 3 and the request failed, so page
                        // drops back to 2 and the next load-more asks for 3 again; page 1 is never
                        // lowered.
                        if (page > 1) {
                            FragmentMessageRight.this.page = page - 1;
                        }
                        adapter.loadMoreFail();
                    }
                });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads only after data has loaded once and only when the fragment becomes visible,
        // starting again from page 1.
        if (!dataLoaded && isVisibleToUser) {
            page = 1;
            requestMessages(page);
        }
    }

    class MessageAdapter extends BaseQuickAdapter<MessageModel, BaseViewHolder> {

        public MessageAdapter(int layoutResId, @Nullable List<MessageModel> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, MessageModel model) {
            bindMessage(baseViewHolder, model);
        }

        /**
         * Fills only the title and content views of item_my_message; the model's other values are
         * not shown.
         */
        protected void bindMessage(BaseViewHolder holder, MessageModel model) {
            holder.setText(R.id.item_tv_title, model.getTitle());
            holder.setText(R.id.item_tv_content, model.getContent());
        }

    }
}
