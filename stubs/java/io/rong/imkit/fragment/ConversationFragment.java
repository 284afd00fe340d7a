// Stand-in for RongCloud IMKit's ConversationFragment (host: IM server): a plain chat screen for the
// conversation its activity's rong://…/conversation/<type>?targetId= URI names — the in-memory messages,
// a text field and a send button that keeps the message in memory. Opening it clears the unread count and
// (a group) asks the group's info.
package io.rong.imkit.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import io.rong.eventbus.EventBus;
import io.rong.imkit.model.Event;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.widget.adapter.MessageListAdapter;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.util.List;

public class ConversationFragment extends Fragment {
    private Conversation.ConversationType type;
    private String targetId;
    private MessageListAdapter adapter;

    public MessageListAdapter onResolveAdapter(Context context) {
        return new MessageListAdapter(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getActivity();
        Uri data = getActivity().getIntent().getData();
        if (data != null) {
            for (Conversation.ConversationType t : Conversation.ConversationType.values()) {
                if (t.getName().equals(data.getLastPathSegment())) type = t;
            }
            targetId = data.getQueryParameter("targetId");
        }
        if (type == Conversation.ConversationType.GROUP) RongUserInfoManager.getInstance().getGroupInfo(targetId); // as the kit looks the group up
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        ListView list = new ListView(context);
        adapter = onResolveAdapter(context);
        list.setAdapter(adapter);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout bar = new LinearLayout(context);
        final EditText input = new EditText(context);
        bar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(context);
        send.setText("发送");
        // Only plain text can be sent from this screen, whereas IMKit's fragment also offers the
        // plugin panel, emoji and voice input.
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString();
                if (text.isEmpty() || type == null || targetId == null) return;
                RongIMClient.getInstance().sendMessage(Message.obtain(targetId, type, TextMessage.obtain(text)), null, null, null);
                input.setText("");
                refresh();
            }
        });
        bar.addView(send);
        root.addView(bar);
        EventBus.getDefault().register(this);
        refresh();
        return root;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        adapter = null;
        super.onDestroyView();
    }

    public void onEventMainThread(Event.OnReceiveMessageEvent event) {
        refresh();
    }

    /** Senders' names as the user-info provider answers them. */
    public void onEventMainThread(UserInfo userInfo) {
        refresh();
    }

    private void refresh() {
        if (adapter == null || type == null || targetId == null) return;
        adapter.clear();
        List<Message> messages = RongIMClient.getInstance().getLatestMessages(type, targetId, Integer.MAX_VALUE);
        for (int i = messages.size() - 1; i >= 0; i--) adapter.add(UIMessage.obtain(messages.get(i)));
        adapter.notifyDataSetChanged();
        if (RongIMClient.getInstance().clearMessagesUnreadStatus(type, targetId)) {
            EventBus.getDefault().post(new Event.ConversationUnreadEvent());
        }
    }
}
