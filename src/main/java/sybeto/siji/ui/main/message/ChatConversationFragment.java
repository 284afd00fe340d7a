/*
 * Extends the messaging kit's conversation screen only to supply its own message list adapter;
 * onCreateView and bindView both defer fully to the parent classes.
 */
package sybeto.siji.ui.main.message;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.adapter.MessageListAdapter;

public class ChatConversationFragment extends ConversationFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);


        return view;
    }

    @Override
    public MessageListAdapter onResolveAdapter(Context context) {
        // The parent fragment calls this to get its list adapter, so returning the subclass here
        // is what routes every message row through ConversationMessageAdapter.bindView.
        return new ConversationMessageAdapter(context);
    }

    public static class ConversationMessageAdapter extends MessageListAdapter{

        public ConversationMessageAdapter(Context context) {
            super(context);

        }

        @Override
        protected void bindView(View v, int position, final UIMessage data) {
            super.bindView(v, position, data);
            ViewHolder viewHolder = (ViewHolder) v.getTag();

        }
    }
}
