/*
 * Shows the driver's list of enterprise invitations, loaded from the server on start and on
 * pull-to-refresh into inviteList, which the adapter renders directly. Each row shows either a
 * status label or accept/refuse buttons, chosen from the invitation's status string. Accepting
 * asks for confirmation, posts the invitation's list_id, and on success marks every loaded
 * invitation "3" and the accepted one "1". Refusing posts at once and marks that invitation "2".
 * Closing the screen always reports RESULT_OK to the caller.
 */
package sybeto.siji.ui.newtype;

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
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import sybeto.siji.R;
import sybeto.siji.base.BasePresenter;
import sybeto.siji.base.BaseActivity;
import sybeto.siji.model.EntInviteListModel;
import sybeto.siji.utils.ApiUrls;
import sybeto.siji.utils.DialogUtils;

public class EntInviteListActivity extends BaseActivity {


    @BindView(R.id.recycler)
    RecyclerView recycler;
    private BaseQuickAdapter<EntInviteListModel, BaseViewHolder> adapter;
    @BindView(R.id.mSwipeRefresh)
    RefreshLayout mSwipeRefresh;
    /**
     * The adapter is built over this same list instance, so createCropOptions and the accept
     * handler change rows by mutating it in place and then calling notifyDataSetChanged; replacing
     * the reference would detach it from the adapter.
     */
    List<EntInviteListModel> inviteList = new ArrayList<>();

    @Override
    public void initData() {
        getCenterText().setText("我的承运");
        // The whole list comes back in one request, so paging is switched off and only
        // pull-to-refresh reloads.
        mSwipeRefresh.setEnableLoadMore(false);
        mSwipeRefresh.setEnableAutoLoadMore(false);
        mSwipeRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resets any no-more-data flag before a fresh full reload.
                refreshLayout.setNoMoreData(false);
                createCropOptions();
            }
        });


        recycler.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is assigned inside the call so the row click handlers below can reach it
        // through the field when a request succeeds.
        recycler.setAdapter(adapter = new BaseQuickAdapter<EntInviteListModel, BaseViewHolder>(R.layout.ent_invite_list_item, inviteList) {

            @Override
            protected void convert(final BaseViewHolder holder, EntInviteListModel item) {
                bindView(holder, item);
            }

            // Runs on every bind, including recycled holders, so each branch sets both the label
            // and the button row visibility to avoid leftover state from a previous item.
            protected void bindView(final BaseViewHolder holder, final EntInviteListModel item) {
                TextView department_name = (TextView) holder.getView(R.id.department_name);
                TextView department_date = (TextView) holder.getView(R.id.department_date);
                TextView ok = (TextView) holder.getView(R.id.ok);
                TextView refuse = (TextView) holder.getView(R.id.refuse);
                TextView sta = (TextView) holder.getView(R.id.sta);
                LinearLayout btn_layout = (LinearLayout) holder.getView(R.id.btn_layout);
                department_name.setText(item.getEnterprise_name());
                department_date.setText(item.getCreate_time());

                // Statuses "1", "2" and "3" show the agreed, refused and expired labels with the
                // buttons hidden; any other value, such as a pending invitation, hides the label
                // and shows the accept and refuse buttons.
                if (item.getStatus().equals("1")) {
                    sta.setVisibility(View.VISIBLE);
                    sta.setText("已同意");
                    btn_layout.setVisibility(View.GONE);

                } else if (item.getStatus().equals("2")) {
                    sta.setVisibility(View.VISIBLE);
                    sta.setText("已拒绝");
                    btn_layout.setVisibility(View.GONE);

                } else if (item.getStatus().equals("3")) {
                    sta.setVisibility(View.VISIBLE);
                    sta.setText("已失效");
                    btn_layout.setVisibility(View.GONE);

                } else {
                    sta.setVisibility(View.GONE);
                    btn_layout.setVisibility(View.VISIBLE);
                }

                // Listeners are re-attached on every bind and capture the final item, so a click
                // always acts on the invitation bound to that row at that moment.
                ok.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        String content;

                        // Type "2" selects the warning text for becoming a favourite driver of
                        // this carrier; every other type gets the partner-driver text, which
                        // states that all freight payments go to the carrier.
                        if (item.getType().equals("2")) {
                            content = "接受邀请成为该承运人的收藏司机后，您接收的承运人指派的运单金额将打款至承运人账户，其他运单金额任将打款至您的账户，您确认接受该承运人的邀请吗？";
                        } else {
                            content = "接受邀请成为该承运人的合作司机后，您接收的所有运单费用将全部打款至承运人账户，您确定接收该承运人的邀请吗？";

                        }
                        DialogUtils.showInfoDialog(context, "接受邀请", content, "取消", "确定", new DialogUtils.ConfirmCallback() {
                            @Override
                            public void ok() {
                                // Sent only after the dialog's confirm button; cancel does nothing
                                // and no request is made.
                                OkGo.<List<String>>post(ApiUrls.agreeDriverUrl)
                                        .params("list_id", item.getList_id())
                                        .execute(new ApiCallback<List<String>>(context, false) {
                                            @Override
                                            public void onStart(Request<List<String>, ? extends Request> request) {
                                                super.onStart(request);
                                                showProgress();
                                            }

                                            @Override
                                            public void onSuccess(Response<List<String>> response) {
                                                // One acceptance marks every loaded invitation "3"
                                                // first, so the other pending rows lose their
                                                // buttons; for example, with three pending rows,
                                                // accepting the second leaves "3", "1", "3".
                                                for (int i = 0; i < inviteList.size(); i++) {
                                                    inviteList.get(i).setStatus("3");
                                                }
                                                // The invitation captured at bind time is marked, so
                                                // recycling or refreshing cannot change which one.
                                                item.setStatus("1");
                                                adapter.notifyDataSetChanged();
                                            }

                                            @Override
                                            public void onFinish() {
                                                super.onFinish();
                                                dismissProgress();
                                            }
                                        });
                            }

                            @Override
                            public void onCancel() {

                            }
                        });


                    }
                });


                // Unlike accepting, refusing shows no confirmation dialog and posts immediately.
                refuse.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        OkGo.<List<String>>post(ApiUrls.refuseDriverUrl)
                                .params("list_id", item.getList_id())
                                .execute(new ApiCallback<List<String>>(context, false) {
                                    @Override
                                    public void onStart(Request<List<String>, ? extends Request> request) {
                                        super.onStart(request);
                                        showProgress();
                                    }

                                    @Override
                                    public void onSuccess(Response<List<String>> response) {
                                        // Only this invitation changes; the others keep their
                                        // status until the next reload.
                                        item.setStatus("2");
                                        adapter.notifyDataSetChanged();
                                    }

                                    @Override
                                    public void onFinish() {
                                        super.onFinish();
                                        dismissProgress();
                                    }
                                });
                    }
                });


            }
        });


        // The empty view is set by layout id, which the adapter inflates against its bound
        // RecyclerView, so binding must come before setEmptyView.
        adapter.bindToRecyclerView(recycler);
        adapter.setEmptyView(R.layout.plugin_agent_empty_view);
        // First load once the adapter exists, so onSuccess can fill the list and refresh it.
        createCropOptions();


    }

    /**
     * Fetches the full invitation list and replaces inviteList's contents; used both for the first
     * load and for pull-to-refresh.
     */
    private void createCropOptions() {
        showProgress();
        OkGo.<List<EntInviteListModel>>post(ApiUrls.invitationListUrl)
                .execute(new ApiCallback<List<EntInviteListModel>>(this, false) {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Called whether the request succeeds or fails, ending the pull-to-refresh
                        // animation with no delay and closing the progress started above.
                        mSwipeRefresh.finishRefresh(0);
                        dismissProgress();
                    }

                    @Override
                    public void onSuccess(Response<List<EntInviteListModel>> response) {
                        // Skips the update if the adapter has not been created yet.
                        if (adapter != null) {
                            // Clears before adding so a reload replaces rows rather than appending
                            // duplicates.
                            inviteList.clear();
                            inviteList.addAll(response.body());
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }


    @Override
    public BasePresenter createPresenter() {
        // This screen makes its requests directly and uses no presenter.
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ent_invite_list_layout;
    }

    @Override
    public void finish() {
        // 比原有finish多一个RESULT_OK
        setResult(RESULT_OK);
        super.finish();
    }
}
