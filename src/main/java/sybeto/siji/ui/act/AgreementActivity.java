/*
 * Shows the activity_agreement layout with the title bar's centre text set in initData; it has no
 * presenter, and onCreate adds nothing beyond the base class.
 */
package sybeto.siji.ui.act;

import android.os.Bundle;

import sybeto.siji.R;
import sybeto.siji.base.BasePresenter;
import sybeto.siji.base.BaseActivity;

public class AgreementActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initData() {

        getCenterText().setText("合作协议");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_agreement;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }
}
