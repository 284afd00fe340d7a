/*
 * Shows a chat screen in one of two modes chosen by the launch intent. With no data URI and a
 * "mobile" extra, it drives the app's Chat singleton itself: a ChatPannel input bar, plus a
 * ListView holding every stored page of messages, rebuilt on each "com.lansabex.chat.notify"
 * broadcast. Otherwise it hosts ChatConversationFragment and takes the title and, for group
 * conversations, a group-info button from the URI. onDestroy releases the Chat client whenever the
 * intent has no data URI, pairing with the onCreate call made in the first mode.
 */
package sybeto.siji.ui.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.lansabex.core.utils.CacheUtils;
import cn.lansabex.core.utils.KeyboardResizeHelper;
import cn.lansabex.core.utils.StringUtils;

import com.apkfuns.logutils.LogUtils;

import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

import sybeto.siji.R;
import sybeto.siji.base.BaseActivity;
import sybeto.siji.base.BasePresenter;
import sybeto.siji.base.Chat;
import sybeto.siji.model.ChatMessageModel;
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
        // Both conditions must hold for the first mode; an intent that carries a URI takes the
        // fragment path even when a "mobile" extra is present.
        if (getIntent().getData() == null && mobile != null) {
            // started from the chat list or a supei order with extras only: the app's own Chat client and its input bar
            String name = getIntent().getStringExtra("name");
            // When name is empty the peer's mobile number becomes the title, and showMessages
            // later reuses this text as the peer's label on each row.
            getCenterText().setText(StringUtils.isEmpty(name) ? mobile : name);
            // Opened here for the peer's number and closed in onDestroy, so this call and that one
            // must stay paired.
            Chat.getInstance().onCreate(mobile);
            ChatPannel pannel = new ChatPannel(this);
            // The own number comes from the cache with "" as default, so with nothing cached every
            // message's master differs from it and no row is labelled as the user's.
            pannel.setData(this, (String) CacheUtils.get(this, "mobile", ""), mobile);
            ((ViewGroup) findViewById(R.id.container)).addView(pannel);
            // the conversation above the input bar, redrawn on every com.lansabex.chat.notify
            findViewById(R.id.chat_list).setVisibility(View.VISIBLE);
            findViewById(R.id.container).setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // onActionReceived redraws the list only for this action, so registering it here is
            // what keeps the list live.
            registerActionReceiver(new String[]{"com.lansabex.chat.notify"});
            // Fills the list once now, before any broadcast has arrived.
            showMessages();
            // Returning keeps the URI-based code below from running, since it reads
            // getIntent().getData(), which is null in this mode.
            return;
        }
        ChatConversationFragment chatConversationFragment = new ChatConversationFragment();
        // Committing now attaches the fragment before the title and header code below runs, and
        // allowing state loss avoids an exception if state was already saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, chatConversationFragment).commitNowAllowingStateLoss();

        // The title is only replaced when the URI carries a non-empty "title"
        // parameter.
        String title = getIntent().getData().getQueryParameter("title");
        if (!StringUtils.isEmpty(title))
            getCenterText().setText(title + "");

        //设置群界面
        if (getIntent().getData().getLastPathSegment().equals(Conversation.ConversationType.GROUP.getName())) {
            // Captured for the click listener; if the URI has no "targetId" parameter the extra
            // passed to GroupInfoActivity is null.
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
        // Any other action is left to the base class alone.
        if ("com.lansabex.chat.notify".equals(intent.getAction())) showMessages();
    }

    /** Every page of Chat.getMessage (newest first), oldest at the top; time rows as they are, messages unescaped. */
    private void showMessages() {
        // Both numbers are read again on each call, so the query always matches the intent and the
        // cached own number.
        String mobile = getIntent().getStringExtra("mobile"), me = (String) CacheUtils.get(this, "mobile", "");
        List<String> rows = new ArrayList<>();
        List<ChatMessageModel> page;
        // Pages are requested from 1 upward until one comes back empty, so n full pages cost n + 1
        // calls on every redraw.
        for (int i = 1; (page = Chat.getInstance().getMessage(mobile, me, i)).size() > 0; i++) {
            // Inserting each row at index 0 reverses the order: pages come newest first, so page 1
            // [m5, m4, m3] and page 2 [m2, m1] end up as [m1, m2, m3, m4, m5], with the oldest at
            // the top; type 1 rows keep their raw content, and other rows get "我" or the title
            // text as a prefix.
            for (ChatMessageModel m : page)
                rows.add(0, m.getType() == 1 ? m.getContent() : (me.equals(m.getMaster()) ? "我" : getCenterText().getText()) + "：" + Chat.unicodeToStr(m.getContent()));
        }
        ((ListView) findViewById(R.id.chat_list)).setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the extras mode called Chat.getInstance().onCreate, so only an intent without a URI
        // releases the client here.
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
