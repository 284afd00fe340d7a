/*
 * Hosts the coupon screen: three FragmentCoupons pages in a ViewPager, switched by a sliding tab
 * bar, plus a dialog that explains how to use the coupons. initData sets up the title bar, builds
 * the title and fragment lists in matching order and attaches them to the pager and the tab
 * layout. The right title text opens the explanation dialog. setTabMargins is a static helper that
 * reaches into a TabLayout's private tab strip by reflection to respace its tabs.
 */
package sybeto.siji.ui.wallet;

import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import butterknife.BindView;

import cn.lansabex.core.utils.DensityUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import sybeto.siji.R;
import sybeto.siji.adapter.FragmentAdapter;
import sybeto.siji.base.BaseActivity;
import sybeto.siji.base.BasePresenter;
import sybeto.siji.view.SlidingTabLayout;

public class MyCouponActivity extends BaseActivity {
    @BindView(R.id.tabLayout_statement)
    SlidingTabLayout mTabLayoutStatement;
    @BindView(R.id.order_list_view_pager)
    ViewPager mOrderListViewPager;
    @BindView(R.id.title_divider)
    View titleDivider;

    /**
     * Pages in display order. Each one must line up with the title at the same index in titleList.
     */
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_coupon;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initData() {
        showLeftBackButton(true);
        getCenterText().setText("增值券");
        titleDivider.setVisibility(View.GONE);

        getRightText().setText("使用说明");
        getRightText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createCropOptions();
            }
        });
        // Titles and fragments are paired by index: received maps to status 2, used to 4 and
        // expired to 1. Reordering one list requires reordering the other.
        List<String> titleList = new ArrayList<>();
        titleList.addAll(Arrays.asList("已领取", "已使用", "已过期"));
        fragments.add(FragmentCoupons.newInstance(2));
        fragments.add(FragmentCoupons.newInstance(4));
        fragments.add(FragmentCoupons.newInstance(1));

        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), fragments, titleList);
        mOrderListViewPager.setAdapter(adapter);
        mTabLayoutStatement.setCustomTabView(R.layout.view_custom_title, R.id.custom_title);
        // The tab indicator width is converted from 20 dp to pixels for the current screen
        // density.
        mTabLayoutStatement.setTabStripWidth(DensityUtils.dp2px(context, 20.0F));
        mTabLayoutStatement.setTabTitleTextSize(15);
        mTabLayoutStatement.setDistributeEvenly(true);
        // The pager already has its adapter before it is handed to the tab layout.
        mTabLayoutStatement.setViewPager(mOrderListViewPager);
        adapter.notifyDataSetChanged();
    }

    /**
     * 动态调整tab的位置
     *
     * @param tabLayout
     * @param leftDip   单位 dp
     * @param rightDip  单位 dp
     */
    public static void setTabMargins(TabLayout tabLayout, int leftDip, int rightDip) {
        // getDeclaredField searches only this exact runtime class. If tabLayout is a subclass,
        // mTabStrip is not found and the method returns without changing anything.
        Class<?> tabLayoutClass = tabLayout.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayoutClass.getDeclaredField("mTabStrip");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            return;
        }
        tabStrip.setAccessible(true);
        LinearLayout llTab = null;
        try {
            llTab = (LinearLayout) tabStrip.get(tabLayout);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // Converts dp to pixels with the system display metrics. For example, 10 dp at density 3.0
        // becomes 30 px; the cast truncates any fraction.
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());

        for (int i = 0; i < llTab.getChildCount(); i++) {

            View child = llTab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            // Zero width with weight 1 splits the strip's width equally among the tabs, and the
            // margins are applied on top of that split. Padding is cleared so only the margins set
            // the spacing.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }

    }

    /**
     * Shows the usage-explanation dialog, whose close button dismisses it.
     */
    private void createCropOptions() {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(View.inflate(context, R.layout.view_dialog_voucher_use_statement, null));
        dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
        // Window changes are made after show(). The transparent background lets the layout's own
        // shape show through.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        // The width is 70% of the screen, truncated. For example, a 1080 px wide screen gives 756
        // px.
        layoutParams.width = (int) (DensityUtils.getScreenWidth(context) * 0.7);
        dialog.getWindow().setAttributes(layoutParams);
    }

}
