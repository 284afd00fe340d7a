/*
 * Minimal screen that shows the layout named test: initData does nothing, no presenter is created,
 * and onCreate binds annotated views only after the base class's onCreate has run.
 */
package sybeto.siji.ui.setting;

import android.os.Bundle;

import butterknife.ButterKnife;

import sybeto.siji.R;
import sybeto.siji.base.BaseActivity;
import sybeto.siji.base.BasePresenter;

public class TestActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.test;
    }

    @Override
    public void initData() {

    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
}
