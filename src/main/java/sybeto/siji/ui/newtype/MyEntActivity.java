/*
 * Activity that supplies the my_ent_layout layout with no presenter and an empty initData, so no
 * data is loaded into it.
 */
package sybeto.siji.ui.newtype;

import sybeto.siji.R;
import sybeto.siji.base.BasePresenter;
import sybeto.siji.base.BaseActivity;

public class MyEntActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.my_ent_layout;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initData() {

    }
}
