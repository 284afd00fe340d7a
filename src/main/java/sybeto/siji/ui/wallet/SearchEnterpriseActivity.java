/*
 * Searches the driver list by a typed keyword and lets the user open one entry's order page. Each
 * search request sends the edit box text as the search parameter. A search runs on the keyboard's
 * search action, on pull-to-refresh, and when the order page returns RESULT_OK. Each successful
 * response replaces the contents of results, which the adapter displays, and toggles the
 * empty-state text. finish always sets RESULT_OK, so the launching screen gets a success result
 * whenever this one closes through finish.
 */
package sybeto.siji.ui.wallet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import cn.lansabex.core.callback.ApiCallback;
import sybeto.siji.R;
import sybeto.siji.base.BaseActivity;
import sybeto.siji.base.BasePresenter;
import sybeto.siji.model.OutcashGetDriverListModel;
import sybeto.siji.utils.ApiUrls;

public class SearchEnterpriseActivity extends BaseActivity {
    
    @BindView(R.id.edittext)
    EditText searchEditText;
    
    @BindView(R.id.cancel)
    TextView cancel;
    
    @BindView(R.id.refresh)
    SmartRefreshLayout mSwipeRefresh;
    
    @BindView(R.id.recycler)
    RecyclerView mRecycler;
    
    BaseQuickAdapter<OutcashGetDriverListModel, BaseViewHolder> adapter;
    
    /**
     * Backing list of the adapter; onSuccess clears and refills it, and tap positions index into
     * it.
     */
    List<OutcashGetDriverListModel> results = new ArrayList<>();
    
    @BindView(R.id.empty_tv)
    TextView empty_tv;
    
    @Override
    public int getLayoutId() {
        return R.layout.plugin_driver_search_layout;
    }

    // 切换软键盘的显示状态
    public void showLoadingDialog(Activity act) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS); 
    }
    
    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initData() {
        // Only pull-to-refresh is used, since the whole result set arrives in one response.
        mSwipeRefresh.setEnableLoadMore(false);
        
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SearchEnterpriseActivity.this.finish();
            }
        });
        
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                //判断是否是“搜索”键
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //执行搜索方法
                    createCropOptions();
                    // Returning true consumes the search action; other editor actions fall through
                    // to the default handling.
                    return true;
                }
                return false;
            }
        });
        
        mRecycler.setLayoutManager(new LinearLayoutManager(this));
        mRecycler.setAdapter(adapter = new BaseQuickAdapter<OutcashGetDriverListModel, BaseViewHolder>(R.layout.select_enterprise_item, results) {
            @Override
            protected void convert(BaseViewHolder helper, OutcashGetDriverListModel item) {
                helper.setText(R.id.name, item.getName());
                helper.setText(R.id.mobile, item.getMobile());
                helper.setText(R.id.money, item.getMoney() + "元");
            }
        });
        adapter.bindToRecyclerView(mRecycler);
        mSwipeRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resets the no-more-data flag, then re-runs the search with the current text.
                refreshlayout.setNoMoreData(false);
                createCropOptions();
            }
        });
        
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(SearchEnterpriseActivity.this, TixianOrderActivity.class);
                // Only the tapped row's shipment_id is passed on; request code 0x11 is what
                // onActivityResult matches.
                intent.putExtra("shipment_id", results.get(position).getShipment_id());
                startActivityForResult(intent, 0x11);
            }
        });
    }
    
    private void createCropOptions() {
        PostRequest<List<OutcashGetDriverListModel>> request = OkGo.<List<OutcashGetDriverListModel>>post(ApiUrls.outcashGetDriverListUrl)
                .params("search", searchEditText.getText().toString());
        request.execute(new ApiCallback<List<OutcashGetDriverListModel>>(this, false) {
            
            @Override
            public void onStart(Request<List<OutcashGetDriverListModel>, ? extends Request> request) {
                super.onStart(request);
                // Closes the pull-down indicator at once; the progress dialog covers the wait
                // instead.
                mSwipeRefresh.finishRefresh(0);
                SearchEnterpriseActivity.this.showProgress();
            }
            
            @Override
            public void onError(Response<List<OutcashGetDriverListModel>> response) {
                super.onError(response);
                if (null != adapter) {
                    // Passing false marks the refresh as failed.
                    mSwipeRefresh.finishRefresh(false);
                }
            }
            
            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after both success and error, so the progress dialog opened in onStart is
                // dismissed either way.
                mSwipeRefresh.finishRefresh(0);
                SearchEnterpriseActivity.this.dismissProgress();
            }
            
            @Override
            public void onSuccess(Response<List<OutcashGetDriverListModel>> response) {
                if (null != adapter) {
                    // An empty body shows empty_tv. For example, three rows hide it and become the
                    // whole list.
                    if (response.body().size() <= 0) {
                        empty_tv.setVisibility(View.VISIBLE);
                    } else {
                        empty_tv.setVisibility(View.GONE);
                    }
                    // Clearing and notifying first removes the old rows from view; addData then
                    // appends the new ones and notifies again.
                    results.clear();
                    adapter.notifyDataSetChanged();
                    adapter.addData(response.body());
                }
            }
        });
    }
    
    @Override
    public void finish() {
        // Set on every finish, including the cancel button, so SelectEnterpriseActivity's
        // onActivityResult reloads its list when this screen closes.
        setResult(RESULT_OK);
        super.finish();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to the 0x11 request repeats the search, using the current text.
        if (resultCode == RESULT_OK && requestCode == 0x11) {
            createCropOptions();
        }
    }
}
