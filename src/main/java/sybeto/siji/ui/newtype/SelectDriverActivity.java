/*
 * Lets the user search drivers and assign one to an order. initData reads the order code, pops up
 * the keyboard, wires the list adapter and starts the first search. createCropOptions is the
 * single loader: it runs on start, on the keyboard search action and on pull-to-refresh, and it
 * replaces driverList with the server result. Tapping a row posts that driver's id with the order
 * code, and on success the screen returns RESULT_OK and closes. The adapter and the click handler
 * share driverList, so row positions index straight into it.
 */
package sybeto.siji.ui.newtype;

import android.content.Context;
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

import cn.lansabex.core.callback.ApiCallback;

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
import sybeto.siji.ui.newtype.plugin_driver.driver.DriverImageLoader;
import sybeto.siji.ui.newtype.plugin_driver.model.CollectDriverListModel;
import sybeto.siji.utils.ApiUrls;

public class SelectDriverActivity extends BaseActivity {
    @BindView(R.id.edittext)
    EditText et;
    @BindView(R.id.cancel)
    TextView cancel;
    @BindView(R.id.refresh)
    SmartRefreshLayout mSwipeRefresh;
    @BindView(R.id.recycler)
    RecyclerView mRecycler;
    @BindView(R.id.empty_tv)
    TextView empty_tv;
    /**
     * Order code from the launching intent, sent with every assignment request.
     */
    String orderCode;
    BaseQuickAdapter<CollectDriverListModel, BaseViewHolder> adapter;
    List<CollectDriverListModel> driverList = new ArrayList<>();
    /**
     * Stored one above the "select" extra, so a missing extra gives 1 and an extra of 2 gives 3.
     */
    int selectIndex;

    @Override
    public int getLayoutId() {
        return R.layout.select_driver_layout;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initData() {
        orderCode = getIntent().getStringExtra("order_code");
        selectIndex = getIntent().getIntExtra("select",0)+1;
        // Focus and the soft keyboard are requested 100 ms later on the decor view's queue, after
        // the window is set up. If the input method service is unavailable, the request is
        // skipped.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    et.requestFocus();
                    imm.showSoftInput(et, 0);
                }
            }
        }, 100);
        // Only pull-to-refresh is used. Each search loads the whole result in one request, so
        // there is no paging.
        mSwipeRefresh.setEnableLoadMore(false);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Only the keyboard's search action reruns the search with the current text and consumes
        // the event. Other actions return false and get default handling.
        et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //搜索司机
                    createCropOptions();
                    return true;
                }
                return false;
            }
        });
        mRecycler.setLayoutManager(new LinearLayoutManager(this));
        // driverList is handed to the adapter as its data, so clearing it in createCropOptions
        // empties the rows shown, and positions in the click handler match it.
        adapter = new BaseQuickAdapter<CollectDriverListModel, BaseViewHolder>(R.layout.plugin_driver_collect_item, driverList) {
            @Override
            protected void convert(BaseViewHolder helper, CollectDriverListModel collectDriverListModel) {
                ImageView driver_type = (ImageView) helper.getView(R.id.driver_type);
                driver_type.setVisibility(View.VISIBLE);
                // Driver type "1" gets one badge drawable, and every other value gets the other
                // one.
                if (collectDriverListModel.getDriver_type().equals("1")) {
                    driver_type.setImageResource(R.drawable.ic_driver_hezuo);
                } else {
                    driver_type.setImageResource(R.drawable.ic_driver_shoucang);
                }
                DriverImageLoader.loadUrl(SelectDriverActivity.this, collectDriverListModel.getPic(), (ImageView) helper.getView(R.id.head));
                helper.setText(R.id.chepai, collectDriverListModel.getPlate_number());
                helper.setText(R.id.name, collectDriverListModel.getName());
                // The model's type and length are 1-based, but its lookups are 0-based, so type 3
                // reads index 2.
                helper.setText(R.id.car_type, collectDriverListModel.getCarType(collectDriverListModel.getType() - 1));
                helper.setText(R.id.car_type_detail, collectDriverListModel.getCarLength(collectDriverListModel.getLength() - 1));
                // Only assessments 1 to 5 set a star image. Any other value clears the view's
                // image.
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
                        ((ImageView) helper.getView(R.id.star)).setImageDrawable(null);
                        break;
                }
            }
        };
        mRecycler.setAdapter(adapter);
        // The adapter must be bound to the RecyclerView before setEmptyView(int), which inflates
        // the empty layout against it.
        adapter.bindToRecyclerView(mRecycler);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Position i indexes driverList directly. onFinish dismisses the progress dialog
                // whether the request succeeds or fails. Only on success does the screen set
                // RESULT_OK and finish, so the caller sees a result only after the server accepted
                // the assignment.
                showProgress();
                OkGo.<List<String>>post(ApiUrls.allotDriverUrl)
                        .params("driver_id", driverList.get(i).getDriver_id())
                        .params("order_code", orderCode)
                        .execute(new ApiCallback<List<String>>(context, true) {
                            @Override
                            public void onFinish() {
                                super.onFinish();
                                dismissProgress();
                            }

                            @Override
                            public void onSuccess(Response<List<String>> response) {
                                super.onSuccess(response);
                                setResult(RESULT_OK);
                                SelectDriverActivity.this.finish();
                            }
                        });

            }
        });
        adapter.setEmptyView(R.layout.empty_view);
        mSwipeRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Clears any no-more-data state on the layout, then reruns the search with
                // whatever text is in the box.
                refreshLayout.setNoMoreData(false);
                createCropOptions();
            }
        });
        // The first load runs with the box's initial text, so it does not wait for the user to
        // type.
        createCropOptions();
    }

    /**
     * Posts the search text to the driver list endpoint and replaces the list on success. The
     * refresh header closes as soon as the request starts and again when it finishes, and the
     * progress dialog shows loading in between. A failure marks the refresh as failed and leaves
     * the current rows in place.
     */
    private void createCropOptions() {
        showProgress();
        OkGo.<List<CollectDriverListModel>>post(ApiUrls.orderDriverListUrl)
                .params("search", et.getText().toString())
                .execute(new ApiCallback<List<CollectDriverListModel>>(this, false) {
                    @Override
                    public void onStart(Request<List<CollectDriverListModel>, ? extends Request> request) {
                        super.onStart(request);
                        mSwipeRefresh.finishRefresh(0);
                    }

                    @Override
                    public void onError(Response<List<CollectDriverListModel>> response) {
                        super.onError(response);
                        if (adapter != null) {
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
                    public void onSuccess(Response<List<CollectDriverListModel>> response) {
                        if (adapter != null) {
                            // Clearing and notifying before adding drops the old rows, so the new
                            // result replaces them instead of being appended.
                            driverList.clear();
                            adapter.notifyDataSetChanged();
                            adapter.addData(response.body());
                        }
                    }
                });
    }
}
