/*
 * Lists the drivers available for a cash withdrawal and opens either a driver's order page or the
 * search screen. loadDrivers posts without a search parameter. Each successful response replaces
 * drivers, the list the adapter shows, and toggles the empty-state text. It runs once in initData,
 * on pull-to-refresh, and whenever a screen started with request code 0x11 returns RESULT_OK. Both
 * the order page and SearchEnterpriseActivity use that code, and SearchEnterpriseActivity always
 * returns RESULT_OK from finish.
 */
package sybeto.siji.ui.wallet;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.lansabex.core.callback.ApiCallback;
import cn.lansabex.core.utils.NoDoubleClickListener;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import sybeto.siji.R;
import sybeto.siji.base.BaseActivity;
import sybeto.siji.base.BasePresenter;
import sybeto.siji.model.OutcashGetDriverListModel;
import sybeto.siji.utils.ApiUrls;

public class SelectEnterpriseActivity extends BaseActivity {
    
    @BindView(R.id.refresh)
    SmartRefreshLayout mSwipeRefresh;
    
    @BindView(R.id.recycler)
    RecyclerView mRecycler;
    
    BaseQuickAdapter<OutcashGetDriverListModel, BaseViewHolder> adapter;
    
    /**
     * Backing list of the adapter; it is replaced on each successful load and indexed by tap
     * position.
     */
    List<OutcashGetDriverListModel> drivers = new ArrayList<>();
    
    @BindView(R.id.empty_tv)
    TextView empty_tv;
    
    @BindView(R.id.search_layout)
    LinearLayout search_layout;
    
    
    @Override
    public int getLayoutId() {
        return R.layout.select_enterprise_layout;
    }
    
    
    @Override
    public BasePresenter createPresenter() {
        return null;
    }
    
    
    @Override
    public void initData() {
        getCenterText().setText("选择提现司机");
        mSwipeRefresh.setEnableLoadMore(false);
        mRecycler.setLayoutManager(new LinearLayoutManager(this));
        search_layout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(SelectEnterpriseActivity.this, SearchEnterpriseActivity.class);
                // Uses the same request code 0x11 as the order page, so returning from search also
                // reloads the list.
                startActivityForResult(intent, 0x11);
            }
        });
        mRecycler.setAdapter(adapter = new BaseQuickAdapter<OutcashGetDriverListModel, BaseViewHolder>(R.layout.select_enterprise_item, drivers) {
            @Override
            protected void convert(BaseViewHolder helper, OutcashGetDriverListModel item) {
                helper.setText(R.id.name, item.getName());
                helper.setText(R.id.mobile, item.getMobile());
                helper.setText(R.id.money, item.getMoney() + "元");
            }
        });
        
        adapter.bindToRecyclerView(mRecycler);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(SelectEnterpriseActivity.this, TixianOrderActivity.class);
                // Only the tapped row's shipment_id is passed to the order page.
                intent.putExtra("shipment_id", drivers.get(position).getShipment_id());
                startActivityForResult(intent, 0x11);
            }
        });
        mSwipeRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Clears the no-more-data flag before reloading the full list.
                refreshlayout.setNoMoreData(false);
                loadDrivers();
            }
        });
        // The first load runs only after the adapter exists, so onSuccess can fill it.
        loadDrivers();
    }
    
    private void loadDrivers() {
        // Same endpoint as SearchEnterpriseActivity's search, but sent with no search parameter,
        // so the full list comes back.
        OkGo.<List<OutcashGetDriverListModel>>post(ApiUrls.outcashGetDriverListUrl).execute(new ApiCallback<List<OutcashGetDriverListModel>>(this, false) {
            
            @Override
            public void onStart(Request<List<OutcashGetDriverListModel>, ? extends Request> request) {
                super.onStart(request);
                SelectEnterpriseActivity.this.showProgress();
                // Closes the pull-down indicator at once; the progress dialog covers the wait.
                mSwipeRefresh.finishRefresh(0);
            }
            
            @Override
            public void onError(Response<List<OutcashGetDriverListModel>> response) {
                super.onError(response);
                if (null != adapter) {
                    // Passing false reports the refresh as failed.
                    mSwipeRefresh.finishRefresh(false);
                }
            }
            
            @Override
            public void onFinish() {
                super.onFinish();
                mSwipeRefresh.finishRefresh(0);
                // Called after both success and error, closing the dialog opened in onStart.
                dismissProgress();
            }
            
            @Override
            public void onSuccess(Response<List<OutcashGetDriverListModel>> response) {
                if (null != adapter) {
                    // For example, an empty body shows empty_tv and leaves drivers empty, while
                    // five rows hide it and become the whole list.
                    if (response.body().size() <= 0) {
                        empty_tv.setVisibility(View.VISIBLE);
                    } else {
                        empty_tv.setVisibility(View.GONE);
                    }
                    // Clear and notify first, so the old rows disappear before addData appends the
                    // new ones and notifies again.
                    drivers.clear();
                    adapter.notifyDataSetChanged();
                    adapter.addData(response.body());
                }
            }
        });
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, or any other request code, leaves the list as it is.
        if (resultCode == RESULT_OK && requestCode == 0x11) {
            loadDrivers();
        }
    }
}
