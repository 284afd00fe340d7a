/*
 * Shows two driver-list pages in a ViewPager linked to a sliding tab strip, built from
 * MainDriverActivity.newInstance(1) and (2), and tracks the selected page in position. The
 * title-bar add button opens DriverActionHelper's add dialog with the cached type and the current
 * page. The dialog's callback moves the pager and posts a DriverListRefEvent on EventBus. The
 * search bar opens SearchActivity with the current page index. When launched with a "type" extra
 * and the cached type is not "1", the activity jumps to the second page and opens the add dialog
 * at once.
 */
package sybeto.siji.ui.newtype.plugin_driver;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;

import cn.lansabex.core.utils.CacheUtils;
import cn.lansabex.core.utils.DensityUtils;
import cn.lansabex.core.utils.NoDoubleClickListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import sybeto.siji.R;
import sybeto.siji.base.BaseActivity;
import sybeto.siji.base.BasePresenter;
import sybeto.siji.ui.newtype.plugin_driver.driver.DriverActionHelper;
import sybeto.siji.ui.newtype.plugin_driver.adapter.FragmentAdapter;
import sybeto.siji.ui.newtype.plugin_driver.model.DriverListRefEvent;
import sybeto.siji.view.SlidingTabLayout;
import sybeto.siji.view.SlidingTabStrip;

public class OutMainActivity extends BaseActivity {
    @BindView(R.id.main_list_tabLayout)
    SlidingTabLayout mListTabLayout;
    @BindView(R.id.main_list_view_pager)
    ViewPager mListViewPager;
    @BindView(R.id.search_layout)
    LinearLayout search_layout;

    private FragmentAdapter adapter;
    List<Fragment> fragments=new ArrayList<>();
    /**
     * Defaults to "1" and is replaced in initData by the cached "type" value, which is passed to
     * the add dialog and checked at startup.
     */
    String type="1";
    /**
     * Zero-based selected page, 0 or 1 with two fragments, updated only by the page-change
     * listener and read by the add dialog and the search intent.
     */
    int position=0;
    /**
     * Stays null unless the launching intent carried a "type" string extra.
     */
    String typeExtra=null;
    @Override
    public void initData() {
        getTitleLayout().setBackgroundColor(Color.parseColor("#ffffff"));
        getRightText().setVisibility(View.GONE);
        getRightImage().setVisibility(View.VISIBLE);
        getRightImage().setImageResource(R.drawable.plugin_driver_ic_jia);
        getRightImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DriverActionHelper.showAddDriverDialog(OutMainActivity.this, type, position, new DriverActionHelper.ActionCallback() {
                    @Override
                    public void onAction(int position) {
                        // Here position is the callback's parameter, shadowing the field, which
                        // follows through onPageSelected.
                        mListViewPager.setCurrentItem(position);

                        // The event carries the page index the callback chose.
                        EventBus.getDefault().post(new DriverListRefEvent(position));
                    }
                });
            }
        });

        if(getIntent()!=null&&getIntent().getStringExtra("type")!=null){
            typeExtra=getIntent().getStringExtra("type");
        }

        // Clearing first keeps the list at exactly two fragments if initData runs again on this
        // instance.
        fragments.clear();

        // The cached value must be a String or the cast fails, and "1" is the fallback when
        // nothing is stored.
        type= (String) CacheUtils.get(context,"type","1");
        mListTabLayout.setVisibility(View.VISIBLE);

        // Page 0 gets argument 1 and page 1 gets argument 2, in the same order as the titles
        // below.
        fragments.add(MainDriverActivity.newInstance(1));
        fragments.add(MainDriverActivity.newInstance(2));
        String titles[] = { "合作司机", "收藏司机" };

        mListTabLayout.setCustomTabView(R.layout.plugin_driver_view_custom_title, R.id.custom_title);
        mListTabLayout.setDistributeEvenly(true);
        mListTabLayout.setTabStripWidth(DensityUtils.dp2px(this,22));
        // Both casts require the tab layout's first child to be a SlidingTabStrip laid out in a
        // FrameLayout.
        SlidingTabStrip slidingTabStrip = (SlidingTabStrip) mListTabLayout.getChildAt(0);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) slidingTabStrip.getLayoutParams();
        params.bottomMargin = DensityUtils.dp2px(context, 7);
        params.height = DensityUtils.dp2px(context,45);
        slidingTabStrip.setLayoutParams(params);
        slidingTabStrip.invalidate();

        // Fragments and titles are paired by index, so both lists must keep the same length and
        // order.
        adapter = new FragmentAdapter(getSupportFragmentManager(), fragments, Arrays.asList(titles));
        mListViewPager.setAdapter(adapter);
        mListTabLayout.setViewPager(mListViewPager);

        mListViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                OutMainActivity.this.position=position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        search_layout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent=new Intent(OutMainActivity.this,SearchActivity.class);
                // Passes the zero-based page, and SearchActivity adds 1, so the second tab
                // searches with kind 2.
                intent.putExtra("select",position);
                startActivity(intent);
            }
        });
        // Opened with a type extra and a cached type other than "1": show the second tab and trigger the add action
        if(typeExtra!=null){
            if(!type.equals("1")){
                // The page-change listener is already attached, so position becomes 1 before the
                // click below hands it to the dialog.
                mListViewPager.setCurrentItem(1);
                // performClick runs the title-bar listener, which opens the add dialog with the
                // cached type and page 1.
                getRightImage().performClick();
            }
        }

    }


    @Override
    public int getLayoutId() {
        return R.layout.plugin_driver_out_main_layout;
    }



    @Override
    public BasePresenter createPresenter() {
        return null;
    }
}
