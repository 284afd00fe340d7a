/*
 * Shows a group info screen whose only action opens SearchMoreChattingRecordsActivity, passing on
 * the targetId extra this screen was started with.
 */
package sybeto.siji.ui.main.message;

import android.content.Intent;
import android.view.View;

import sybeto.siji.R;
import sybeto.siji.base.BaseActivity;
import sybeto.siji.base.BasePresenter;

/**
 * 群信息：extra "targetId" 为群 id，可查找该群的聊天记录
 */
public class GroupInfoActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_group_info;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initData() {
        setStatusBarColor2(R.color.colorPrimary);
        getCenterText().setText("群信息");
        // Final so the click listener can capture it. It is read once during setup, so a missing
        // extra is passed on as null.
        final String targetId = getIntent().getStringExtra("targetId");
        findViewById(R.id.group_search_records).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same "targetId" key, so the search screen receives the group id
                // unchanged.
                startActivity(new Intent(context, SearchMoreChattingRecordsActivity.class).putExtra("targetId", targetId));
            }
        });
    }
}
