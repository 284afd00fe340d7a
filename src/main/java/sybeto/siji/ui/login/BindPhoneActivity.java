/*
 * Screen that shows a back button and a title, then hosts a FragmentBindPhone in its container. It
 * passes the launching intent's extras to the fragment as arguments and uses no presenter.
 */
package sybeto.siji.ui.login;

import sybeto.siji.R;
import sybeto.siji.base.BaseActivity;
import sybeto.siji.base.BasePresenter;

public class BindPhoneActivity extends BaseActivity {
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initData() {
        showLeftBackButton(true);
        getCenterText().setText("绑定手机号");
        FragmentBindPhone fragment1 = new FragmentBindPhone();
        fragment1.setArguments(getIntent().getExtras());
        // commitAllowingStateLoss lets the replace go through even after state was saved, at the
        // cost of not restoring it.
        getSupportFragmentManager().beginTransaction().replace(R.id.bindphonecontainer, fragment1).commitAllowingStateLoss();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_phone;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }
}
