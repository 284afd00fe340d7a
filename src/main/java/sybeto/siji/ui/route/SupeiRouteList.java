/*
 * Shows saved routes as a list the user can pick from; tapping a row ends the activity and returns
 * that route's address list under EXTRA_ROUTE_RESULT. Every onResume clears routeList, builds a
 * new RouteListAdapter over it and starts createCropOptions, whose success appends the server's
 * routes and sets the right label to 管理 or to empty. The right label toggles the adapter's delete
 * mode. A delete tap goes through deleteRoute, which removes the matching Rid from the local list
 * after the server replies with success.
 */
package sybeto.siji.ui.route;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.lansabex.core.callback.ApiCallback;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import sybeto.siji.R;
import sybeto.siji.base.BaseActivity;
import sybeto.siji.base.BasePresenter;
import sybeto.siji.utils.ApiUrls;
import sybeto.siji.view.MyStepView;

public class SupeiRouteList extends BaseActivity {


    @BindView(R.id.recycler_routeList)
    RecyclerView recyclerRouteList;
    @BindView(R.id.tv_add_route)
    TextView tvAddRoute;
    @BindView(R.id.right_txt)
    TextView rightTxt;

    public static final int REQUEST_CODE = 160;
    /**
     * Key under which the adapter's row click stores the chosen route's address list.
     */
    public static final String EXTRA_ROUTE_RESULT = "ROUTE_RESULT";
    private RouteListAdapter adapter;
    /**
     * Shared with each adapter built in onResume; createCropOptions appends to it rather than
     * replacing it.
     */
    private List<OftenRouteLIstModel> routeList = new ArrayList<>();

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_supei_route_list;
    }

    @Override
    public void initData() {
        getCenterText().setText("历史路线");

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing first stops the reload from appending a second copy of routes already shown,
        // for example when returning from AddRouteActivity.
        if (routeList != null) {
            routeList.clear();
        }
        showProgress();
        createCropOptions();
        recyclerRouteList.setLayoutManager(new LinearLayoutManager(context));
        // Each resume creates a new adapter, which starts with deleteMode false.
        adapter = new RouteListAdapter(R.layout.item_often_route, routeList);

        recyclerRouteList.setAdapter(adapter);
        adapter.bindToRecyclerView(recyclerRouteList);
        adapter.setEmptyView(R.layout.empty_view);

        adapter.setOnItemDeleteListener(new RouteListAdapter.OnItemDeleteListener() {
            @Override
            public void onItemDelete(int i) {
                // The adapter reports a layout position, which is used directly as an index into
                // routeList to get the Rid.
                deleteRoute(routeList.get(i).getRid());
            }
        });
    }

    /**
     * Sends the Rid as a string; only on success are entries with that Rid removed from routeList
     * and the rows redrawn.
     */
    private void deleteRoute(final int id) {
        OkGo.<List<OftenRouteLIstModel>>post(ApiUrls.allotRouteDelUrl).params("Rid", String.valueOf(id)).execute(new ApiCallback<List<OftenRouteLIstModel>>(context) {
            @Override
            public void onSuccess(Response<List<OftenRouteLIstModel>> response) {
                for (int i = 0; i < routeList.size(); i++) {
                    if (routeList.get(i).getRid() == id) {
                        routeList.remove(i);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 历史路线
     */
    private void createCropOptions() {
        OkGo.<List<OftenRouteLIstModel>>post(ApiUrls.allotRouteListUrl)
                .execute(new ApiCallback<List<OftenRouteLIstModel>>(context, false) {
                    @Override
                    public void onSuccess(Response<List<OftenRouteLIstModel>> response) {
                        // The progress dialog is dismissed in onSuccess and in onError.
                        dismissProgress();
                        // The body is appended to the list that onResume emptied. An empty body
                        // blanks the right label, and any other body sets it to 管理.
                        List<OftenRouteLIstModel> routes = response.body();
                        routeList.addAll(routes);
                        adapter.notifyDataSetChanged();
                        if (routes.size() == 0)
                            getRightText().setText("");
                        else
                            getRightText().setText("管理");

                    }

                    @Override
                    public void onError(Response<List<OftenRouteLIstModel>> response) {
                        super.onError(response);
                        // Closes the progress dialog that onResume opened when the load fails.
                        dismissProgress();
                    }
                });
    }

    /**
     * Clicks on both views arrive here through the debounced listeners set up by
     * SupeiRouteList_ViewBinding.
     */
    @OnClick({R.id.tv_add_route, R.id.right_txt})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            //添加路线
            case R.id.tv_add_route:
                Intent intent = new Intent(context, AddRouteActivity.class);
                // Starts AddRouteActivity without a request code; the list is refreshed by
                // onResume when the user comes back.
                startActivity(intent);
                break;
            case R.id.right_txt:
                // The label text holds the mode: 管理 enters delete mode and hides the add button,
                // and any other text returns to normal mode.
                if (getRightText().getText().equals("管理")) {
                    getRightText().setText("完成");
                    tvAddRoute.setVisibility(View.GONE);
                    adapter.setDeleteMode(true);
                } else {
                    getRightText().setText("管理");
                    adapter.setDeleteMode(false);
                    tvAddRoute.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Binds each OftenRouteLIstModel to a row showing its name, a step view of its stops, and a
     * delete control that is visible only in delete mode.
     */
    public static class RouteListAdapter extends BaseQuickAdapter<OftenRouteLIstModel, BaseViewHolder> {

        public RouteListAdapter(int layoutResId, @Nullable List<OftenRouteLIstModel> data) {
            super(layoutResId, data);
        }

        /**
         * Read on each bind; setDeleteMode redraws all rows so that the change shows at once.
         */
        public boolean deleteMode = false;

        public void setDeleteMode(boolean deleteMode) {
            this.deleteMode = deleteMode;
            notifyDataSetChanged();
        }

        @Override
        protected void convert(BaseViewHolder helper, OftenRouteLIstModel item) {
            convertRoute(helper, item);
        }

        private OnItemDeleteListener listener;

        protected void convertRoute(final BaseViewHolder helper, final OftenRouteLIstModel listModel) {
            helper.setText(R.id.item_route_name, listModel.getRoute_name());
            // A row click returns the route to the activity that started this one for a result,
            // then closes it; the casts require mContext to be an Activity.
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra(EXTRA_ROUTE_RESULT, (Serializable) listModel.getRoute());
                    ((Activity) mContext).setResult(RESULT_OK, intent);
                    ((Activity) mContext).finish();
                }
            });
            MyStepView view = helper.getView(R.id.item_step_view);
            view.setAddressModels(listModel.getRoute(), false);

            TextView deleteList = helper.getView(R.id.item_delete_list);

            if (deleteMode) {
                deleteList.setVisibility(View.VISIBLE);
            } else {
                deleteList.setVisibility(View.GONE);
            }
            // The position is read when the click happens, not when the row is bound, so it
            // reflects rows that have shifted since binding.
            deleteList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemDelete(helper.getLayoutPosition());
                    }
                }
            });
        }

        public void setOnItemDeleteListener(OnItemDeleteListener listener) {
            this.listener = listener;
        }

        public interface OnItemDeleteListener {
            void onItemDelete(int i);
        }
    }


}
