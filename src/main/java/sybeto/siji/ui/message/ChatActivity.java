package sybeto.siji.ui.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import cn.lansabex.core.utils.CacheUtils;
import cn.lansabex.core.utils.KeyboardResizeHelper;
import cn.lansabex.core.utils.StringUtils;

import com.apkfuns.logutils.LogUtils;

import io.rong.imlib.model.Conversation;

import sybeto.siji.R;
import sybeto.siji.base.BaseActivity;
import sybeto.siji.base.BasePresenter;
import sybeto.siji.base.Chat;
import sybeto.siji.ui.main.message.ChatConversationFragment;
import sybeto.siji.ui.main.message.GroupInfoActivity;
import sybeto.siji.view.ChatPannel;

/**
 * 会话页面。
 */
public class ChatActivity extends BaseActivity {


    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_chat;
    }

    @Override
    public void initData() {
        KeyboardResizeHelper.assistActivity(this);
        String mobile = getIntent().getStringExtra("mobile");
        if (getIntent().getData() == null && mobile != null) {
            // started from the chat list or a supei order with extras only: the app's own Chat client and its input bar
            String name = getIntent().getStringExtra("name");
            getCenterText().setText(StringUtils.isEmpty(name) ? mobile : name);
            Chat.getInstance().onCreate(mobile);
            ChatPannel pannel = new ChatPannel(this);
            pannel.setData(this, (String) CacheUtils.get(this, "mobile", ""), mobile);
            ((ViewGroup) findViewById(R.id.container)).addView(pannel);
            return;
        }
        ChatConversationFragment chatConversationFragment = new ChatConversationFragment();
        // Commits synchronously so the conversation fragment is attached before the title and
        // group button are set up. Allowing state loss avoids an exception if the activity state
        // has already been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, chatConversationFragment).commitNowAllowingStateLoss();

        // The title is only replaced when the URI carries a non-empty "title"
        // parameter.
        String title = getIntent().getData().getQueryParameter("title");
        if (!StringUtils.isEmpty(title))
            getCenterText().setText(title + "");

        //设置群界面
        if (getIntent().getData().getLastPathSegment().equals(Conversation.ConversationType.GROUP.getName())) {
            // Null when the URI has no targetId; it is passed on to GroupInfoActivity unchanged.
            String targetId = getIntent().getData().getQueryParameter("targetId");
            LogUtils.e("===>" + getIntent().getData());
            getRightImage().setImageResource(R.drawable.ic_group);
            getRightImage().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, GroupInfoActivity.class);
                    intent.putExtra("targetId", targetId);
                    startActivity(intent);
                }
            });
        }


    }

    @Override
    protected void onActionReceived(Context context, Intent intent) {
        super.onActionReceived(context, intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (getIntent().getData() == null) Chat.getInstance().onDestroy(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }


}
