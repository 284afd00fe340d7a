/*
 * Shows a fixed driver rules screen: it only sets the title bar text and inflates its layout, with
 * no presenter and no bound views.
 */
package sybeto.siji.ui.setting;

import sybeto.siji.R;
import sybeto.siji.base.BasePresenter;
import sybeto.siji.base.BaseActivity;

public class RuleActivity extends BaseActivity {


    @Override
    public void initData() {
        getCenterText().setText("司机守则");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_rule;
    }


    @Override
    public BasePresenter createPresenter() {
        return null;
    }


}
