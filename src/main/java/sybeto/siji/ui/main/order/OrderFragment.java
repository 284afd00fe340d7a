/*
 * Hosts three OrderListFragment pages, created with indices 0, 1 and 2, in a ViewPager tied to a
 * SlidingTabLayout, and remembers which page is selected. initViews builds the pages and tabs.
 * Each time the fragment becomes visible to the user, setUserVisibleHint posts an OrderRefEvent
 * carrying the selected page index on the default EventBus and then requests wallet data. When
 * that response reports is_enterprise as "1", the title-right view is made visible, and tapping it
 * opens PluginAllOrderActivity.
 */
package sybeto.siji.ui.main.order;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.lansabex.core.callback.ApiCallback;
import cn.lansabex.core.utils.DensityUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import sybeto.siji.R;
import sybeto.siji.adapter.FragmentAdapter;
import sybeto.siji.base.BasePresenter;
import sybeto.siji.base.BaseFragment;
import sybeto.siji.model.OrderRefEvent;
import sybeto.siji.model.WalletModel;
import sybeto.siji.ui.newtype.PluginAllOrderActivity;
import sybeto.siji.utils.ApiUrls;
import sybeto.siji.view.SlidingTabLayout;

public class OrderFragment extends BaseFragment{
    @BindView(R.id.order_sliding_tab)
    SlidingTabLayout mOrderSlidingTab;
    @BindView(R.id.order_view_pager)
    ViewPager mOrderViewPager;
    /**
     * Filled in initViews and handed to the adapter; tryLazyLoad returns this same list object.
     */
    List<Fragment> fragments = new ArrayList<>();
    private FragmentAdapter adapter;
    TextView titleRight;
    /**
     * Index of the selected tab. It starts at 0 to match the first page and changes only in
     * onPageSelected.
     */
    private int currentPage = 0;
    @Override
    public int getLayoutId() {
        return R.layout.fragment_order;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    public List<Fragment> tryLazyLoad() {

        return fragments;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void initViews() {
        // rootView comes from the base class. Nothing in this method shows titleRight; only the
        // wallet response makes it visible.
        titleRight = rootView.findViewById(R.id.title_right);
        titleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), PluginAllOrderActivity.class));
            }
        });
        TextView title = rootView.findViewById(R.id.title);
        title.setVisibility(View.VISIBLE);
        title.setText("普通订单");
        mOrderSlidingTab.setTitleTextColor(Color.parseColor("#F78312"),Color.parseColor("#969696"));
        mOrderSlidingTab.setDistributeEvenly(true);
        mOrderSlidingTab.setTabTitleTextSize(14);
        mOrderSlidingTab.setTabStripWidth(DensityUtils.dpToPx(getContext(),10));
        // Clearing first keeps the list at three pages if initViews runs again for a recreated
        // view; without it, a second run would leave six fragments.
        fragments.clear();
        fragments.add(OrderListFragment.newInstance(0));
        fragments.add(OrderListFragment.newInstance(1));
        fragments.add(OrderListFragment.newInstance(2));

        // Titles pair with fragments by position, so their order must follow the indices 0, 1 and
        // 2 above.
        String titles[] = {"进行中", "已完成", "已取消"};
        adapter = new FragmentAdapter(getChildFragmentManager(), fragments, Arrays.asList(titles));
        mOrderViewPager.setAdapter(adapter);
        mOrderSlidingTab.setViewPager(mOrderViewPager);
        mOrderViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only the selected position is kept; the scroll callbacks do nothing.
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void loadData2() {

    }

    /**
     * Posts to the wallet endpoint and only ever makes titleRight visible. No branch hides it, so
     * once shown it stays shown while this view exists. A progress indicator is shown in onStart
     * and dismissed in onFinish around the request.
     */
    protected void buildCropOptions() {
        OkGo.<WalletModel>post(ApiUrls.myWalletUrl).execute(new ApiCallback<WalletModel>(getActivity(),false) {


            @Override
            public void onSuccess(Response<WalletModel> response) {
                // Compares the string field with "1"; any other value leaves the view as it was.
                if(response.body().getIs_enterprise().equals("1")){
                    titleRight.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onStart(Request<WalletModel, ? extends Request> request) {
                super.onStart(request);
                showProgress();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissProgress();
            }


        });

    }

    /**
     * Attaches an empty Bundle, so the fragment has arguments set but they carry no values.
     */
    public static OrderFragment newInstance() {
        Bundle args = new Bundle();
        OrderFragment fragment = new OrderFragment();
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Acts only when the fragment becomes visible, posting the event before starting the wallet
     * request. For example, coming back to this fragment after leaving it on the second tab posts
     * OrderRefEvent(1).
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            EventBus.getDefault().post(new OrderRefEvent(currentPage));
            buildCropOptions();
        }
    }

}
