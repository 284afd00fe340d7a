// Stand-in for RongCloud IMKit's MessageListAdapter (host: IM server SDK): the conversation screen's rows,
// each the sender id and the message text.
package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.rong.imkit.model.UIMessage;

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
        holder.contentView.setText(data.getMessage().getSenderUserId() + ": " + data.getMessage().getContent());
    }

    public class ViewHolder {
        public TextView contentView;
    }
}
