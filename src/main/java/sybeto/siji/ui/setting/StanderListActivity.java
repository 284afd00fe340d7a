/*
 * Shows two entries to fee-standard pages; tapping either opens a price-details screen for the
 * current city. Both branches read the ad code and city name from the location held by
 * MyApplication and pass them as the extras "adcode" and "name". They differ only in which
 * activity they start. initData also requests a single location fix from BdLocationUtil and stores
 * its ad code and city in this activity's fields.
 */
package sybeto.siji.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;

import sybeto.siji.R;
import sybeto.siji.base.BaseActivity;
import sybeto.siji.base.MyApplication;
import sybeto.siji.base.BasePresenter;
import sybeto.siji.ui.map.BdLocationUtil;
import sybeto.siji.ui.standar.PriceDetailsActivity;
import sybeto.siji.ui.standar.PriceDetailsSupeiActivity;

/**
 * 显示收费标准的两个入口界面
 */

public class StanderListActivity extends BaseActivity {


    @BindView(R.id.toKuaiYun)
    LinearLayout mToKuaiYun;
    @BindView(R.id.toSuPei)
    LinearLayout mToSuPei;
    /**
     * These defaults stay in place until the one-time location callback replaces them.
     */
    String adCode = "110100";
    String city="北京";
    @Override
    public int getLayoutId() {
        return R.layout.activity_stander_list;
    }

    @Override
    public void initData() {
        getCenterText().setText("收费标准");
        BdLocationUtil.requestLocationJustOne(context, new BdLocationUtil.LocationCallback() {
            @Override
            public void myLocation(BDLocation location) {
                adCode = location.getAdCode();
                city = location.getCity();
            }
        });
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the annotated layouts and the click handler against the window's decor view,
        // through StanderListActivity_ViewBinding.
        ButterKnife.bind(this);


    }

    @OnClick({R.id.toKuaiYun, R.id.toSuPei})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toSuPei:
                Intent intent1 = new Intent();
                intent1.setClass(context, PriceDetailsSupeiActivity.class);
                // Extras are read at tap time, so they reflect whatever location MyApplication
                // holds at that moment.
                intent1.putExtra("adcode", MyApplication.getLocation().getAdCode());
                intent1.putExtra("name",MyApplication.getLocation().getCity());
                startActivity(intent1);
                break;
            case R.id.toKuaiYun:
                Intent intent2 = new Intent();
                intent2.setClass(context, PriceDetailsActivity.class);
                intent2.putExtra("adcode", MyApplication.getLocation().getAdCode());
                intent2.putExtra("name",MyApplication.getLocation().getCity());
                startActivity(intent2);
                break;
        }
    }
}
