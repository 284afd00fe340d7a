/*
 * Sets up the carrier order screen: it sets the title and builds three OrderListFragment tabs, all
 * with type 1 and with indexes 1, 2 and 3. The tab titles come from the array in the same order.
 * MyFragmentAdapter pairs each fragment with its title, and JTabLayout follows the ViewPager's
 * pages.
 */
package sybeto.siji.ui.newtype;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.liang.widget.JTabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import sybeto.siji.R;
import sybeto.siji.adapter.MyFragmentAdapter;
import sybeto.siji.base.BaseActivity;
import sybeto.siji.base.BasePresenter;

public class PluginAllOrderActivity extends BaseActivity {

    @BindView(R.id.orderlist_tabLayout)
    JTabLayout orderlistTabLayout;
    @BindView(R.id.orderlist_viewpager)
    ViewPager orderlistViewpager;

    @Override
    public int getLayoutId() {
        return R.layout.plugin_orderlist_activity_plugin_all_order;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind looks views up in the current layout, so it must run after the content
        // view is set.
        ButterKnife.bind(this);
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initData() {
        getCenterText().setText("承运订单");
        String[] array = new String[]{
                "进行中",
                "已完成",
                "已取消",
        };
        List<Fragment> fragments = new ArrayList<>();
        int type = 1;
        OrderListFragment allfragment = OrderListFragment.newInstance(type, 1);
        OrderListFragment sendingFragment = OrderListFragment.newInstance(type, 2);
        OrderListFragment finishedFragment = OrderListFragment.newInstance(type, 3);
        fragments.add(allfragment);
        fragments.add(sendingFragment);
        fragments.add(finishedFragment);
        // A limit of 3 keeps all three pages and their views alive, so switching tabs does not
        // recreate them.
        orderlistViewpager.setOffscreenPageLimit(3);
        orderlistViewpager.setAdapter(new MyFragmentAdapter(getSupportFragmentManager(), fragments, Arrays.asList(array)));
        orderlistTabLayout.setupWithViewPager(orderlistViewpager);
    }
}
