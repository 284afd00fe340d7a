/*
 * Shows one tab's trips from the trip-list endpoint in a pull-to-refresh list that loads ten rows
 * per page. The tab index in the fragment arguments sets the server type (index + 1) and decides
 * whether rows get a cancel button, which only index 0 shows. Every load goes through
 * buildCropOptions, which reads the shared page counter: first display, pull refresh, load more, a
 * RESULT_OK return from the map screen, and a successful cancel. Page 1 replaces the list contents
 * and later pages append to them. The loaded flag lets the parent decide whether loadData2 fetches
 * again.
 */
package sybeto.siji.ui.main.trip;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import cn.lansabex.core.utils.StringUtils;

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

import sybeto.siji.R;
import sybeto.siji.base.BasePresenter;
import sybeto.siji.base.BaseFragment;
import sybeto.siji.model.TripListModel;
import sybeto.siji.ui.trip.MapPlanActivity;
import sybeto.siji.utils.ApiUrls;

public class FragmentList extends BaseFragment {

    /**
     * Tags the map screen launch so that onActivityResult reloads only for that screen's result.
     */
    private static final int REQUEST_CODE = 22;
    @BindView(R.id.order_list_recycler)
    RecyclerView mOrderListRecycler;
    @BindView(R.id.mSwipeRefresh)
    SmartRefreshLayout mSwipeRefresh;

    BaseQuickAdapter<TripListModel, BaseViewHolder> adapter;
    /**
     * Shared with the adapter as its data list. Page 1 clears it, addData appends to it, and the
     * item click handler indexes into it by adapter position.
     */
    List<TripListModel> trips = new ArrayList<>();
    /**
     * initViews overwrites this from the index argument, so the default only holds until the views
     * are set up.
     */
    private int tripType = 1;//订单状态 分类:1.进行中 2.已完成 3.已取消
    /**
     * One-based page sent to the server. Load more increments it before the request, and a failed
     * or empty later page moves it back, so it tracks the last page that actually loaded.
     */
    private int page = 1;
    /**
     * loadData2 sets this to true after it runs and skips its fetch while it stays true.
     * FragmentTrip clears it through setLoaded to force a refetch.
     */
    public boolean loaded = false;

    /**
     * Launches for a result so that a RESULT_OK on return refetches page 1 with any status changes
     * made on the map screen.
     */
    private void openMap(String trip_code,String trip_status){
        Intent intent = new Intent(getContext(), MapPlanActivity.class);
        intent.putExtra("trip_code", trip_code);
        intent.putExtra("trip_status", trip_status);
        startActivityForResult(intent, REQUEST_CODE);
    }



    @Override
    protected void onActionReceived(Context context, Intent intent) {
        super.onActionReceived(context, intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK triggers a reload; any other result code leaves the list as it is.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE:
                    page = 1;
                    buildCropOptions();
                    break;
            }
        }
    }

    //取消行程
    private void cancelTrip(String trip_code){
        // On success it resets to page 1 and refetches, so the list shows the server's state after
        // the cancel. On failure the list is left as it is.
        OkGo.<List<String>>post(ApiUrls.CANCEL_TRIP)
                .params("trip_code", trip_code)
                .execute(new ApiCallback<List<String>>(getContext()) {
                    @Override
                    public void onSuccess(Response<List<String>> response) {
                        super.onSuccess(response);
                        page = 1;
                        buildCropOptions();
                    }
                });
    }
    @Override
    public void initViews() {

        // Registers the update action with the base fragment's receiver. onActionReceived here
        // adds nothing to the base handling.
        String[] regActions = {
                "sybeto.siji.SUPEI_UPDATE_MAIN_LIST_ACTION"
        };
        registerActions(regActions);

        mOrderListRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Rows are bound straight from trips, so every change to that list must be followed by an
        // adapter notify or addData for the rows to stay in step.
        adapter = new BaseQuickAdapter<TripListModel, BaseViewHolder>(R.layout.item_my_order_trip, trips) {


            @Override
            protected void convert(BaseViewHolder helper, TripListModel item) {
                fillTripItem(helper, item);
            }

            protected void fillTripItem(BaseViewHolder helper, TripListModel item) {
                FrameLayout layout = helper.getView(R.id.item);
                // Calls equals on the value, so is_dead must be non-null. "1" selects the dead
                // background and anything else selects the normal one.
                if (item.getIs_dead().equals("1")) {
                    layout.setBackgroundResource(R.drawable.bg_supei_item_trip_dead);
                } else {
                    layout.setBackgroundResource(R.drawable.bg_supei_item_trip);
                }
                TextView orderTime = helper.getView(R.id.order_time);
                // send_time must be a numeric string, because Long.parseLong throws
                // NumberFormatException on anything else.
                orderTime.setText("发车时间:" + StringUtils.formatDate(Long.parseLong(item.getSend_time())));
                // Index 0 of the city and county lists is the start and index 1 is the end, so
                // both lists need at least two entries. For example, city [A, B] and county [x, y]
                // show "Ax" as the start and "By" as the end.
                helper.setText(R.id.supei_start_address, item.getCity().get(0) + item.getCounty().get(0));
                helper.setText(R.id.supei_end_address, item.getCity().get(1) + item.getCounty().get(1));
                TextView orderStatus = helper.getView(R.id.order_status);
                orderStatus.setText("已接" + item.getNum() + "单");
                TextView tripBtn = helper.getView(R.id.trip_btn);
                // Only the first tab (index 0, server type 1) gets the cancel action; the other
                // tabs hide the button entirely.
                if (getArguments().getInt("index") == 0) {
                    tripBtn.setText("取消行程");
                    tripBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Confirms before cancelling. Only the positive button calls
                            // cancelTrip, using the trip code of the row this button was bound to.
                            new AlertDialog.Builder(mContext)
                                    .setTitle("提示")
                                    .setMessage("确定取消该行程吗")
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            dialogInterface.dismiss();
                                            cancelTrip(item.getTrip_code());
                                        }
                                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    dialog.dismiss();
                                }
                            }).create().show();

                        }
                    });
                } else {
                    tripBtn.setVisibility(View.GONE);
                }
                //行程号
                TextView orderDes = helper.getView(R.id.order_id);
                orderDes.setText("#" + item.getTrip_code());
            }

        };
        // Binding first gives the adapter the recycler it needs as the parent for the empty layout
        // that is set by resource id on the next line.
        adapter.bindToRecyclerView(mOrderListRecycler);
        adapter.setEmptyView(R.layout.empty_order);
        adapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onDebouncedItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Skips clicks while the list is empty or when the position is negative, so
                // trips.get only receives a position the adapter reported.
                if (trips.size() == 0) return;
                if (position < 0) return;
                openMap(trips.get(position).getTrip_code(),trips.get(position).getStatus());
            }
        });
        // Maps the tab index to the server type: index 0 becomes 1, index 1 becomes 2, and index 2
        // becomes 3.
        tripType = getArguments().getInt("index") + 1;
        // Keeps content touchable during refresh and loading, and allows load more even when the
        // rows do not fill the screen.
        mSwipeRefresh.setEnableFooterFollowWhenLoadFinished(false);
        mSwipeRefresh.setDisableContentWhenLoading(false);
        mSwipeRefresh.setDisableContentWhenRefresh(false);
        mSwipeRefresh.setEnableLoadMore(true);
        mSwipeRefresh.setEnableLoadMoreWhenContentNotFull(true);
        mSwipeRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page is advanced before the request. onError, or an empty later page, moves
                // it back by one.
                page++;
                buildCropOptions();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                // Clears the no-more-data state left by an earlier empty page, so load more works
                // again after a refresh.
                refreshlayout.setNoMoreData(false);
                buildCropOptions();
            }
        });

        // The first fetch happens as soon as the views are built, whatever the loaded flag says.
        page = 1;
        buildCropOptions();
    }

    /**
     * Only reports the flag; it starts no load.
     */
    public boolean tryLazyLoad() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    @Override
    public void loadData2() {
        // mSwipeRefresh is null until the views are bound, so the refresh setup is skipped when
        // this runs earlier. The setup repeats initViews' settings and replaces its listener with
        // an identical one.
        if (mSwipeRefresh != null) {
            mSwipeRefresh.setEnableFooterFollowWhenLoadFinished(false);
            mSwipeRefresh.setDisableContentWhenLoading(false);
            mSwipeRefresh.setDisableContentWhenRefresh(false);
            mSwipeRefresh.setEnableLoadMore(true);
            mSwipeRefresh.setEnableLoadMoreWhenContentNotFull(true);
            mSwipeRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshlayout) {
                    page++;
                    buildCropOptions();
                }

                @Override
                public void onRefresh(RefreshLayout refreshlayout) {
                    page = 1;
                    refreshlayout.setNoMoreData(false);
                    buildCropOptions();
                }
            });
        }
        // The fetch runs only while loaded is false, and the flag is set afterwards in either
        // case. Repeated calls therefore fetch once until setLoaded(false) is called.
        if (!loaded) {
            page = 1;
            buildCropOptions();
        }
        loaded = true;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Posts the tab type, a fixed page size of 10 and the current page. A progress indicator shows
     * until onFinish.
     */
    private void buildCropOptions() {
        showProgress();

        OkGo.<List<TripListModel>>post(ApiUrls.TRIP_LIST)
                .params("type", tripType)
                .params("pageSize", "10")
                .params("page", page)
                .execute(new ApiCallback<List<TripListModel>>(getActivity(),false) {
                    @Override
                    public void onStart(Request<List<TripListModel>, ? extends Request> request) {
                        super.onStart(request);
                        // Ends the pull-refresh header at once with no delay, without waiting for
                        // the response.
                        mSwipeRefresh.finishRefresh(0);
                    }

                    @Override
                    public void onError(Response<List<TripListModel>> response) {
                        super.onError(response);
                        // Rolls the page back so the next load more retries the same page. For
                        // example, if page 3 fails, page becomes 2 and the next load more asks for
                        // 3 again. A failed first page leaves page at 0, so a load more then asks
                        // for page 1.
                        if (adapter != null) {
                            page--;
                            mSwipeRefresh.finishLoadMore(false);
                            mSwipeRefresh.finishRefresh(false);
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // OkGo calls onFinish after success or error, so the progress indicator is
                        // dismissed on both paths.
                        mSwipeRefresh.finishRefresh(0);
                        dismissProgress();
                    }

                    @Override
                    public void onSuccess(Response<List<TripListModel>> response) {

                        if (adapter != null) {
                            // Page 1 empties the shared list and notifies before the new rows are
                            // appended, and it resets no-more-data for the footer.
                            if (page == 1) {
                                trips.clear();
                                adapter.notifyDataSetChanged();
                                mSwipeRefresh.setNoMoreData(false);
                            }

                            adapter.addData(response.body());
                            // An empty response switches the footer to no-more-data. On a later
                            // page, the counter also drops back, so an empty page 4 leaves page at
                            // 3.
                            if (response.body().size() == 0) {
                                mSwipeRefresh.finishLoadMoreWithNoMoreData();
                                if (page != 1)
                                    page--;
                            } else {
                                mSwipeRefresh.finishLoadMore();
                            }
                        }
                    }
                });
    }

    /**
     * initViews and fillTripItem read "index" from these arguments, so instances must be created
     * here or getArguments() is null.
     */
    public static FragmentList newInstance(int index) {
        Bundle bundle = new Bundle();
        FragmentList frg = new FragmentList();
        bundle.putInt("index", index);
        frg.setArguments(bundle);
        return frg;

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_order_list;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

}
