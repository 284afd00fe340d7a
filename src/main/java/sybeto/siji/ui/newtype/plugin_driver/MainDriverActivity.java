/*
 * A fragment (it extends BaseFragment) that shows seven DriverListFragment tabs in a ViewPager
 * under a sliding tab bar. Every tab gets this fragment's "index" argument as its kind, plus its
 * own type code. It also listens for DriverListRefEvent. When the event belongs to its kind, it
 * either tells its index-0 tab to reload by posting DriverListRefEvent2, or first switches the
 * pager to that tab.
 */
package sybeto.siji.ui.newtype.plugin_driver;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.FrameLayout;

import butterknife.BindView;

import cn.lansabex.core.utils.DensityUtils;

import com.apkfuns.logutils.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import sybeto.siji.R;
import sybeto.siji.base.BaseFragment;
import sybeto.siji.base.BasePresenter;
import sybeto.siji.ui.newtype.plugin_driver.adapter.FragmentAdapter;
import sybeto.siji.ui.newtype.plugin_driver.model.DriverListRefEvent;
import sybeto.siji.ui.newtype.plugin_driver.model.DriverListRefEvent2;
import sybeto.siji.view.SlidingTabLayout;
import sybeto.siji.view.SlidingTabStrip;

public class MainDriverActivity extends BaseFragment {
    @BindView(R.id.main_list_tabLayout)
    SlidingTabLayout mListTabLayout;
    @BindView(R.id.main_list_view_pager)
    ViewPager mListViewPager;
    List<Fragment> fragments = new ArrayList<>();
    private FragmentAdapter pagerAdapter;
    private String indexText;
    private DriverListFragment firstFragment;

    @Override
    public int getLayoutId() {
        return R.layout.plugin_driver_activity_main_driver;
    }

    @Override
    protected void loadData2() {
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initViews() {
        LogUtils.e("MainDriverActivity---执行了");
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Kind string shared by all tabs and compared with incoming events.
        indexText = "" + getArguments().getInt("index");
        fragments.clear();
        // Type codes follow the tab order 0, 1, 2, 18, 3, 4, 5 and pair by position with titles,
        // so pager position does not equal type code. Code 0 means no type filter in the child.
        fragments.add(firstFragment = DriverListFragment.newInstance(indexText, 0));
        fragments.add(DriverListFragment.newInstance(indexText, 1));
        fragments.add(DriverListFragment.newInstance(indexText, 2));
        fragments.add(DriverListFragment.newInstance(indexText, 18));
        fragments.add(DriverListFragment.newInstance(indexText, 3));
        fragments.add(DriverListFragment.newInstance(indexText, 4));
        fragments.add(DriverListFragment.newInstance(indexText, 5));
        // Must hold one title per fragment, seven here, in the same order.
        String[] titles = new String[]{"全部", "小型面包", "中型面包", "依维柯", "小型货车", "中型货车", "大型货车"};
        mListTabLayout.setCustomTabView(R.layout.plugin_driver_view_custom_title, R.id.custom_title);
        mListTabLayout.setDistributeEvenly(true);
        mListTabLayout.setTabStripWidth(0);
        // The strip is taken as the tab layout's first child, with FrameLayout params, and its
        // height is set to 45 dp converted to pixels.
        SlidingTabStrip slidingTabStrip = (SlidingTabStrip) mListTabLayout.getChildAt(0);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) slidingTabStrip.getLayoutParams();
        layoutParams.height = DensityUtils.dp2px(getActivity(), 45.0F);
        slidingTabStrip.setLayoutParams(layoutParams);
        slidingTabStrip.invalidate();
        pagerAdapter = new FragmentAdapter(getChildFragmentManager(), fragments,
                Arrays.asList(titles));
        mListViewPager.setAdapter(pagerAdapter);
        mListTabLayout.setViewPager(mListViewPager);
        // Keeps up to five pages on each side of the current one alive, so most tabs keep their
        // loaded lists while the user swipes.
        mListViewPager.setOffscreenPageLimit(5);
        mListViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(DriverListRefEvent event) {
        LogUtils.e("fragment_index=" + indexText);
        LogUtils.e("event_index=" + event.getIndex());
        // The event index is one below the kind, so kind "2" matches index 1. On tab 0, the reload
        // is forwarded with the same kind string, which DriverListFragment compares with its
        // parentIndex. On any other tab, the pager only moves to tab 0 and no reload event is
        // posted.
        if (indexText.equals("" + (event.getIndex() + 1))) {
            if (mListViewPager.getCurrentItem() == 0) {
                EventBus.getDefault().post(new DriverListRefEvent2("" + (event.getIndex() + 1)));
            } else {
                mListViewPager.setCurrentItem(0);
            }
        }
    }

    /**
     * Stores index under "index", which initViews reads back as the kind.
     */
    public static MainDriverActivity newInstance(int index) {
        Bundle bundle = new Bundle();
        MainDriverActivity fragment = new MainDriverActivity();
        bundle.putInt("index", index);
        fragment.setArguments(bundle);
        return fragment;
    }
}
