// Stand-in for RongCloud IMKit's MessageListAdapter (host: IM server SDK): the conversation screen's rows,
// each the sender's name (the id until the user-info provider has answered) and the message text.
package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.rong.imkit.model.UIMessage;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.model.UserInfo;

public class MessageListAdapter extends BaseAdapter<UIMessage> {
    public MessageListAdapter(Context context) {
        super(context);
    }

    @Override
    protected View newView(Context context, int position, ViewGroup group) {
        ViewHolder holder = new ViewHolder();
        holder.contentView = new TextView(context);
        holder.contentView.setTag(holder);
        return holder.contentView;
    }

    @Override
    protected void bindView(View v, int position, UIMessage data) {
        ViewHolder holder = (ViewHolder) v.getTag();
        UserInfo sender = RongUserInfoManager.getInstance().getUserInfo(data.getMessage().getSenderUserId());
        holder.contentView.setText((sender != null ? sender.getName() : data.getMessage().getSenderUserId()) + ": " + data.getMessage().getContent());
    }

    public class ViewHolder {
        public TextView contentView;
    }
}
