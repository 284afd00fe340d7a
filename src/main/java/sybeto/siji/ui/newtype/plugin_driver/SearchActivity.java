/*
 * Searches the driver list of the tab it was opened from and shows the matches in a
 * pull-to-refresh list. initData turns the caller's page index into kind and wires the cancel
 * button, the keyboard search action and pull-to-refresh. It also creates an adapter over the
 * results list. Both the search key and a refresh call createCropOptions, which posts kind and the
 * typed text to the driver-list endpoint. On success the list is replaced, and an empty-result
 * label shows when nothing came back. Paging is off: load-more is disabled and the page parameters
 * are sent blank.
 */
package sybeto.siji.ui.newtype.plugin_driver;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import cn.lansabex.core.callback.ApiCallback;

import java.util.ArrayList;
import java.util.List;

import sybeto.siji.R;
import sybeto.siji.base.BaseActivity;
import sybeto.siji.base.BasePresenter;
import sybeto.siji.ui.newtype.plugin_driver.driver.DriverImageLoader;
import sybeto.siji.ui.newtype.plugin_driver.model.CollectDriverListModel;
import sybeto.siji.ui.newtype.plugin_driver.model.MyDriverModel;
import sybeto.siji.utils.ApiUrls;

public class SearchActivity extends BaseActivity {

    @BindView(R.id.empty_tv)
    TextView empty_tv;
    @BindView(R.id.edittext)
    EditText et;
    @BindView(R.id.cancel)
    TextView cancel;
    @BindView(R.id.refresh)
    SmartRefreshLayout mSwipeRefresh;
    @BindView(R.id.recycler)
    RecyclerView mRecycler;

    BaseQuickAdapter<CollectDriverListModel, BaseViewHolder> adapter;
    /**
     * Handed to the adapter as its data list, and cleared and refilled on each successful search.
     */
    List<CollectDriverListModel> results=new ArrayList<>();
    // 1-based index of the tab the search was opened from
    int kind;

    /**
     * Toggles the soft keyboard through the input method service, showing it when hidden and
     * hiding it when shown, with HIDE_NOT_ALWAYS limiting when it may hide.
     */
    public void showLoadingDialog(Activity activity) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void initData() {
        // With select=1 from the second tab, kind is 2; with no extra, the default 0 gives kind 1.
        kind=getIntent().getIntExtra("select",0)+1;
        // Only pull-to-refresh is enabled, because each request replaces the whole list.
        mSwipeRefresh.setEnableLoadMore(false);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed by returning true; other editor actions fall
                // through to default handling.
                if(actionId==EditorInfo.IME_ACTION_SEARCH) {
                    createCropOptions();
                    return true;
                }
                return false;
            }
        });
        mRecycler.setLayoutManager(new LinearLayoutManager(this));
        mRecycler.setAdapter(adapter=new BaseQuickAdapter<CollectDriverListModel, BaseViewHolder>(R.layout.plugin_driver_collect_item, results) {

            @Override
            protected void convert(BaseViewHolder helper, CollectDriverListModel item) {

                bindItem(helper, item);

            }

            protected void bindItem(BaseViewHolder helper, CollectDriverListModel item) {

                DriverImageLoader.loadUrl(SearchActivity.this, item.getPic(), (ImageView) helper.getView(R.id.head));

                helper.setText(R.id.chepai, item.getPlate_number());
                helper.setText(R.id.name, item.getName());
                // Type and length are stored 1-based while the lookups take 0-based indexes, so
                // type 3 reads entry 2.
                helper.setText(R.id.car_type, item.getCarType(item.getType() - 1));
                helper.setText(R.id.car_type_detail, item.getCarLength(item.getLength()-1));


                // Only ratings 1 to 5 set a star image. Any other value clears the star image.
                switch (item.getAssess()) {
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
        });
        adapter.bindToRecyclerView(mRecycler);

        mSwipeRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Clears any no-more-data state left on the layout before reloading.
                refreshLayout.setNoMoreData(false);

                createCropOptions();
            }
        });
    }

    /**
     * Sends kind as text, the current field contents even when empty, and blank type, page and
     * pageSize, so one request returns the whole match list.
     */
    private void createCropOptions() {
        OkGo.<MyDriverModel>post(ApiUrls.myDriverListUrl)
                .params("kind",kind+"")
                .params("type","")
                .params("search",et.getText().toString())
                .params("page","")
                .params("pageSize","")
                .execute(new ApiCallback<MyDriverModel>(this,false) {
                    @Override
                    public void onStart(Request<MyDriverModel, ? extends Request> request) {
                        super.onStart(request);
                        // Ends the refresh animation with no delay as soon as the request starts,
                        // so the spinner does not stay up while waiting.
                        mSwipeRefresh.finishRefresh(0);
                    }

                    @Override
                    public void onError(Response<MyDriverModel> response) {
                        super.onError(response);
                        if (adapter != null) {
                            // Marks the refresh as failed and leaves the previous results in the
                            // list.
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
                            // A non-empty list hides the empty label, and an empty list shows it.
                            if(response.body().getList().size()>0){
                                empty_tv.setVisibility(View.GONE);
                            }else {
                                empty_tv.setVisibility(View.VISIBLE);
                            }

                            // Clearing and notifying before addData makes each search replace the
                            // earlier results instead of appending to them.
                            results.clear();
                            adapter.notifyDataSetChanged();
                            adapter.addData(response.body().getList());
                        }

                    }
                });
    }




    @Override
    public int getLayoutId() {
        return R.layout.plugin_driver_search_layout;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }
}
