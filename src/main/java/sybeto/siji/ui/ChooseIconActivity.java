/*
 * Chooser screen with two buttons: one hands off to the installed app with package sybeto.huozhu,
 * or to its store page when that package is absent, and the other opens MainSijiActivity in this
 * app. It runs with no presenter, no title bar and no swipe-back.
 */
package sybeto.siji.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import butterknife.OnClick;

import sybeto.siji.R;
import sybeto.siji.base.BasePresenter;
import sybeto.siji.base.BaseActivity;
import sybeto.siji.ui.main.MainSijiActivity;
import sybeto.siji.ui.setting.SettingActivity;

public class ChooseIconActivity extends BaseActivity {

    @Override
    public void initData() {
        setSwipeBackEnable(false);
        hideTitleBar();
        setStatusBarColor2(R.color.colorBlack);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_icon;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @OnClick({R.id.choose_icon_huozhu, R.id.choose_icon_siji})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.choose_icon_huozhu:
                PackageManager packageManager = getPackageManager();
                Intent intent = new Intent();
                // getLaunchIntentForPackage returns null when the package is not installed or has
                // no launch entry, and that null routes to openAppStore.
                intent = packageManager.getLaunchIntentForPackage("sybeto.huozhu");
                if (intent==null) {
                    SettingActivity.openAppStore(this,"sybeto.huozhu");
                }else{
                    startActivity(intent);
                }
                break;
            case R.id.choose_icon_siji:
                startActivity(new Intent(this,MainSijiActivity.class));
                // Only this branch finishes the chooser, so back from the main screen does not
                // return here.
                finish();
                break;
        }
    }
}
