/*
 * Hosts three FragmentList tabs in a ViewPager driven by a sliding tab strip, with the titles 进行中,
 * 已完成 and 已取消. initViews creates the lists with indexes 0 to 2 and wires the adapter and tabs.
 * loadData2 records which page is showing, and refreshCurrentList clears every list's loaded flag
 * and reloads the recorded one. A static field points at the instance from initViews until that
 * instance's onDestroy.
 */
package sybeto.siji.ui.main.trip;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import sybeto.siji.R;
import sybeto.siji.adapter.FragmentAdapter;
import sybeto.siji.base.BasePresenter;
import sybeto.siji.base.BaseFragment;
import sybeto.siji.view.SlidingTabLayout;

public class FragmentTrip extends BaseFragment {

    @BindView(R.id.order_sliding_tab)
    SlidingTabLayout mOrderSlidingTab;
    @BindView(R.id.order_view_pager)
    ViewPager mOrderViewPager;


    List<Fragment> fragments = new ArrayList<>();
    private FragmentAdapter adapter;
    /**
     * Starts at -1 and takes the pager's current item only when loadData2 runs. refreshCurrentList
     * uses it as an index into fragments.
     */
    private int currentPage = -1;
    /**
     * Makes the first refreshCurrentList call after the view exists return without reloading.
     */
    private boolean firstShow = true;
    private static FragmentTrip instance;


    /**
     * Despite its name, this is a factory that returns a new fragment with empty arguments.
     */
    public static FragmentTrip tryLazyLoad() {
        Bundle bundle = new Bundle();
        FragmentTrip fragment = new FragmentTrip();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Returns the live tab list rather than a copy, so callers see and can change the fragments
     * the adapter uses.
     */
    public List<Fragment> buildCropOptions() {
        return fragments;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static reference only if it still points here, so a newer instance set by its
        // own initViews is kept.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public void initViews() {

        instance = this;

        mOrderSlidingTab.setTitleTextColor(Color.parseColor("#F78312"), Color.parseColor("#969696"));
        mOrderSlidingTab.setDistributeEvenly(true);
        mOrderSlidingTab.setTabTitleTextSize(14);
        // Clearing first keeps exactly three tabs when initViews runs again on the same instance.
        fragments.clear();
        fragments.add(FragmentList.newInstance(0));
        fragments.add(FragmentList.newInstance(1));
        fragments.add(FragmentList.newInstance(2));
        String[] list = {"进行中", "已完成", "已取消"};
        adapter = new FragmentAdapter(getChildFragmentManager(), fragments, Arrays.asList(list));
        mOrderViewPager.setAdapter(adapter);
        mOrderSlidingTab.setViewPager(mOrderViewPager);
        mOrderViewPager.setCurrentItem(currentPage);
    }

    @Override
    protected void loadData2() {
        currentPage = mOrderViewPager.getCurrentItem();
    }

    public void refreshCurrentList() {
        if (rootView == null) {
            return;
        }
        if (firstShow) {
            firstShow = false;
            return;
        }
        try {
            // Clears every tab's flag so that each one fetches again on its next loadData2, not
            // just the visible one. Any exception, including an out-of-range currentPage, is
            // caught and printed.
            for (int i = 0; i < fragments.size(); i++) {
                ((FragmentList) fragments.get(i)).setLoaded(false);
            }
            // Only the recorded page reloads immediately; the other tabs wait for their own
            // loadData2 call.
            FragmentList fragment = (FragmentList) fragments.get(currentPage);
            fragment.setLoaded(false);
            fragment.loadData2();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_order;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
