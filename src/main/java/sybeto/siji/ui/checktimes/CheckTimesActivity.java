/*
 * Lists the user's view-count packages, each with its name, remaining count and validity in days,
 * and opens CheckTimeDetailsActivity for a package's history. A single request for up to 100
 * entries fills the list, with refresh and load-more turned off, and every response replaces
 * dataList. initData registers two broadcast actions, and onActionReceived repeats the request
 * when either one arrives, so the shown counts follow those events.
 */
package sybeto.siji.ui.checktimes;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import cn.lansabex.core.callback.ApiCallback;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import sybeto.siji.R;
import sybeto.siji.base.BaseActivity;
import sybeto.siji.base.BasePresenter;
import sybeto.siji.model.TimesModel;
import sybeto.siji.utils.ApiUrls;

public class CheckTimesActivity extends BaseActivity {

    @BindView(R.id.recycler)
    RecyclerView mRecycler;
    @BindView(R.id.mSwipeRefresh)
    SmartRefreshLayout mSwipeRefresh;
    private List<TimesModel> dataList = new ArrayList<>();
    private int page = 1;
    private BaseQuickAdapter adapter;

    @Override
    protected void onActionReceived(final Context context, final Intent intent) {
        super.onActionReceived(context, intent);
        // Both registered actions trigger the same reload; a null context skips it.
        if ( Objects.equals(intent.getAction(), "sybeto.siji.wxpay.success" )) {
            if (context == null) {
                return;
            }
            createCropOptions();
        }
        if (Objects.equals(intent.getAction(), "sybeto.siji.wxpay.failed")) {
            if (context == null) {
                return;
            }
            createCropOptions();
        }
    }

    @Override
    public void initData() {
        // Registered before the first request, so a broadcast that arrives while the list is
        // loading also triggers a reload.
        registerActionReceiver(new String[]{"sybeto.siji.wxpay.failed", "sybeto.siji.wxpay.success"});
        getCenterText().setText("查看次数");
        mRecycler.setLayoutManager(new LinearLayoutManager(context));
        // The whole list comes from one request with pageSize "100", so both gestures are off and
        // page is never changed from 1.
        mSwipeRefresh.setEnableRefresh(false);
        mSwipeRefresh.setEnableLoadMore(false);
        mRecycler.setAdapter(adapter = new BaseQuickAdapter<TimesModel, BaseViewHolder>(R.layout.item_check_time, dataList) {
            @Override
            protected void convert(BaseViewHolder helper, TimesModel item) {
                bindItem(helper, item);
            }

            protected void bindItem(BaseViewHolder helper, final TimesModel item) {
                helper.setText(R.id.tv_name, item.getName());
                // Builds one line from num and valid_time, with fixed labels around each.
                helper.setText(R.id.tv_left, "剩余" + item.getNum() + "次" + "    有效期" + item.getValid_time() + "天");
                // A new listener is set each time the row binds. item is final, so the click sends
                // this row's id, which the details screen posts as orderId.
                helper.getView(R.id.tv_details).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, CheckTimeDetailsActivity.class);
                        intent.putExtra("id", item.getId());
                        startActivity(intent);
                    }
                });
            }
        });
        adapter.bindToRecyclerView(mRecycler);
        adapter.setEmptyView(R.layout.empty_view);
        createCropOptions();
    }

    /**
     * Sends page (1 in this class) and pageSize "100". Success clears dataList before adding, so
     * repeated reloads after broadcasts do not duplicate rows.
     */
    private void createCropOptions() {
        ((PostRequest) (((PostRequest) (OkGo.<List<TimesModel>>post(ApiUrls.getViewOrderInfoUrl)
                .params("page", page))).params("pageSize", "100")))
                .execute(new ApiCallback<List<TimesModel>>(context, false) {
                    @Override
                    public void onSuccess(Response<List<TimesModel>> response) {
                        super.onSuccess(response);
                        dataList.clear();
                        dataList.addAll(response.body());
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Runs after success or failure, so the indicator is cleared on both
                        // outcomes.
                        dismissProgress();
                    }
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_check_times;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }


}
