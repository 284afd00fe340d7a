/*
 * Sets the title bar and places a fresh FragmentMessageRight into message_container; the activity
 * itself loads no data and has no presenter.
 */
package sybeto.siji.ui.message;

import sybeto.siji.R;
import sybeto.siji.base.BaseActivity;
import sybeto.siji.base.BasePresenter;

/**
 * 消息列表（系统消息、公告），内容是 FragmentMessageRight
 */
public class MessageActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_message;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initData() {
        setStatusBarColor2(R.color.colorPrimary);
        getCenterText().setText("消息");
        // replace rather than add, so a second call swaps the fragment instead of stacking another
        // on top.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.message_container, FragmentMessageRight.newInstance())
                .commit();
    }
}
