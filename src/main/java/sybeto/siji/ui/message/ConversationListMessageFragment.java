package sybeto.siji.ui.message;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.rong.common.RLog;
import io.rong.eventbus.EventBus;
import io.rong.imkit.RongContext;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imkit.model.ConversationProviderTag;
import io.rong.imkit.model.Event;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.AsyncImageView;
import io.rong.imkit.widget.ProviderContainerView;
import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import sybeto.siji.R;
import sybeto.siji.base.BaseFragment;
import sybeto.siji.base.BasePresenter;
import sybeto.siji.model.EventBus_MessageRead;

/**
 * 用户聊天消息界面。
 */
public class ConversationListMessageFragment extends BaseFragment {
    /**
     * The arguments bundle is empty; the fragment reads nothing from it.
     */
    public static ConversationListMessageFragment newInstance() {
        ConversationListMessageFragment fragment = new ConversationListMessageFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_message_rongyun; //fragment layout
    }

    @Override
    public void initView() {
        ConversationListFragmentEx ll_conversation = new ConversationListFragmentEx();
        Uri uri = Uri.parse("rong://" + getActivity().getApplicationInfo().packageName)
                .buildUpon()
                .appendPath("conversationlist")
                .appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "false") //设置群组会话非聚合显示
                .build();

        ll_conversation.setUri(uri);
        // Commits synchronously, but the child's list view is only available once its onCreateView
        // has run.
        getChildFragmentManager().beginTransaction().replace(R.id.conversationlist, ll_conversation).commitNowAllowingStateLoss();

        final SmartRefreshLayout layout = (SmartRefreshLayout) rootView.findViewById(R.id.refresh);
        layout.setEnableRefresh(true);
        layout.setEnableLoadMore(false);

        layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.finishRefresh(1000);
                // Setting the same URI again is what reloads the conversation list.
                ll_conversation.setUri(uri);  //刷新会话列表
            }
        });

        // getListView() stays null until the child fragment's view is created, so the scroll
        // listener is attached after a 1000 ms delay. If the view still does not exist by then,
        // this throws.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ll_conversation.getListView().setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {

                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                        // Pull-to-refresh works only while the first row is at least partly
                        // visible. Otherwise scrolling back up through the list would trigger a
                        // refresh.
                        if (firstVisibleItem == 0) {
                            layout.setEnabled(true);
                        } else {
                            layout.setEnabled(false);
                        }
                    }
                });
            }
        }, 1000);
    }

    @Override
    protected void loadData2() {

    }

    /**
     * Exposes the rc_list view and replaces the adapter. After removal, unread changes and
     * incoming messages, it posts EventBus_MessageRead on the greenrobot bus, which is separate
     * from the bus the conversation kit uses.
     */
    public static class ConversationListFragmentEx extends ConversationListFragment {
        ListView listView;

        public ListView getListView() {
            return listView;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = super.onCreateView(inflater, container, savedInstanceState);
            // R.id.rc_list must exist in the parent layout; otherwise listView is null and the
            // next line throws.
            listView = view.findViewById(R.id.rc_list);
            listView.setBackgroundColor(Color.parseColor("#f5f5f9"));
            return view;
        }

        @Override
        public void onEventMainThread(Event.ConversationRemoveEvent event) {
            super.onEventMainThread(event);
            org.greenrobot.eventbus.EventBus.getDefault().post(new EventBus_MessageRead());
        }

        @Override
        public void onEventMainThread(Event.ConversationUnreadEvent event) {
            super.onEventMainThread(event);
            org.greenrobot.eventbus.EventBus.getDefault().post(new EventBus_MessageRead());
        }

        @Override
        public void onEventMainThread(Event.OnReceiveMessageEvent event) {
            super.onEventMainThread(event);
            org.greenrobot.eventbus.EventBus.getDefault().post(new EventBus_MessageRead());
        }

        @Override
        public ConversationListAdapter onResolveAdapter(Context context) {
            return new ConversationAdapter(context);
        }
    }

    /**
     * 会话列表的适配器。
     * 此适配器主要完成会话列表的 UI 展示功能
     */
    public static class ConversationAdapter extends ConversationListAdapter {
        private static final String TAG = "ConversationListAdapter";
        private Context context;
        private OnPortraitItemClick portraitItemClickListener;

        public ConversationAdapter(Context context) {
            super(context);
            this.context = context;
        }

        /**
         * The id is the item's hashCode, or 0 when there is no item at that position.
         */
        @Override
        public long getItemId(int position) {
            UIConversation uiConversation = getItem(position);
            return uiConversation == null ? 0 : uiConversation.hashCode();
        }


        /**
         * 从列表末尾开始查找指定会话类型的 item。
         *
         * @param type 会话类型。
         * @return item 索引号，未找到时为 -1。
         */
        @Override
        public int findGatheredItem(Conversation.ConversationType type) {
            // Scans from the end, so the last matching index is returned. Every item in range must
            // be non-null.
            for (int i = getCount() - 1; i >= 0; i--) {
                if (getItem(i).getConversationType().equals(type)) {
                    return i;
                }
            }
            return -1;
        }

        /**
         * 获取会话某个特定 conversation 的位置
         *
         * @param type 会话类型
         * @param id   会话 id
         * @return 会话在列表中的位置，未找到时为 -1
         */
        @Override
        public int findPosition(Conversation.ConversationType type, String id) {
            // Also scans from the end. Both the type and the target id must match.
            for (int i = getCount() - 1; i >= 0; i--) {
                if (getItem(i).getConversationType().equals(type) && getItem(i).getConversationTargetId().equals(id)) {
                    return i;
                }
            }
            return -1;
        }

        @Override
        protected View newView(Context context, int position, ViewGroup group) {
            // Inflates with the adapter's own context and no parent view.
            View result = View.inflate(this.context, R.layout.rc_item_conversation_ex, null);
            ItemHolder holder = new ItemHolder();
            holder.itemView = result;
            holder.leftItemContainer = findViewById(result, R.id.rc_item1);
            holder.rightItemContainer = findViewById(result, R.id.rc_item2);
            holder.leftUnreadView = findViewById(result, R.id.rc_unread_view_left);
            holder.rightUnreadView = findViewById(result, R.id.rc_unread_view_right);
            holder.leftAvatar = (AsyncImageView) findViewById(result, R.id.rc_left);
            holder.rightAvatar = (AsyncImageView) findViewById(result, R.id.rc_right);
            holder.contentView = (ProviderContainerView) findViewById(result, R.id.rc_content);
            holder.leftUnreadText = (TextView) findViewById(result, R.id.rc_unread_message);
            holder.rightUnreadText = (TextView) findViewById(result, R.id.rc_unread_message_right);
            holder.leftUnreadIcon = (ImageView) findViewById(result, R.id.rc_unread_message_icon);
            holder.rightUnreadIcon = (ImageView) findViewById(result, R.id.rc_unread_message_icon_right);
            holder.sourceView = (LinearLayout) findViewById(result, R.id.chat_list_source);
            // The source view is always hidden.
            holder.sourceView.setVisibility(View.GONE);
            // bindView reads this holder back from the tag, so every view it receives must have
            // been created here.
            result.setTag(holder);

            return result;
        }


        @Override
        protected void bindView(View v, int position, final UIConversation conversation) {
            final ItemHolder holder = (ItemHolder) v.getTag();
            // A null conversation leaves the row showing whatever it was last bound to.
            if (conversation == null) {
                return;
            }

            IContainerItemProvider provider = RongContext.getInstance().getConversationTemplate(conversation.getConversationType().getName());

            // A conversation type with no registered template is logged and its row is left
            // unbound.
            if (provider == null) {
                RLog.e("ConversationListAdapter", "provider is null");
                return;
            }

            View contentView = holder.contentView.inflate(provider);

            provider.bindView(contentView, position, conversation);

            // The background is set on every bind because rows are recycled; a pinned row must not
            // leave its look on an unpinned one.
            if (conversation.isTop()) {
                holder.itemView.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.rc_item_top_list_selector));
            } else {
                holder.itemView.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.rc_item_list_selector));
            }

            // Every type that has a template must also have a provider tag, because tag is
            // dereferenced below without a check.
            ConversationProviderTag tag = RongContext.getInstance().getConversationProviderTag(conversation.getConversationType().getName());

            // Group and discussion rows use their own default portraits; every other type falls
            // back to the app's head icon.
            int defaultId;

            if (conversation.getConversationType().equals(Conversation.ConversationType.GROUP)) {
                defaultId = R.drawable.rc_default_group_portrait;
            } else if (conversation.getConversationType().equals(Conversation.ConversationType.DISCUSSION)) {
                defaultId = R.drawable.rc_default_discussion_portrait;
            } else {
                defaultId = R.drawable.ic_main_menu_head;
            }

            // portraitPosition 1 puts the portrait on the left, 2 on the right, 3 shows none. Any
            // other value throws.
            if (tag.portraitPosition() == 1) {
                holder.leftItemContainer.setVisibility(View.VISIBLE);
                // Listeners are replaced on each bind so a recycled row reports the conversation
                // it currently shows. With no listener set, clicks do nothing.
                holder.leftItemContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (portraitItemClickListener != null)
                            portraitItemClickListener.onPortraitItemClick(v, conversation);
                    }
                });

                holder.leftItemContainer.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (portraitItemClickListener != null)
                            portraitItemClickListener.onPortraitItemLongClick(v, conversation);
                        // The long press is always consumed, even when no listener is set.
                        return true;
                    }
                });

                // A gathered conversation always shows the default portrait, whatever its icon
                // URL.
                if (conversation.getConversationGatherState()) {
                    holder.leftAvatar.setAvatar((String) null, defaultId);

                } else if (conversation.getIconUrl() != null) {
                    holder.leftAvatar.setAvatar(conversation.getIconUrl().toString(), defaultId);

                } else {
                    holder.leftAvatar.setAvatar((String) null, defaultId);
                }

                // The count is capped for display: 5 shows "5", while 150 shows the
                // rc_message_unread_count string. Remind-only types hide the number and show a
                // plain marker icon.
                if (conversation.getUnReadMessageCount() > 0) {
                    holder.leftUnreadIcon.setVisibility(View.VISIBLE);
                    setUnReadViewLayoutParams(holder.leftUnreadView, conversation.getUnReadType());

                    if (conversation.getUnReadType().equals(UIConversation.UnreadRemindType.REMIND_WITH_COUNTING)) {
                        if (conversation.getUnReadMessageCount() > 99) {
                            holder.leftUnreadText.setText(this.context.getResources().getString(R.string.rc_message_unread_count));
                        } else {
                            holder.leftUnreadText.setText(Integer.toString(conversation.getUnReadMessageCount()));
                        }
                        holder.leftUnreadText.setVisibility(View.VISIBLE);
                        holder.leftUnreadIcon.setImageResource(R.drawable.rc_unread_count_bg);
                    } else {
                        holder.leftUnreadText.setVisibility(View.GONE);

                        holder.leftUnreadIcon.setImageResource(R.drawable.rc_unread_remind_list_count);
                    }
                } else {
                    // With no unread messages, both the marker and the number are hidden.
                    holder.leftUnreadIcon.setVisibility(View.GONE);
                    holder.leftUnreadText.setVisibility(View.GONE);
                }

                // Only one portrait column is visible at a time.
                holder.rightItemContainer.setVisibility(View.GONE);
            } else if (tag.portraitPosition() == 2) {
                holder.rightItemContainer.setVisibility(View.VISIBLE);
                holder.rightItemContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (portraitItemClickListener != null)
                            portraitItemClickListener.onPortraitItemClick(v, conversation);
                    }
                });

                holder.rightItemContainer.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (portraitItemClickListener != null)
                            portraitItemClickListener.onPortraitItemLongClick(v, conversation);
                        return true;
                    }
                });

                if (conversation.getConversationGatherState()) {
                    holder.rightAvatar.setAvatar((String) null, defaultId);

                } else if (conversation.getIconUrl() != null) {
                    holder.rightAvatar.setAvatar(conversation.getIconUrl().toString(), defaultId);

                } else {
                    holder.rightAvatar.setAvatar((String) null, defaultId);
                }

                // The 99 cap also applies to the right-side count.
                if (conversation.getUnReadMessageCount() > 0) {
                    holder.rightUnreadIcon.setVisibility(View.VISIBLE);
                    setUnReadViewLayoutParams(holder.rightUnreadView, conversation.getUnReadType());

                    if (conversation.getUnReadType().equals(UIConversation.UnreadRemindType.REMIND_WITH_COUNTING)) {
                        holder.rightUnreadText.setVisibility(View.VISIBLE);

                        if (conversation.getUnReadMessageCount() > 99) {
                            holder.rightUnreadText.setText(this.context.getResources().getString(R.string.rc_message_unread_count));
                        } else {
                            holder.rightUnreadText.setText(Integer.toString(conversation.getUnReadMessageCount()));
                        }

                        holder.rightUnreadIcon.setImageResource(R.drawable.rc_unread_count_bg);
                    } else {
                        holder.rightUnreadText.setVisibility(View.GONE);
                        holder.rightUnreadIcon.setImageResource(R.drawable.rc_unread_remind_without_count);
                    }
                } else {
                    holder.rightUnreadIcon.setVisibility(View.GONE);
                    holder.rightUnreadText.setVisibility(View.GONE);
                }

                holder.leftItemContainer.setVisibility(View.GONE);
            } else if (tag.portraitPosition() == 3) {
                // Position 3 hides both portrait columns.
                holder.rightItemContainer.setVisibility(View.GONE);
                holder.leftItemContainer.setVisibility(View.GONE);
            } else {
                throw new IllegalArgumentException("the portrait position is wrong!");
            }

            //设置阅后即焚的消息，如果已经被删除，则亦刷新会话
            MessageContent messageContent = conversation.getMessageContent();
            // For a burn-after-reading message, the latest message is looked up again on every
            // bind of this row. If the lookup returns null, the message is gone, and a
            // MessageDeleteEvent is posted on the conversation kit's own bus so the row refreshes.
            // Lookup errors are ignored.
            if (null != messageContent && messageContent.isDestruct()) {
                RongIMClient.getInstance().getMessage(conversation.getLatestMessageId(), new RongIMClient.ResultCallback() {
                    @Override
                    public void onSuccess(final Object o) {
                        checkMessage((Message) o);
                    }

                    public void checkMessage(Message msg) {
                        if (null == msg) {
                            EventBus.getDefault().post(new Event.MessageDeleteEvent(conversation.getLatestMessageId()));
                        }
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {

                    }
                });
            }
        }


        /**
         * A counted badge is sized rc_dimen_size_18 with margins 44/5; a marker without a count is
         * 9 with margins 50/7. The view's layout params must be MarginLayoutParams, or the cast
         * throws.
         */
        @Override
        protected void setUnReadViewLayoutParams(View unreadView, UIConversation.UnreadRemindType unreadRemindType) {
            //get the params

            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) unreadView.getLayoutParams();
            Context localContext = unreadView.getContext();

            if (unreadRemindType == UIConversation.UnreadRemindType.REMIND_WITH_COUNTING) {
                params.width = (int) localContext.getResources().getDimension(R.dimen.rc_dimen_size_18);
                params.height = (int) localContext.getResources().getDimension(R.dimen.rc_dimen_size_18);
                params.leftMargin = (int) context.getResources().getDimension(R.dimen.rc_dimen_size_44);
                params.topMargin = (int) localContext.getResources().getDimension(R.dimen.rc_dimen_size_5);
            } else {
                params.width = (int) localContext.getResources().getDimension(R.dimen.rc_dimen_size_9);
                params.height = (int) localContext.getResources().getDimension(R.dimen.rc_dimen_size_9);
                params.leftMargin = (int) localContext.getResources().getDimension(R.dimen.rc_dimen_size_50);
                params.topMargin = (int) localContext.getResources().getDimension(R.dimen.rc_dimen_size_7);
            }

            unreadView.setLayoutParams(params);
        }

        /**
         * Passing null is allowed; portrait clicks are then ignored.
         */
        @Override
        public void setOnPortraitItemClick(OnPortraitItemClick onPortraitItemClick) {
            portraitItemClickListener = onPortraitItemClick;
        }

        public interface OnPortraitItemClickListener {
            void onPortraitItemClick(View v, UIConversation uiConversation);

            boolean onPortraitItemLongClick(View v, UIConversation uiConversation);
        }

        /**
         * Caches the row's child views, looked up once in newView.
         */
        protected class ItemHolder {

            public View itemView;
            public View leftItemContainer;
            public View rightItemContainer;

            public View leftUnreadView;

            public View rightUnreadView;

            public AsyncImageView leftAvatar;

            public TextView leftUnreadText;

            public ImageView leftUnreadIcon;

            public AsyncImageView rightAvatar;

            public TextView rightUnreadText;

            public ImageView rightUnreadIcon;

            public ProviderContainerView contentView;

            public LinearLayout sourceView;
        }
    }
}
