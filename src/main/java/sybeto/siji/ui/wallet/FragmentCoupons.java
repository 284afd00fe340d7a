/*
 * Shows one paged list of the user's coupons for a single coupon status, with pull-to-refresh and
 * load-more. newInstance stores the status in the arguments, and initView reads it back and wires
 * the RecyclerView adapter and the refresh layout's listeners. loadData, refresh and load-more all
 * call loadCoupons, which posts status, page and a fixed page size of 10. Its callback resets or
 * appends the shared coupons list and ends the refresh layout's animations. The fragment must be
 * created through newInstance, because initView reads its arguments unconditionally.
 */
package sybeto.siji.ui.wallet;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.lansabex.core.callback.ApiCallback;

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
import sybeto.siji.base.BaseFragment;
import sybeto.siji.base.BasePresenter;
import sybeto.siji.model.CouponsModel;
import sybeto.siji.utils.ApiUrls;

/**
 * 优惠券
 */

public class FragmentCoupons extends BaseFragment {

    @BindView(R.id.superRefresh)
    SmartRefreshLayout superRefresh;

    /**
     * Coupon status fixed for this fragment's lifetime. It is sent with every request and decides
     * how each item is styled.
     */
    private int status;
    private RecyclerView recyclerView;
    /**
     * The list handed to the adapter at construction. A page-1 response clears it before new items
     * are appended.
     */
    private List<CouponsModel.ListBean> coupons = new ArrayList<>();
    CouponsAdapter adapter;
    /**
     * The next page to request, starting at 1. Load-more increments it before the request, and a
     * failed load-more rolls it back.
     */
    private int page = 1;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_coupon;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initView() {
        // Reads the value stored by newInstance. Without arguments, getArguments() returns null
        // and this line throws.
        status = getArguments().getInt("index");
        recyclerView = (RecyclerView) rootView.findViewById(R.id.order_recycler);//设置布局管理器
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new CouponsAdapter(coupons);
        recyclerView.setAdapter(adapter);
        adapter.bindToRecyclerView(recyclerView);
        adapter.setEmptyView(R.layout.empty_view);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
        adapter.openLoadAnimation();
        superRefresh.setEnableLoadMore(true);
        superRefresh.setEnableFooterFollowWhenLoadFinished(true);
        // With this set to false, load-more does not fire while the list is too short to fill the
        // screen.
        superRefresh.setEnableLoadMoreWhenContentNotFull(false);
        // The list ignores touches while a load or refresh is running, so the list cannot change
        // underneath a scroll or tap.
        superRefresh.setDisableContentWhenLoading(true);
        superRefresh.setDisableContentWhenRefresh(true);
        superRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request. For example, if page 2 fails, onError
                // sets it back to 1, so the next pull asks for page 2 again.
                page++;
                showProgress();
                loadCoupons(status, page);
            }
        });
        superRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Clears an earlier no-more-data state so that load-more works again after a
                // refresh.
                refreshLayout.setNoMoreData(false);
                page = 1;
                showProgress();
                loadCoupons(status, page);
            }
        });
    }

    /**
     * page is final and captured by the callback, so each response is judged by the page it asked
     * for, not by the field's current value.
     */
    private void loadCoupons(int status, final int page) {
        OkGo.<CouponsModel>post(ApiUrls.voucherListUrl)
                .params("status", status)
                .params("page", String.valueOf(page))
                .params("pagesize", "10")
                .execute(new ApiCallback<CouponsModel>(getContext(), false) {
                    @Override
                    public void onSuccess(final Response<CouponsModel> response) {
                        dismissProgress();
                        List<CouponsModel.ListBean> dataList = response.body().getList();
                        // A first-page result replaces the whole list, so a refresh does not show
                        // stale items.
                        if (page == 1) {
                            coupons.clear();
                            adapter.notifyDataSetChanged();
                        }
                        // Only an empty page ends loading, not a short one. For example, with 23
                        // coupons, pages 1 to 3 return 10, 10 and 3 items, and only page 4, which
                        // is empty, marks no more data.
                        if (dataList.size() != 0) {
                            adapter.addData(dataList);
                            superRefresh.finishLoadMore(0);
                        } else {
                            superRefresh.finishLoadMoreWithNoMoreData();
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Response<CouponsModel> response) {
                        super.onError(response);
                        dismissProgress();
                        adapter.loadMoreFail();
                        // Undoes the increment from onLoadMore so the failed page is requested
                        // again. Page 1 is left as it is.
                        if (page > 1) {
                            FragmentCoupons.this.page = page - 1;
                        }
                        superRefresh.finishLoadMore(false);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Runs after both success and error, so the pull-to-refresh header always
                        // closes with no delay.
                        superRefresh.finishRefresh(0);
                    }
                });
    }

    @Override
    protected void loadData() {
        // Initial load resets to the first page and, unlike refresh and load-more, shows no
        // progress indicator.
        page = 1;
        loadCoupons(status, page);
    }

    /**
     * The index becomes the status sent to the server. MyCouponActivity passes 2, 4 and 1 for its
     * three tabs.
     */
    public static FragmentCoupons newInstance(int index) {
        Bundle args = new Bundle();
        args.putInt("index", index);
        FragmentCoupons fragment = new FragmentCoupons();
        fragment.setArguments(args);
        return fragment;
    }

    private class CouponsAdapter extends BaseQuickAdapter<CouponsModel.ListBean, BaseViewHolder> {

        public CouponsAdapter(@Nullable List<CouponsModel.ListBean> data) {
            super(R.layout.item_coupons, data);
        }

        @Override
        protected void convert(BaseViewHolder viewHolder, CouponsModel.ListBean item) {
            bindCouponView(viewHolder, item);
        }

        //绑定之前做判断
        protected void bindCouponView(final BaseViewHolder viewHolder, final CouponsModel.ListBean item) {

            RelativeLayout itemLayout = viewHolder.getView(R.id.item);
            TextView couponTime = viewHolder.getView(R.id.coupon_time);//到期时间
            TextView useLimit = viewHolder.getView(R.id.use_limit);
            TextView daijinquan = viewHolder.getView(R.id.daijinquan);//代金券：
            ImageView freeze = viewHolder.getView(R.id.freeze);//是否冻结
            ImageView divider2 = viewHolder.getView(R.id.divider_2);//不可用虚线
            TextView couponMoney = viewHolder.getView(R.id.coupon_money);//优惠券金额
            TextView couponMoneyYuan = viewHolder.getView(R.id.coupon_money_yuan);
            // Every item in a fragment takes the same branch, because status never changes.
            // Styling from one branch therefore never reaches rows bound by another, and any other
            // status leaves the layout's defaults untouched.
            if (status == 2) {
                //未使用 表示能 使用
                couponMoney.setText(item.getType());
                couponTime.setText("有效期" + item.getVoucher_time() + "天");
                // Rows are recycled, so the freeze icon is cleared first. A row that earlier
                // showed a frozen coupon would otherwise keep the icon.
                freeze.setImageResource(0);
                itemLayout.setBackground(getResources().getDrawable(R.drawable.ic_coupons_use));
                // is_del equal to "1" overrides the time text with the frozen label and shows the
                // freeze icon, in each status branch.
                if ("1".equals(item.getIs_del())) { //冻结
                    couponTime.setText("已冻结");
                    freeze.setImageResource(R.drawable.ic_freeze);
                }
            } else if (status == 4 || status == 3) {
                //已使用
                couponMoney.setText(item.getType());
                freeze.setImageResource(0);
                couponTime.setText("已使用");
                if ("1".equals(item.getIs_del())) { //冻结
                    couponTime.setText("已冻结");
                    freeze.setImageResource(R.drawable.ic_freeze);
                }
            } else if (status == 1) {
                divider2.setImageResource(R.drawable.coupins_line_bg_gray);
                freeze.setImageResource(0);
                //已过期
                couponMoney.setText(item.getType());
                itemLayout.setBackground(getResources().getDrawable(R.drawable.ic_coupons_used));
                // Greys out all text for expired coupons. Only this branch changes colours, which
                // works because status is fixed per fragment.
                daijinquan.setTextColor(Color.parseColor("#B3B3B3"));
                useLimit.setTextColor(Color.parseColor("#B3B3B3"));
                couponMoney.setTextColor(Color.parseColor("#B3B3B3"));
                couponMoneyYuan.setTextColor(Color.parseColor("#B3B3B3"));
                couponTime.setBackgroundResource(R.drawable.bg_voucher_time_disable);
                couponTime.setText("已过期");
                if ("1".equals(item.getIs_del())) { //冻结
                    couponTime.setText("已冻结");
                    freeze.setImageResource(R.drawable.ic_freeze);
                    itemLayout.setBackground(getResources().getDrawable(R.drawable.ic_coupons_used));
                }
            }
        }
    }

}
