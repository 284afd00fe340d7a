/*
 * Fragment that only supplies the fragment_ad layout; it uses no presenter, sets up no views and
 * loads no data.
 */
package sybeto.siji.ui.main.trip;

import sybeto.siji.R;
import sybeto.siji.base.BaseFragment;
import sybeto.siji.base.BasePresenter;

public class AdFragment extends BaseFragment{
    @Override
    public int getLayoutId() {
        return R.layout.fragment_ad;
    }

    @Override
    public void initViews() {

    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void loadData2() {

    }
}
