/*
 * Lets the user search the message history of one group conversation, given by the "targetId"
 * intent extra, and lists the matching messages with the keyword highlighted. initData first
 * fetches the Conversation asynchronously, and typing does nothing until it arrives. Each text
 * change then starts two searches. The conversation search only sets the header text with the
 * match count. The message search refills the shared searchResults list behind the adapter. Both
 * callbacks drop replies whose query no longer equals the field text, so a slow earlier reply
 * cannot overwrite a newer one. Tapping a result opens the group chat at that message's sent time.
 */
package sybeto.siji.ui.main.message;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.lansabex.core.utils.ImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.rong.imkit.RongIM;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.SearchConversationResult;
import io.rong.imlib.model.UserInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import sybeto.siji.R;
import sybeto.siji.base.BaseActivity;
import sybeto.siji.base.BasePresenter;
import sybeto.siji.utils.HighlightUtils;

public class SearchMoreChattingRecordsActivity extends BaseActivity {
    @BindView(R.id.showFilterNum)
    TextView mTitleTextView;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.search_message)
    EditText searchMessage;
    /**
     * Last text typed. The adapter's convert reads it for highlighting and the result handlers
     * read it to build their spans, so it always reflects the newest input rather than the query a
     * reply belongs to.
     */
    private String keyword;
    /**
     * Stays null until getConversation succeeds. If that call fails, it stays null and
     * onTextChanged never searches.
     */
    private Conversation conversation;
    /**
     * The adapter holds this exact list, and the handlers clear and refill it in place before
     * notifying, so the instance must never be reassigned.
     */
    private List<Message> searchResults = new ArrayList<>();
    private String targetId;
    /**
     * Label inside the adapter's empty view. It is rewritten to say why the list is empty: no
     * input, or no match for the keyword.
     */
    private TextView emptyText;


    @Override
    public void initData() {
        targetId = getIntent().getStringExtra("targetId");

        // The conversation type is always GROUP here, whatever the extra refers to. An error
        // leaves conversation null, which keeps searching off.
        RongIM.getInstance().getConversation(Conversation.ConversationType.GROUP, targetId, new RongIMClient.ResultCallback() {

            @Override
            public void onSuccess(Object object) {
                setConversation((Conversation) object);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }

            public void setConversation(Conversation c) {
                conversation = c;
            }
        });

        // For each message, the sender is looked up in the local user cache. When it is not
        // cached, the raw sender id is shown as the name.
        BaseQuickAdapter adapter = new BaseQuickAdapter<Message, BaseViewHolder>(R.layout.item_filter_chatting_records_list, searchResults) {
            @Override
            protected void convert(BaseViewHolder helper, Message item) {
                final String senderUserId = item.getSenderUserId();

                final UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(senderUserId);
                ImageLoader.loadImage(context, String.valueOf(userInfo != null ? userInfo.getPortraitUri() : null), (ImageView) helper.getView(R.id.item_iv_record_image));
                helper.setText(R.id.item_tv_chat_name, userInfo != null ? userInfo.getName() : senderUserId);
                helper.setText(R.id.item_tv_chatting_records_detail, HighlightUtils.getInstance().highlight(keyword, item.getContent()));
                // Formats the send time with the device's default time zone as year-month-day,
                // then swaps the dashes for slashes.
                helper.setText(R.id.item_tv_chatting_records_date, new SimpleDateFormat("yyyy-MM-dd").format(new Date(item.getSentTime())).replace("-", "/"));


            }
        };
        recycler.setAdapter(adapter);
        adapter.bindToRecyclerView(recycler);
        // The empty view is inflated by hand rather than by layout id so that its text view can be
        // kept and rewritten per search.
        View v = View.inflate(context, R.layout.empty_view, null);
        emptyText = (TextView) v.findViewById(R.id.text);
        adapter.setEmptyView(v);


        searchMessage.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // Text typed before the conversation loads is ignored until the next edit.
                if (conversation == null) {
                    return;
                }

                keyword = charSequence.toString();
                // Final copy of the text at request time, which the callbacks compare with the
                // field's current text to detect stale replies.
                final String query = keyword;

                // Searches every conversation of this type for text, image-text and file messages.
                // The reply is used only to fill the header count, and only the entry whose target
                // id matches this conversation counts.
                RongIMClient.getInstance().searchConversations(keyword, new Conversation.ConversationType[]{conversation.getConversationType()}, new String[]{"RC:TxtMsg", "RC:ImgTextMsg", "RC:FileMsg"}, new RongIMClient.ResultCallback<List<SearchConversationResult>>() {
                    @Override
                    public void onSuccess(List<SearchConversationResult> c) {
                        if (!query.equals(searchMessage.getText().toString())) {
                            return;
                        }
                        handleConversationResults(c);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                    }

                    public void handleConversationResults(List<SearchConversationResult> c) {
                        for (SearchConversationResult r : c) {
                            if (r.getConversation().getTargetId().equals(conversation.getTargetId())) {
                                // With zero matches the header is hidden and the empty view shows
                                // the keyword in blue. Otherwise, for a count of 3 and the keyword
                                // abc, the header reads 共3条与abc相关的聊天记录 with abc coloured over its
                                // full length.
                                if (r.getMatchCount() == 0) {
                                    mTitleTextView.setVisibility(View.GONE);
                                    SpannableStringBuilder builder = new SpannableStringBuilder();
                                    builder.append("没有搜到");
                                    SpannableStringBuilder foregroundColorSpan = new SpannableStringBuilder(keyword);
                                    foregroundColorSpan.setSpan(
                                            new ForegroundColorSpan(Color.parseColor("#0099ff")),
                                            0,
                                            keyword.length(),
                                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                    builder.append(foregroundColorSpan);
                                    builder.append("相关的信息");
                                    emptyText.setText(builder);
                                } else {
                                    mTitleTextView.setVisibility(View.VISIBLE);
                                    SpannableStringBuilder builder = new SpannableStringBuilder();
                                    builder.append("共").append(String.valueOf(r.getMatchCount())).append("条与");
                                    SpannableStringBuilder foregroundColorSpan = new SpannableStringBuilder(keyword);
                                    foregroundColorSpan.setSpan(
                                            new ForegroundColorSpan(Color.parseColor("#0099ff")),
                                            0,
                                            keyword.length(),
                                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                    builder.append(foregroundColorSpan);
                                    builder.append("相关的聊天记录");

                                    mTitleTextView.setText(builder);
                                }
                            }
                        }
                    }
                });

                // 搜索该会话的消息结果
                RongIMClient.getInstance().searchMessages(conversation.getConversationType(), conversation.getTargetId(), keyword, Integer.MAX_VALUE, 0, new RongIMClient.ResultCallback<List<Message>>() {
                    // The message search asks for up to Integer.MAX_VALUE results for this one
                    // conversation, and they all go into the list at once with no paging.
                    @Override
                    public void onSuccess(List<Message> m) {
                        if (!query.equals(searchMessage.getText().toString())) {
                            return;
                        }
                        handleMessageResults(m);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                    }

                    public void handleMessageResults(List<Message> m) {
                        // Both branches notify the adapter after the in-place refill. Since both
                        // searches set the header's visibility, whichever reply arrives last
                        // decides it.
                        searchResults.clear();
                        searchResults.addAll(m);
                        if (searchResults.size() == 0) {
                            adapter.notifyDataSetChanged();
                            mTitleTextView.setVisibility(View.GONE);
                            SpannableStringBuilder builder = new SpannableStringBuilder();
                            builder.append("没有搜到");
                            SpannableStringBuilder foregroundColorSpan = new SpannableStringBuilder(keyword);
                            foregroundColorSpan.setSpan(
                                    new ForegroundColorSpan(Color.parseColor("#0099ff")),
                                    0,
                                    keyword.length(),
                                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            builder.append(foregroundColorSpan);
                            builder.append("相关的信息");
                            emptyText.setText(builder);
                        } else {
                            mTitleTextView.setVisibility(View.VISIBLE);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after onTextChanged. An emptied field clears the list and swaps the
                // empty-view text for a prompt to type something.
                if (editable.length() == 0) {
                    searchResults.clear();
                    adapter.notifyDataSetChanged();
                    mTitleTextView.setVisibility(View.GONE);
                    emptyText.setText("没有输入内容哦");
                }
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Always opens the GROUP chat for targetId. The group name comes from the cache,
                // or is null if not cached, and the message's sent time tells the chat where to
                // position.
                Message message = (Message) adapter.getItem(position);

                Group groupInfo = RongUserInfoManager.getInstance().getGroupInfo(targetId);
                RongIM.getInstance().startConversation(context, Conversation.ConversationType.GROUP, targetId, groupInfo != null ? groupInfo.getName() : null, message.getSentTime());
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_chat_records;
    }

    @Override
    public BasePresenter createPresenter() {
        // No presenter is used; all logic lives in initData.
        return null;
    }


}
