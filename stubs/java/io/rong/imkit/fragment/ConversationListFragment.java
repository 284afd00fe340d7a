// Stand-in for RongCloud IMKit's ConversationListFragment (host: IM server): a plain list of the in-memory
// conversations of the types the rong://…/conversationlist?<type>=<gathered> URI names; a tap opens the chat.
package io.rong.imkit.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import io.rong.eventbus.EventBus;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.Event;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.HashMap;
import java.util.Map;

public class ConversationListFragment extends Fragment {
    private Uri uri;
    private ConversationListAdapter adapter;

    public void setUri(Uri uri) {
        this.uri = uri;
        refresh();
    }

    public ConversationListAdapter onResolveAdapter(Context context) {
        return new ConversationListAdapter(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getActivity();
        ListView list = new ListView(context);
        list.setId(context.getResources().getIdentifier("rc_list", "id", context.getPackageName()));
        adapter = onResolveAdapter(context);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UIConversation item = adapter.getItem(position);
                // A tap on a gathered row does nothing in this stub, whereas IMKit opens the list
                // of that type's conversations.
                if (item != null && !item.getConversationGatherState()) {
                    RongIM.getInstance().startConversation(getActivity(), item.getConversationType(), item.getConversationTargetId(), item.getUIConversationTitle());
                }
            }
        });
        EventBus.getDefault().register(this);
        refresh();
        return list;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        adapter = null;
        super.onDestroyView();
    }

    public void onEventMainThread(Event.ConversationRemoveEvent event) {
        refresh();
    }

    public void onEventMainThread(Event.ConversationUnreadEvent event) {
        refresh();
    }

    public void onEventMainThread(Event.OnReceiveMessageEvent event) {
        refresh();
    }

    public void onEventMainThread(Event.MessageDeleteEvent event) {
        refresh();
    }

    private void refresh() {
        if (adapter == null || uri == null) return;
        adapter.clear();
        Map<Conversation.ConversationType, UIConversation> gathered = new HashMap<>();
        for (Conversation c : RongIMClient.getInstance().getConversationList()) {
            String gather = uri.getQueryParameter(c.getConversationType().getName());
            if (gather == null) continue;
            if (!"true".equals(gather)) {
                adapter.add(UIConversation.obtain(c, false));
            } else if (gathered.containsKey(c.getConversationType())) {
                gathered.get(c.getConversationType()).gather(c);
            } else {
                UIConversation row = UIConversation.obtain(c, true);
                gathered.put(c.getConversationType(), row);
                adapter.add(row);
            }
        }
        adapter.notifyDataSetChanged();
    }
}
