/*
 * Lists the user's frequent routes and lets them add or delete routes. createCropOptions fills the
 * shared routes list and builds a new RouteAdapter on each successful load. The title-bar toggle
 * switches that adapter in and out of delete mode and hides the add button while deleting. Adding
 * launches AddRouteActivity with request code 19, and a RESULT_OK reply triggers a reload. After
 * such a reload, or after a successful delete, this activity sets RESULT_OK for its own caller.
 */
package sybeto.siji.ui.route;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import cn.lansabex.core.callback.ApiCallback;
import cn.lansabex.core.utils.NoDoubleClickListener;

import com.apkfuns.logutils.LogUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import sybeto.siji.R;
import sybeto.siji.adapter.RouteAdapter;
import sybeto.siji.base.BaseActivity;
import sybeto.siji.base.BasePresenter;
import sybeto.siji.model.RouteModel;
import sybeto.siji.utils.ApiUrls;

public class MyRouteActivity extends BaseActivity {


    @BindView(R.id.route_recycler)
    RecyclerView mRouteRecycler;
    @BindView(R.id.add_route)
    LinearLayout mAddRoute;
    /**
     * Null until the first successful load, then replaced by a new instance on every reload.
     */
    RouteAdapter routeAdapter = null;
    /**
     * Backing list handed to the adapter: it is cleared and refilled on each load, and delete
     * callbacks look items up in it.
     */
    List<RouteModel> routes = new ArrayList<>();

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_route;
    }

    @Override
    public void initData() {
        getCenterText().setText("常用路线");
        getRightText().setText("管理");
        //管理删除
        getRightText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no routes the toggle cannot enter delete mode. This also keeps it away from
                // routeAdapter, which stays null until the first load succeeds.
                if (routes.size() == 0 && getRightText().getText().toString().equals("管理")) {
                    return;
                }
                // The label text is the mode flag: 管理 means normal mode, so a tap enters delete
                // mode and changes the label to 完成; any other label leaves delete mode.
                if (getRightText().getText().toString().equals("管理")) {
                    routeAdapter.setShowDelete(true);
                    getRightText().setText("完成");
                    mAddRoute.setVisibility(View.GONE);
                } else {
                    routeAdapter.setShowDelete(false);
                    getRightText().setText("管理");
                    mAddRoute.setVisibility(View.VISIBLE);
                }
                // Setting the adapter again makes the RecyclerView rebind every row under the new
                // mode.
                mRouteRecycler.setAdapter(routeAdapter);
            }
        });
        mRouteRecycler.setLayoutManager(new LinearLayoutManager(context));
        mAddRoute.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Request code 19 must match the check in onActivityResult.
                startActivityForResult(new Intent(context, AddRouteActivity.class), 19);
            }
        });
        createCropOptions();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful add reloads the list, so cancelling leaves it unchanged; RESULT_OK is
        // then passed on to this activity's own caller.
        if (resultCode == RESULT_OK && requestCode == 19) {
            createCropOptions();
            setResult(RESULT_OK);
        }
    }

    /**
     * Fetches the route list with no parameters; onFinish closes the progress dialog after either
     * outcome.
     */
    private void createCropOptions() {
        showProgress();
        OkGo.<List<RouteModel>>post(ApiUrls.pathListUrl)
                .execute(new ApiCallback<List<RouteModel>>(context, false) {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissProgress();
                    }

                    @Override
                    public void onSuccess(Response<List<RouteModel>> response) {
                        // Clearing and then adding keeps the same list object that the new adapter
                        // receives below.
                        routes.clear();
                        routes.addAll(response.body());
                        LogUtils.e("initRes" + new Gson().toJson(response.body()));
                        // A new adapter is built on each load, so the delete listener below is
                        // attached again every time.
                        routeAdapter = new RouteAdapter(R.layout.item_my_route, routes);
                        mRouteRecycler.setAdapter(routeAdapter);
                        routeAdapter.bindToRecyclerView(mRouteRecycler);
                        routeAdapter.setEmptyView(R.layout.empty_view);

                        routeAdapter.setOnItemDeleteListener(new RouteAdapter.OnItemDeleteListener() {
                            @Override
                            public void onItemDelete(final int position) {
                                //你将要删除的常用路线id,调接口～
                                try {
                                    // The item is captured before the request so that it can be
                                    // found again with indexOf on success; the removal is skipped
                                    // if the item is no longer in routes.
                                    final RouteModel item = routeAdapter.getItem(position);
                                    String id = item.getId();
                                    OkGo.<List<String>>post(ApiUrls.pathDelUrl)
                                            .params("path_id", id)
                                            .execute(new ApiCallback<List<String>>(context) {
                                                @Override
                                                public void onSuccess(Response<List<String>> response) {
                                                    int index = routes.indexOf(item);
                                                    if (index >= 0) {
                                                        routeAdapter.remove(index);
                                                    }
                                                    setResult(RESULT_OK);
                                                }
                                            });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                });
    }
}
