/*
 * Shows one tab of a paged driver list, filtered by a kind value and a type value taken from its
 * arguments. tryLazyLoad is the only loader: it requests the current page of ten, replaces the
 * list on page 1 and appends on later pages. Pull-to-refresh, a finished delete from the
 * long-press dialog, a result for REQUEST_CODE, becoming visible again and a matching
 * DriverListRefEvent2 all reset page to 1 before loading, while load-more advances it. These paths
 * share the page field, and failed or empty loads step it back.
 */
package sybeto.siji.ui.newtype.plugin_driver;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import cn.lansabex.core.callback.ApiCallback;
import cn.lansabex.core.utils.ItemClickListener;

import com.apkfuns.logutils.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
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
import sybeto.siji.ui.newtype.plugin_driver.driver.DriverActionHelper;
import sybeto.siji.ui.newtype.plugin_driver.driver.DriverImageLoader;
import sybeto.siji.ui.newtype.plugin_driver.model.CollectDriverListModel;
import sybeto.siji.ui.newtype.plugin_driver.model.DriverListRefEvent2;
import sybeto.siji.ui.newtype.plugin_driver.model.MyDriverModel;
import sybeto.siji.utils.ApiUrls;

public class DriverListFragment extends BaseFragment {

    @BindView(R.id.invoice_list_recycler)
    RecyclerView mOrderListRecycler;
    @BindView(R.id.mSwipeRefresh)
    SmartRefreshLayout mSwipeRefresh;
    BaseQuickAdapter<CollectDriverListModel, BaseViewHolder> adapter;
    /**
     * Kind sent as the "kind" parameter, read from the "parentIndx" argument.
     */
    private String parentIndex = "";
    List<CollectDriverListModel> driverList = new ArrayList<>();
    /**
     * Type sent as the "type" parameter. An index of 0 becomes an empty string, so that tab
     * requests without a type value.
     */
    private String indexText = "";
    /**
     * Starts true and turns false after the first successful load. setUserVisibleHint reloads only
     * when it is false.
     */
    boolean loaded = true;
    /**
     * 1-based page number for the next request.
     */
    private int page = 1;

    @Override
    public int getLayoutId() {
        return R.layout.plugin_driver_main_list;
    }

    @Override
    protected void loadData2() {
    }

    /**
     * Any result for this request code reloads from page 1, whatever the result code.
     */
    private static final int REQUEST_CODE = 22;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE) {
            page = 1;
            tryLazyLoad();
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initViews() {
        // Registration is guarded because EventBus rejects a second registration of the same
        // subscriber. onDestroyView undoes it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mOrderListRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new BaseQuickAdapter<CollectDriverListModel, BaseViewHolder>(R.layout.plugin_driver_collect_item, driverList) {
            @Override
            protected void convert(BaseViewHolder helper, CollectDriverListModel collectDriverListModel) {
                DriverImageLoader.loadUrl(DriverListFragment.this.getContext(), collectDriverListModel.getPic(), (ImageView) helper.getView(R.id.head));
                helper.setText(R.id.chepai, collectDriverListModel.getPlate_number());
                helper.setText(R.id.name, collectDriverListModel.getName());
                helper.setText(R.id.car_type, collectDriverListModel.getCarType(collectDriverListModel.getType() - 1));
                helper.setText(R.id.car_type_detail, collectDriverListModel.getCarLength(collectDriverListModel.getLength() - 1));

                switch (collectDriverListModel.getAssess()) {
                    case 1:
                        helper.setImageResource(R.id.star, R.drawable.plugin_driver_ic_star1);
                        break;
                    case 2:
                        helper.setImageResource(R.id.star, R.drawable.plugin_driver_ic_star2);
                        break;
                    case 3:
                        helper.setImageResource(R.id.star, R.drawable.plugin_driver_ic_star3);
                        break;
                    case 4:
                        helper.setImageResource(R.id.star, R.drawable.plugin_driver_ic_star4);
                        break;
                    case 5:
                        helper.setImageResource(R.id.star, R.drawable.plugin_driver_ic_star5);
                        break;
                    default:
                        helper.setImageResource(R.id.star, 0);
                        break;
                }
            }
        };
        // bindToRecyclerView also attaches the adapter to the RecyclerView and must come before
        // setEmptyView(int).
        adapter.bindToRecyclerView(mOrderListRecycler);
        adapter.setEmptyView(R.layout.plugin_driver_empty_view);
        adapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onDebouncedItemClick(BaseQuickAdapter baseQuickAdapter, View view, final int i) {
                if (driverList.size() != 0 && i >= 0) {
                    return;
                }
            }
        });
        // A long press opens the delete dialog for that driver under the current kind, and the
        // host activity must be an OutMainActivity for the cast. After the action, the list
        // reloads from page 1. Returning false leaves the long press unconsumed.
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter baseQuickAdapter, View view, final int i) {
                DriverActionHelper.showDeleteDriverDialog((OutMainActivity) getActivity(), driverList.get(i).getDriver_id(), parentIndex, new DriverActionHelper.ActionCallback() {
                    @Override
                    public void onAction(int index) {
                        page = 1;
                        tryLazyLoad();
                    }
                });
                return false;
            }
        });


        // The int argument becomes the type string, so 18 gives "18". Zero, which is also the
        // value when the argument is absent, is turned into "" below.
        indexText = "" + getArguments().getInt("index");
        parentIndex = getArguments().getString("parentIndx");
        if (indexText.equals("0")) indexText = "";
        // Load-more is allowed even when the first page does not fill the screen, and the content
        // stays touchable while refreshing or loading.
        mSwipeRefresh.setEnableFooterFollowWhenLoadFinished(false);
        mSwipeRefresh.setDisableContentWhenLoading(false);
        mSwipeRefresh.setDisableContentWhenRefresh(false);
        mSwipeRefresh.setEnableLoadMore(true);
        mSwipeRefresh.setEnableLoadMoreWhenContentNotFull(true);

        mSwipeRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Advanced before the request. onError or an empty page steps it back, so the next
                // pull asks for the same page.
                page++;
                tryLazyLoad();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                refreshLayout.setNoMoreData(false);
                tryLazyLoad();
            }
        });
        page = 1;
        tryLazyLoad();
    }

    /**
     * Requests the current page, size 10, for this kind and type with an empty search. The refresh
     * header closes when the request starts and again when it finishes. onError and onSuccess
     * close load-more.
     */
    private void tryLazyLoad() {
        showProgress();
        OkGo.<MyDriverModel>post(ApiUrls.myDriverListUrl)
                .params("kind", parentIndex)
                .params("type", indexText)
                .params("search", "")
                .params("page", page)
                .params("pageSize", "10")
                .execute(new ApiCallback<MyDriverModel>(getActivity(), false) {
                    @Override
                    public void onStart(Request<MyDriverModel, ? extends Request> request) {
                        super.onStart(request);
                        mSwipeRefresh.finishRefresh(0);
                    }

                    @Override
                    public void onError(Response<MyDriverModel> response) {
                        super.onError(response);
                        if (adapter != null) {
                            // Undoes the increment from onLoadMore and marks both refresh and
                            // load-more as failed. The rows already shown stay.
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
                    public void onSuccess(Response<MyDriverModel> response) {
                        if (adapter != null) {
                            loaded = false;
                            // Page 1 replaces the list and clears no-more-data, and later pages
                            // append to it.
                            if (page == 1) {
                                driverList.clear();
                                adapter.notifyDataSetChanged();
                                mSwipeRefresh.setNoMoreData(false);
                            }

                            LogUtils.e("body===" + response.body().getList());
                            adapter.addData(response.body().getList());
                            // An empty page ends load-more and, past page 1, rolls page back: an
                            // empty page 3 leaves page 2, so the next pull asks for 3 again. A
                            // non-empty page, even one shorter than ten, still allows more.
                            if (response.body().getList().size() == 0) {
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
     * These argument keys must match those read in initViews: "parentIndx" for the kind and
     * "index" for the type.
     */
    public static DriverListFragment newInstance(String typeIndex, int index) {
        Bundle bundle = new Bundle();
        DriverListFragment fragment = new DriverListFragment();
        bundle.putString("parentIndx", typeIndex);
        bundle.putInt("index", index);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Since loaded stays true until a load succeeds, a visibility change before that starts
     * nothing. After that, each time the tab becomes visible it reloads from page 1.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!loaded && isVisibleToUser) {
            page = 1;
            tryLazyLoad();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Delivered on the main thread, where the list and refresh layout are updated.
     * MainDriverActivity posts this event with its own kind, and only while its pager shows the
     * index-0 tab.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(DriverListRefEvent2 event) {
        LogUtils.e("indxe===" + indexText);
        // Reacts only on the type-empty tab whose kind matches the event. The reload starts from
        // page 1.
        if (indexText.equals("") && event.getIndex().equals(parentIndex)) {
            page = 1;
            tryLazyLoad();
        }
    }

    private void resetIndex(String typeIndx) {
    }
}
