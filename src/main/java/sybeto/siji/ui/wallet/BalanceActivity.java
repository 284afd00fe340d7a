/*
 * Shows a paged list of balance transactions with pull-to-refresh and load-more. initData builds
 * the adapter over the shared list and wires the refresh layout. Both gestures adjust the page
 * counter and call createCropOptions, which posts the page request and either replaces or appends
 * the list depending on whether page is 1. The page field is state shared between the listeners
 * and the callbacks, and it is rolled back when a request fails or returns nothing.
 */
package sybeto.siji.ui.wallet;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.lansabex.core.callback.ApiCallback;
import cn.lansabex.core.utils.ItemClickListener;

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

import sybeto.siji.R;
import sybeto.siji.base.BasePresenter;
import sybeto.siji.base.BaseActivity;
import sybeto.siji.model.BalanceModel;
import sybeto.siji.ui.SplashActivity;
import sybeto.siji.utils.ApiUrls;

public class BalanceActivity extends BaseActivity {

  @BindView(R.id.balanceRecycler)
  RecyclerView mBalanceRecycler;
  @BindView(R.id.mSwipeRefresh)
  SmartRefreshLayout mSwipeRefresh;
  /**
   * Backing list handed to the adapter; cleared on a page-1 result and grown by addData for later
   * pages.
   */
  List<BalanceModel> list = new ArrayList<>();
  BaseQuickAdapter adapter;
  /**
   * 1-based page number sent with each request.
   */
  private int page = 1;

  @Override
  public void initData() {
    getCenterText().setText("交易明细");
    mBalanceRecycler.setLayoutManager(new LinearLayoutManager(context));
    adapter = new BaseQuickAdapter<BalanceModel, BaseViewHolder>(
        R.layout.item_balance, list) {
      @Override
      protected void convert(BaseViewHolder helper, BalanceModel item) {
        TextView desc = (TextView) helper.getView(R.id.desc);
        TextView time = (TextView) helper.getView(R.id.time);
        TextView balanceTV = (TextView) helper.getView(R.id.balance);
        TextView amount = (TextView) helper.getView(R.id.money);
        desc.setText(item.getOperate());
        time.setText(item.getCreate_time());
        balanceTV.setText(item.getBalance());
        amount.setText(item.getMoney());
        // Amounts whose text contains a plus sign use the primary color, and all others use the
        // fixed color below. For example, "+50.00" is drawn in the primary color.
        if (item.getMoney().contains("+")) {
          amount.setTextColor(getResources().getColor(R.color.colorPrimary));
        } else {
          amount.setTextColor(Color.parseColor("#FF333333"));
        }
      }
    };
    adapter.bindToRecyclerView(mBalanceRecycler);
    // Shown by the adapter whenever it holds no rows, such as after an empty first page.
    adapter.setEmptyView(R.layout.empty_view);
    mBalanceRecycler.setAdapter(adapter);
    adapter.setOnItemClickListener(new ItemClickListener() {
      @Override
      public void onDebouncedItemClick(BaseQuickAdapter adapter, View view, int position) {

      }
    });
    // The first load runs with page still at 1.
    createCropOptions();


    mSwipeRefresh.setEnableAutoLoadMore(true);
    mSwipeRefresh.setEnableLoadMore(true);
    // Lets load-more fire even when the first page does not fill the screen.
    mSwipeRefresh.setEnableLoadMoreWhenContentNotFull(true);
    mSwipeRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
      @Override
      public void onLoadMore(RefreshLayout refreshlayout) {

        // Advances before the request so createCropOptions sends the next page; after page 2 has
        // loaded, the request asks for page 3.
        page++;
        createCropOptions();
      }
    });
    mSwipeRefresh.setOnRefreshListener(new OnRefreshListener() {
      @Override
      public void onRefresh(RefreshLayout refreshLayout) {
        // Clears the no-more-data state left by an earlier empty page, so load-more works again
        // after the reset to page 1.
        refreshLayout.setNoMoreData(false);
        page = 1;
        createCropOptions();
      }
    });
    showLeftBackButton(false).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
  }

  @Override
  public void finish() {
    super.finish();
    // When the screen was opened with a from_push extra, closing it starts SplashActivity
    // afterwards.
    if (getIntent().hasExtra("from_push")) {
      startActivity(new Intent(context, SplashActivity.class));
    }
  }

  private void createCropOptions() {
    showProgress();
    // Requests 20 rows per page; pageSize is sent as a string, while page is sent as the int
    // counter.
    OkGo.<List<BalanceModel>>post(ApiUrls.balanceListUrl)
        .params("page", page)
        .params("pageSize", "20")
        .execute(new ApiCallback<List<BalanceModel>>(context, false) {
          @Override
          public void onError(Response<List<BalanceModel>> response) {
            super.onError(response);
            // Undoes the increment made by the load-more listener, so a retry asks for the same
            // page; a failed page 3 leaves page at 2.
            page--;
            if (adapter != null) {
              mSwipeRefresh.finishLoadMore(false);
            }
          }

          @Override
          public void onSuccess(Response<List<BalanceModel>> response) {
            // Ignores the result while the adapter has not been set.
            if (adapter == null) {
              return;
            }
            // A page-1 result replaces the list instead of appending to it.
            if (page == 1) {
              list.clear();
              adapter.notifyDataSetChanged();
            }
            adapter.addData(response.body());
            if (response.body().size() == 0) {
              // empty page: no more data, keep the page counter on the last loaded page
              mSwipeRefresh.finishLoadMoreWithNoMoreData();
              if (page != 1) {
                --page;
              }
            } else {
              mSwipeRefresh.finishLoadMore();
            }

          }

          @Override
          public void onFinish() {
            super.onFinish();
            // Ends any refresh animation with zero delay and removes the progress shown at the
            // start of the request, after success or failure alike.
            mSwipeRefresh.finishRefresh(0);
            dismissProgress();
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
    return R.layout.activity_balance;
  }

  @Override
  public BasePresenter createPresenter() {
    return null;
  }

}
