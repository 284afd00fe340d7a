/*
 * Shows a plain about screen: it sets the title bar text and fills one bound label with the app
 * name and version, and uses no presenter.
 */
package sybeto.siji.ui.setting;

import android.widget.TextView;

import butterknife.BindView;

import cn.lansabex.core.utils.AppUtils;

import sybeto.siji.R;
import sybeto.siji.base.BasePresenter;
import sybeto.siji.base.BaseActivity;

public class AboutActivity extends BaseActivity {


    @BindView(R.id.app_name)
    TextView appName;


    @Override
    public void initData() {
        getCenterText().setText("关于货运宝");
        // The name and version are joined by a bare "v", so a name X with version 1.2 reads
        // "Xv1.2" with no space.
        appName.setText(AppUtils.getAppName(this) + "v" + AppUtils.getVersionName(this));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }


    @Override
    public BasePresenter createPresenter() {
        return null;
    }


}
