// Stand-in for RongCloud IMKit's ConversationListAdapter (host: IM server SDK): the conversation list's rows,
// filled by the RongContext row provider.
package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import io.rong.imkit.RongContext;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.ProviderContainerView;
import io.rong.imlib.model.Conversation;

public class ConversationListAdapter extends BaseAdapter<UIConversation> {
    private OnPortraitItemClick onPortraitItemClick;

    public ConversationListAdapter(Context context) {
        super(context);
    }

    @Override
    protected View newView(Context context, int position, ViewGroup group) {
        return new ProviderContainerView(context);
    }

    @Override
    protected void bindView(View v, int position, UIConversation data) {
        View content = ((ProviderContainerView) v).inflate(RongContext.getInstance().getConversationTemplate(data.getConversationType().getName()));
        RongContext.getInstance().getConversationTemplate(data.getConversationType().getName()).bindView(content, position, data);
    }

    public int findGatheredItem(Conversation.ConversationType type) {
        for (int i = getCount() - 1; i >= 0; i--) {
            if (getItem(i).getConversationGatherState() && getItem(i).getConversationType() == type) return i;
        }
        return -1;
    }

    public int findPosition(Conversation.ConversationType type, String targetId) {
        for (int i = getCount() - 1; i >= 0; i--) {
            if (getItem(i).getConversationType() == type && getItem(i).getConversationTargetId().equals(targetId)) return i;
        }
        return -1;
    }

    /**
     * The listener is only stored in this stub and nothing calls it, whereas IMKit's adapter calls
     * it when a row's portrait is tapped or long-pressed.
     */
    public void setOnPortraitItemClick(OnPortraitItemClick onPortraitItemClick) {
        this.onPortraitItemClick = onPortraitItemClick;
    }

    protected void setUnReadViewLayoutParams(View view, UIConversation.UnreadRemindType type) {
    }

    public interface OnPortraitItemClick {
        void onPortraitItemClick(View view, UIConversation data);

        boolean onPortraitItemLongClick(View view, UIConversation data);
    }
}
