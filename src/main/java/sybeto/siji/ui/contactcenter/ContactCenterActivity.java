/*
 * Shows a help screen with three question categories as swipeable tabs, each page a QuesFragment,
 * plus a title-bar button that opens the feedback form and an icon that offers to dial a support
 * hotline. initData drives setup: it sets the title bar, builds the category titles and their
 * fragments, then hands the fragments to TabPagerAdapter and links the tab strip to the ViewPager.
 * The titles list and the tabIcons array are read together by index, so they must keep the same
 * length and order. The presenter is a QuesTicklingPresenter bound to this activity as its view.
 */
package sybeto.siji.ui.contactcenter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.lansabex.core.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

import sybeto.siji.R;
import sybeto.siji.base.BasePresenter;
import sybeto.siji.base.BaseActivity;
import sybeto.siji.view.SlidingTabLayout;

public class ContactCenterActivity extends BaseActivity implements QuesTicklingView {


    @BindView(R.id.tabLayout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.ll_contact_customer)
    ImageView llContactCustomer;
    private TabPagerAdapter pagerAdapter;
    private List<String> questionTitles;
    private List<Fragment> fragments;

    /**
     * Icons for tabs 0 to 2, indexed by the same position as questionTitles; a fourth title
     * without a fourth icon would throw ArrayIndexOutOfBoundsException in setupTabs.
     */
    private int[] tabIcons = {R.drawable.icon_ques_base_new, R.drawable.icon_ques_order_new, R.drawable.icon_ques_pay_new};
    @Override
    public BasePresenter createPresenter() {
        // The base class gets its presenter through this hook; newPresenter passes this activity
        // as the QuesTicklingView the presenter reports to.
        return newPresenter();
    }

    public QuesTicklingPresenter newPresenter() {
        return new QuesTicklingPresenter(this);
    }

    @Override
    public void initData() {
        getCenterText().setText("客服中心");
        getCenterText().setTextColor(Color.parseColor("#ffffff"));
        getRightText().setText("问题反馈");
        getRightText().setTextColor(Color.parseColor("#ffffff"));
        getRightText().setVisibility(View.VISIBLE);
        // The order matters: setupTabs reads the titles and fragments that createNoCropOptions
        // builds, so swapping the two calls would hand a null list to the adapter.
        createNoCropOptions();
        setupTabs();
        initExtras();
        setupPageListener();
    }

    private void createNoCropOptions() {
        questionTitles = new ArrayList<>();
        questionTitles.add("基础问题");
        questionTitles.add("订单问题");
        questionTitles.add("支付问题");
        fragments = new ArrayList<>();
        // Fragment i gets tab index i (0 basic, 1 order, 2 payment), which QuesFragment later
        // sends to the server as question type i + 1; for example, the payment tab asks for type
        // 3.
        for (int i = 0; i < questionTitles.size(); i++) {
            QuesFragment fragment = QuesFragment.newInstance(i);
            fragments.add(fragment);
        }
    }

    private void setupTabs() {
        tabLayout.setCustomTabView(R.layout.custom_tab, R.id.news_title);
        tabLayout.setTabStripWidth(DensityUtils.dp2px(context, 20.0F));

        tabLayout.setDistributeEvenly(true);
        tabLayout.setTitleTextColor(Color.WHITE, Color.WHITE);
        tabLayout.setIsJianbian(false);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);

        // Sets each tab's icon and title by position; i runs over questionTitles, so tabIcons
        // needs at least as many entries.
        for (int i = 0; i < questionTitles.size(); i++) {
            tabLayout.setCustomTabItem(i, tabIcons[i], questionTitles.get(i));
        }
    }

    private void setupPageListener() {
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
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

    @OnClick({R.id.right_txt, R.id.ll_contact_customer})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_contact_customer:
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("您正在联系示例平台客服");
                builder.setMessage("400-000-0000");
                // Not cancelable, so back or an outside tap leaves it open; only Call or Cancel
                // closes it, and Cancel's null listener just dismisses the dialog.
                builder.setCancelable(false);
                builder.setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialPhone("400-000-0000");
                    }
                });

                builder.setNegativeButton("取消", null);
                builder.show();
                break;
            case R.id.right_txt:
                // Falls through to default, which only breaks, so the missing break changes
                // nothing.
                startActivity(new Intent(context,QuesTicklingActivity.class));
            default:
                break;
        }
    }
    /**
     * ACTION_DIAL opens the dialer with the number filled in but does not place the call; NEW_TASK
     * lets the dialer start in its own task.
     */
    private void dialPhone(String number) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Serves the prebuilt fragment list by position, so the pager shows exactly the fragments made
     * in createNoCropOptions rather than creating its own.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments;

        public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        /**
         * Builds a tab view from the outer class's questionTitles and tabIcons for the given
         * position.
         */
        public View createTabView(int position) {
            View view = LayoutInflater.from(context).inflate(R.layout.custom_tab, null);
            TextView textView = (TextView) view.findViewById(R.id.news_title);
            textView.setText(questionTitles.get(position));
            ImageView imageView = (ImageView) view.findViewById(R.id.imageView_title);
            imageView.setImageResource(tabIcons[position]);
            return view;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        /**
         * Does not call super: FragmentPagerAdapter's version would detach the fragment, so with
         * this override pages that move off screen stay attached and keep their views.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }

    private void initExtras() {

    }

    @Override
    public int getLayoutId() {
        // This layout must contain tabLayout, viewPager and ll_contact_customer, because the
        // binding looks them up as required views.
        return R.layout.activity_contact_center;
    }

}
