/*
 * Shows a paged list of one shipment's orders for the user to select for withdrawal, then passes
 * the chosen order codes and summed money to EnterpriseWithDrawActivity. initData wires up the
 * refresh layout, the adapter, the next button and the header checkbox. createCropOptions fetches
 * pages of five orders into the shared orders list. Selection has two modes: normally
 * selectedCodes and selectedMoney are rebuilt from the checked flags of loaded rows, while after a
 * successful header check (allSelected) a server-supplied code list and total are kept and edited
 * per toggle. A refresh or a returned OK withdrawal clears both modes through clearSelection and
 * reloads from page 1.
 */
package sybeto.siji.ui.wallet;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.lansabex.core.callback.ApiCallback;
import cn.lansabex.core.utils.DensityUtils;
import cn.lansabex.core.utils.NoDoubleClickListener;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.core.utils.ToastUtils;

import com.apkfuns.logutils.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import sybeto.siji.R;
import sybeto.siji.base.BasePresenter;
import sybeto.siji.base.BaseActivity;
import sybeto.siji.model.OutTixianOrder;
import sybeto.siji.model.TixianOrderModel;
import sybeto.siji.ui.newtype.OrderDetailsActivity;
import sybeto.siji.ui.newtype.model.AllCheckModel;
import sybeto.siji.utils.ApiUrls;

public class TixianOrderActivity extends BaseActivity {
    @BindView(R.id.order_list_recycler)
    RecyclerView mOrderListRecycler;
    @BindView(R.id.mSwipeRefresh)
    SmartRefreshLayout mSwipeRefresh;
    /**
     * Adapter over the orders list; createCropOptions only fills the list and settles the
     * load-more footer when this is set.
     */
    BaseQuickAdapter<TixianOrderModel, BaseViewHolder> orderAdapter;
    @BindView(R.id.invoice_order_nex)
    TextView next;
    @BindView(R.id.invoice_order_cb)
    CheckBox allChecked;
    @BindView(R.id.invoice_order_price)
    TextView priceTv;
    @BindView(R.id.bottom_layout)
    LinearLayout bottomLayout;
    /**
     * Backing data of orderAdapter; in normal mode each model's checked flag is the row's
     * selection.
     */
    List<TixianOrderModel> orders = new ArrayList<>();
    /**
     * Sent as accountMoney to the withdrawal screen; summed from checked rows in normal mode, or
     * taken from the server total in all-select mode.
     */
    float selectedMoney;
    String requestUrl = "";
    /**
     * Order count read from the page 1 response; the value -1 means no first page has arrived yet,
     * and it keeps the normal-mode header logic from comparing against a count.
     */
    int totalCount = -1;
    /**
     * Server total from the all-select request, put back into selectedMoney once every code is
     * picked again.
     */
    float totalMoney = 0;
    /**
     * Set to false once a response is applied to the adapter.
     */
    boolean isFirstLoad = true;
    // 起始页
    private int pageNo = 1;

    /**
     * Comma-joined codes from the all-select request; the number of its parts is the target for
     * re-ticking the header.
     */
    private String allOrderCodes = "";
    /**
     * Codes picked in all-select mode; it can hold codes of orders not yet loaded into the list.
     */
    private List<String> selectedCodeList = new ArrayList<>();
    /**
     * True after a click ticks the header checkbox; it switches the row listener from rescanning
     * loaded rows to editing selectedCodeList.
     */
    private boolean allSelected = false;
    private String placeholderText = "";

    /**
     * Resets both selection modes, the header and the next button label, so stale codes are not
     * kept across a reload.
     */
    private void clearSelection() {
        allSelected = false;
        selectedMoney = 0;
        selectedCodes = "";
        allOrderCodes = "";
        selectedCodeList.clear();
        allChecked.setChecked(false);
        next.setText("下一步");
    }

    /**
     * Opens OrderDetailsActivity with the given code under the "order_code" extra.
     */
    private void openOrderDetail(String orderCode) {
        Intent intent = new Intent(context, OrderDetailsActivity.class);
        intent.putExtra("order_code", orderCode);
        startActivity(intent);
    }

    /**
     * Posts one page request (size 5, the current pageNo, shipment_id) and merges the result into
     * orders. Callers set pageNo before calling, and the callbacks step pageNo back when a page
     * fails or comes back empty.
     */
    private void createCropOptions() {
        showProgress();
        OkGo.<OutTixianOrder>post(requestUrl).
                params("pageSize", "5", new boolean[0]).
                params("page", pageNo, new boolean[0])
                .params("shipment_id", shipmentId, new boolean[0])
                .execute(new ApiCallback<OutTixianOrder>(this, false) {
                    @Override
                    public void onError(Response<OutTixianOrder> response) {
                        super.onError(response);
                        if (orderAdapter != null) {
                            // Undoes the increment made by onLoadMore, so the next load-more asks
                            // for the same page again.
                            pageNo--;
                            mSwipeRefresh.finishLoadMore(false);
                            mSwipeRefresh.finishRefresh(false);
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Ends the refresh animation with no delay, on success and on failure
                        // alike.
                        mSwipeRefresh.finishRefresh(0);
                        dismissProgress();
                    }

                    @Override
                    public void onSuccess(Response<OutTixianOrder> response) {
                        // An empty first page means this shipment has nothing to withdraw.
                        if (response.body().getList().size() <= 0 && pageNo == 1) {
                            ToastUtils.showToastOnUiThread(context, "暂无可提现订单");
                        }
                        if (pageNo == 1) {
                            // The total is read only from page 1 and kept for later pages, where
                            // row toggles compare their checked count against it.
                            totalCount = response.body().getNum();
                        }
                        LogUtils.e("cnt==" + totalCount);

                        if (orderAdapter != null) {
                            isFirstLoad = false;
                            if (pageNo == 1) {
                                // A page-1 response replaces the rows instead of appending to
                                // them, so a refresh does not duplicate orders.
                                orders.clear();
                            }
                            for (int j = 0; j < response.body().getList().size(); j++) {
                                // In all-select mode, newly loaded rows arrive already checked to
                                // match the server-side selection.
                                if (allSelected) {
                                    response.body().getList().get(j).setChecked(true);
                                }
                            }
                            orderAdapter.addData(response.body().getList());
                            // An empty page ends paging: the footer shows no more data and pageNo
                            // steps back. For example, if pages 1 to 3 hold data and page 4 comes
                            // back empty, pageNo goes from 4 to 3.
                            if (response.body().getList().size() == 0) {
                                mSwipeRefresh.finishLoadMoreWithNoMoreData();
                                if (pageNo != 1)
                                    pageNo--;
                            } else {
                                mSwipeRefresh.finishLoadMore();
                            }
                        }
                    }
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.invoice_order_layout;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    String selectedCodes = "";

    private static final int defaultCode = 22;

    private String shipmentId = "";

    /**
     * Sets up the screen, then issues the first page request with pageNo at 1.
     */
    @Override
    public void initData() {
        getCenterText().setText("选择运单");
        // Without the extra, shipmentId stays empty and is sent as an empty parameter.
        if (getIntent().hasExtra("shipment_id"))
            shipmentId = getIntent().getStringExtra("shipment_id");
        bottomLayout.setVisibility(View.VISIBLE);

        requestUrl = ApiUrls.outcashGetOrderListUrl;

        // Content stays usable while refreshing or loading, and load-more fires even when the rows
        // do not fill the screen.
        mSwipeRefresh.setEnableFooterFollowWhenLoadFinished(false);
        mSwipeRefresh.setDisableContentWhenLoading(false);
        mSwipeRefresh.setDisableContentWhenRefresh(false);
        mSwipeRefresh.setEnableLoadMore(true);
        mSwipeRefresh.setEnableLoadMoreWhenContentNotFull(true);
        mSwipeRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh leaves all-select mode, clears the selection and restarts from page 1.
                clearSelection();
                pageNo = 1;
                refreshlayout.setNoMoreData(false);
                createCropOptions();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Advances before requesting; onError or an empty page steps it back.
                pageNo++;
                createCropOptions();
            }
        });
        createCropOptions();
        mOrderListRecycler.setLayoutManager(new LinearLayoutManager(this));
        // The adapter shares the orders list, so changes to the checked flags show after
        // notifyDataSetChanged.
        orderAdapter = new BaseQuickAdapter<TixianOrderModel, BaseViewHolder>(R.layout.item_my_invoice_order, orders) {
            @Override
            protected void convert(BaseViewHolder holder, TixianOrderModel item) {
                bindItem(holder, item);
            }

            // Binds one order row; the checkbox listener keeps the selection totals in step with
            // the row's state.
            protected void bindItem(final BaseViewHolder holder, final TixianOrderModel order) {
                ImageView stateIcon = holder.getView(R.id.daikai_iv);
                final CheckBox check = holder.getView(R.id.invoice_order_cb);
                stateIcon.setVisibility(View.GONE);
                LinearLayout rightll = holder.getView(R.id.invoice_order_right_ll);
                rightll.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        // Toggling the box runs its listener, which updates the order and the selection.
                        check.toggle();
                    }
                });

                // The old listener is detached first, so restoring a recycled row's state does not
                // fire it and alter the selection.
                check.setOnCheckedChangeListener(null);
                check.setChecked(order.isChecked());
                check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean checked) {
                        LogUtils.e("clicked me==");
                        LogUtils.e("position==" + holder.getAdapterPosition());
                        // Writes the new state into the model at this row's adapter position, so
                        // the state survives recycling and later rescans.
                        orders.get(holder.getAdapterPosition()).setChecked(checked);
                        if (!allSelected) {
                            LogUtils.e("position=b=" + checked);
                            LogUtils.e("position=1=" + holder.getAdapterPosition());
                            // Normal mode recomputes over every loaded order. For example, checked
                            // rows worth 10 and 15 with codes A and B give selectedMoney 25,
                            // selectedCodes "A,B" once the trailing comma is cut, and a count of 2
                            // on the next button.
                            selectedMoney = 0;
                            selectedCodes = "";
                            int num = 0;
                            for (TixianOrderModel order : orders) {
                                if (order.isChecked()) {
                                    selectedMoney = selectedMoney + order.getMoney();
                                    selectedCodes = selectedCodes + order.getOrder_code() + ",";
                                    num++;
                                }
                            }
                            if (selectedCodes.contains(",")) {
                                selectedCodes = selectedCodes.substring(0, selectedCodes.lastIndexOf(","));
                            }
                            if (num > 0) {
                                next.setText("下一步(" + num + ")");
                            } else {
                                next.setText("下一步");
                            }
                            // Ticks the header when the checked count reaches the server total:
                            // with totalCount 7, seven checked rows tick it and six clear it.
                            // setChecked does not run the header's click listener, so this never
                            // enters all-select mode.
                            if (num >= totalCount && totalCount != -1) {
                                LogUtils.e("num==" + num + ",cnt==" + totalCount);
                                allChecked.setChecked(true);
                            } else if (num < totalCount && totalCount != -1) {
                                allChecked.setChecked(false);
                            } else if (num <= 0) {
                                allChecked.setChecked(false);
                            }
                            LogUtils.e("codeString==" + selectedCodes);
                        }

                        // In all-select mode, only this row's code is added or removed, because
                        // the selection also covers orders that are not loaded.
                        if (allSelected) {
                            LogUtils.e("allp===" + selectedMoney);
                            // Unchecking clears the header and removes the code and its money, at
                            // most once.
                            if (!checked) {
                                allChecked.setChecked(false);
                                for (int j = 0; j < selectedCodeList.size(); j++) {
                                    if (selectedCodeList.get(j).equals(order.getOrder_code())) {
                                        selectedCodeList.remove(j);
                                        selectedMoney = selectedMoney - order.getMoney();
                                        break;
                                    }
                                }
                            } else {
                                boolean ishave = false;
                                // The duplicate check stops a re-checked row from adding its code
                                // or money twice.
                                for (int j = 0; j < selectedCodeList.size(); j++) {
                                    if (selectedCodeList.get(j).equals(order.getOrder_code())) {
                                        ishave = true;
                                        break;
                                    }
                                }
                                LogUtils.e("ishave===" + ishave);
                                if (!ishave) {
                                    selectedCodeList.add(order.getOrder_code());
                                    selectedMoney = selectedMoney + order.getMoney();
                                }
                                LogUtils.e("allp===2=" + selectedMoney);
                                // The header is re-checked once every server code is selected
                                // again.
                                if (selectedCodeList.size() >= allOrderCodes.split(",").length) {
                                    // Back at a full selection, the server total replaces the
                                    // running sum.
                                    selectedMoney = totalMoney;
                                    allChecked.setChecked(true);
                                }
                            }
                            next.setText("下一步(" + selectedCodeList.size() + ")");
                            selectedCodes = "";
                            // selectedCodes is rebuilt from the list, so the next button sends
                            // exactly these codes.
                            for (int i = 0; i < selectedCodeList.size(); i++) {
                                selectedCodes = selectedCodes + selectedCodeList.get(i) + ",";
                            }
                            if (selectedCodes.contains(",")) {
                                selectedCodes = selectedCodes.substring(0, selectedCodes.lastIndexOf(","));
                            }
                        }
                    }
                });

                TextView type = holder.getView(R.id.order_car_type);
                // Category "1" shows the model's car-type text; any other category shows a fixed
                // label.
                if (order.getCategory().equals("1")) {
                    type.setText(order.getCarTypeStr(mContext));
                } else {
                    type.setText("大型货车");
                }
                TextView submit_area = holder.getView(R.id.start_city);
                TextView target_area = holder.getView(R.id.end_city);
                TextView submit_addr = holder.getView(R.id.start_address);
                TextView target_addr = holder.getView(R.id.end_address);

                submit_area.setText(order.getSend_place());
                target_area.setText(order.getTake_place());

                submit_addr.setText(order.getSend_address());
                target_addr.setText(order.getTake_address());

                //是否多点
                TextView is_duo = holder.getView(R.id.is_duo);
                is_duo.setVisibility(View.GONE);
                TextView order_time = holder.getView(R.id.order_time);
                order_time.setText(order.getCreate_time());
                //运费
                TextView fee = holder.getView(R.id.order_list_price);
                fee.setText(order.getMoney() + "");
                TextView danwei = holder.getView(R.id.danwei);
                TextView order_id = holder.getView(R.id.order_id);
                order_id.setText("订单号：#" + order.getOrder_code());

            }
        };
        orderAdapter.bindToRecyclerView(mOrderListRecycler);
        next.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Nothing is selected in either mode, so the user is prompted and no screen opens.
                if (StringUtils.isEmpty(selectedCodes)) {
                    ToastUtils.showToastOnUiThread(TixianOrderActivity.this, "请选择需提现的运单");
                    return;
                }
                Intent intent = new Intent(TixianOrderActivity.this, EnterpriseWithDrawActivity.class);
                intent.putExtra(EnterpriseWithDrawActivity.orderCodeKey, selectedCodes);
                intent.putExtra(EnterpriseWithDrawActivity.shipmentIdKey, shipmentId);
                intent.putExtra("accountMoney", selectedMoney);
                // onActivityResult matches request code 102 to reload after a withdrawal.
                startActivityForResult(intent, 102);

                LogUtils.e("codeString==" + selectedCodes);
            }
        });
        allChecked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click listener runs after the box has toggled, so isChecked gives the new
                // state.
                final boolean check = allChecked.isChecked();
                allSelected = check;
                if (check) {
                    // Ticking asks the server for every selectable code and their total for this
                    // shipment, which covers orders not yet loaded.
                    String url = ApiUrls.outcashGetOrderTotalUrl;
                    OkGo.<AllCheckModel>post(url).params("shipment_id", shipmentId, new boolean[0])
                            .execute(new ApiCallback<AllCheckModel>(TixianOrderActivity.this, false) {
                                @Override
                                public void onStart(Request<AllCheckModel, ? extends Request> request) {
                                    super.onStart(request);
                                    showProgress();
                                }

                                @Override
                                public void onError(Response<AllCheckModel> response) {
                                    super.onError(response);
                                    // On failure the header and the mode are reverted to normal
                                    // mode.
                                    allChecked.setChecked(false);
                                    allSelected = false;
                                }

                                @Override
                                public void onFinish() {
                                    super.onFinish();
                                    dismissProgress();
                                }

                                @Override
                                public void onSuccess(Response<AllCheckModel> response) {
                                    totalMoney = response.body().getTotal();
                                    for (TixianOrderModel order : orders) {
                                        order.setChecked(check);
                                    }
                                    orderAdapter.notifyDataSetChanged();
                                    // The comma-joined code string becomes the editable
                                    // selectedCodeList; a string without commas becomes a single
                                    // entry.
                                    if (response.body().getOrder_code().contains(",")) {
                                        String[] split = response.body().getOrder_code().split(",");
                                        selectedCodeList = new ArrayList<>(Arrays.asList(split));
                                    } else {
                                        selectedCodeList.clear();
                                        selectedCodeList.add(response.body().getOrder_code());
                                    }
                                    allOrderCodes = response.body().getOrder_code();
                                    selectedCodes = response.body().getOrder_code();
                                    selectedMoney = response.body().getTotal();
                                    // With a count of zero, the button shows no number and the
                                    // user is told there is nothing to select.
                                    if (response.body().getCnt() <= 0) {
                                        next.setText("下一步");
                                        ToastUtils.showToastOnUiThread(TixianOrderActivity.this, "暂无可选订单");
                                    } else next.setText("下一步(" + response.body().getCnt() + ")");
                                }
                            });
                } else {
                    // Unticking leaves all-select mode, clears every loaded row and zeroes the
                    // totals.
                    for (TixianOrderModel order : orders) {
                        order.setChecked(check);
                    }
                    orderAdapter.notifyDataSetChanged();
                    next.setText("下一步");
                    selectedMoney = 0;
                    selectedCodes = "";
                    allOrderCodes = "";
                    selectedCodeList.clear();
                }
            }
        });


        // Adds 50dp of blank space after the last row.
        View view = new View(this);
        view.setLayoutParams(new FrameLayout.LayoutParams(-1, DensityUtils.dp2px(this, 50)));
        orderAdapter.addFooterView(view);
        // Resets the page counter after setup; the request issued above already used page 1.
        pageNo = 1;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a withdrawal returns OK, the selection is cleared and the list is reloaded from page 1.
        if (resultCode == RESULT_OK && requestCode == 102) {
            clearSelection();
            pageNo = 1;
            // Re-enables load-more after an earlier empty page ended paging.
            mSwipeRefresh.setNoMoreData(false);
            createCropOptions();
        }
    }

    @Override
    public void finish() {
        // Every close reports RESULT_OK to the caller, whether or not a withdrawal took place.
        setResult(RESULT_OK);
        super.finish();
    }
}
