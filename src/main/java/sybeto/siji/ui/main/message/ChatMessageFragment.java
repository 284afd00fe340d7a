/*
 * Shows the signed-in user's chat conversations, read from the Chat singleton under the cached
 * mobile number, and keeps them current through two broadcast actions. initViews loads the list
 * once and wires row click (open ChatActivity), long click (confirm, then delete the conversation)
 * and the adapter. onActionReceived refills the same chatList object in place so the adapter,
 * which holds that list, sees each change. A row can expand to fetch its contact's cargo sources
 * from the server; the expanded flag lives on the row model and is carried over when a reload
 * keeps the list size.
 */
package sybeto.siji.ui.main.message;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import cn.lansabex.core.callback.ApiCallback;
import cn.lansabex.core.utils.CacheUtils;
import cn.lansabex.core.utils.ImageUtils;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.core.utils.ToastUtils;
import cn.lansabex.core.view.BadgeView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import sybeto.siji.R;
import sybeto.siji.base.BaseFragment;
import sybeto.siji.base.BasePresenter;
import sybeto.siji.base.Chat;
import sybeto.siji.model.ChatListModel;
import sybeto.siji.model.SupeiOrderModel;
import sybeto.siji.ui.message.ChatActivity;
import sybeto.siji.utils.ApiUrls;
import sybeto.siji.view.SupeiView;

public class ChatMessageFragment extends BaseFragment {


    /**
     * Creates the fragment with an empty argument bundle; no data is read until initViews.
     */
    public static ChatMessageFragment tryLazyLoad() {
        Bundle args = new Bundle();

        ChatMessageFragment fragment = new ChatMessageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @BindView(R.id.order_list_recycler)
    RecyclerView mOrderListRecycler;
    @BindView(R.id.mSwipeRefresh)
    SmartRefreshLayout mMSwipeRefresh;
    /**
     * Shared with the adapter and both listeners: it is reassigned once in initViews and
     * afterwards only cleared and refilled, so they all keep reading the same object.
     */
    List<ChatListModel> chatList = new ArrayList<>();
    ChatListAdapter adapter;
    /**
     * Login mobile read from the cache; it is the key for every Chat.getMessageList call in this
     * fragment.
     */
    String mobile;

    @Override
    public void initViews() {
        // Subscribes to the two actions that onActionReceived handles.
        registerActions(new String[]{"com.lansabex.chat.notifyList", "com.lansabex.chat.notifyHeadImg"});
        // Passes "" as the default value for the cached "mobile" entry.
        mobile = (String) CacheUtils.get(getContext(), "mobile", "");
        chatList = Chat.getInstance().getMessageList(mobile);
        adapter = new ChatListAdapter(chatList);
        adapter.bindToRecyclerView(mOrderListRecycler);
        adapter.setEmptyView(R.layout.empty_view);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getContext(), ChatActivity.class);
                // Opens the chat with the row's master as the peer's mobile and its nick name as
                // the name extra.
                intent.putExtra("mobile", chatList.get(position).getMaster());
                intent.putExtra("name", chatList.get(position).getNickName());
                startActivity(intent);
            }
        });
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle("提示");
                builder.setMessage("删除该对话");
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Deletes the conversation in the Chat singleton by the row's master; this
                        // handler itself does not change chatList or call the adapter.
                        Chat.getInstance().removeListByMaster(chatList.get(position).getMaster());
                        dialog.dismiss();
                    }
                });
                builder.create().show();
                // Returning true consumes the long press, so the normal item click does not also
                // fire.
                return true;
            }
        });
        mOrderListRecycler.setAdapter(adapter);

    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_chat_message;
    }

    @Override
    protected void loadData2() {

    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void onActionReceived(Context context, Intent intent) {
        super.onActionReceived(context, intent);
        // notifyList: reload the conversations and pass them to Chat.updateHeadAndName before
        // redrawing.
        if (Objects.equals(intent.getAction(), "com.lansabex.chat.notifyList")) {
            // keep each item's expanded state when the list size is unchanged
            List<ChatListModel> list = Chat.getInstance().getMessageList(mobile);
            if (list.size() == chatList.size()) {
                for (int i = 0; i < list.size(); i++) {
                    // Copies by index, so with 3 rows before and after, the old row 1's flag goes
                    // to the new row 1 even if the order changed; after a size change the reloaded
                    // models keep whatever flags they carry.
                    list.get(i).setShowSource(chatList.get(i).isShowSource());
                }
            }
            // Cleared and refilled rather than reassigned, because the adapter and the click
            // listeners hold this exact list object.
            chatList.clear();
            chatList.addAll(list);
            Chat.getInstance().updateHeadAndName(chatList);
            adapter.notifyDataSetChanged();
        }
        // notifyHeadImg: the same reload and flag carry-over as above, but without calling
        // updateHeadAndName.
        if (Objects.equals(intent.getAction(), "com.lansabex.chat.notifyHeadImg")) {
            List<ChatListModel> list = Chat.getInstance().getMessageList(mobile);
            if (list.size() == chatList.size()) {
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setShowSource(chatList.get(i).isShowSource());
                }
            }
            chatList.clear();
            chatList.addAll(list);
            adapter.notifyDataSetChanged();
        }
    }

    private class ChatListAdapter extends BaseQuickAdapter<ChatListModel, BaseViewHolder> {
        SparseArray<BadgeView> badgeViews = new SparseArray<>();

        public ChatListAdapter(@Nullable List<ChatListModel> data) {
            super(R.layout.item_message_chat, data);
            badgeViews.clear();
        }
        @Override
        protected void convert(BaseViewHolder helper, ChatListModel item) {
            bindChatItem(helper, item);
        }

        /**
         * Binds one conversation row and, when the row is expanded, loads its contact's cargo
         * sources into the nested list.
         */
        protected void bindChatItem(BaseViewHolder helper, ChatListModel m) {
            // Message content passes through Chat.unicodeToStr before display.
            helper.setText(R.id.content, Chat.unicodeToStr(m.getContent()));
            // create_time is divided by 1000 before formatting; for example 1500000000123 becomes
            // 1500000000, the remainder dropped by long division.
            helper.setText(R.id.send_time, StringUtils.formatTime(m.getCreate_time() / 1000L));
            CircleImageView right_headImg = helper.getView(R.id.user_head);
            // An empty head picture URL shows the default head drawable instead of a remote load.
            if (m.getHeadPic().length() == 0) {
                ImageUtils.loadImage(mContext, R.drawable.ic_me_default_head, right_headImg);
            } else {
                ImageUtils.loadImage(mContext, m.getHeadPic(), right_headImg);
            }
            int unread = m.getUnreadNum();

            BadgeView badgeView = helper.getView(R.id.badgeView);
            badgeView.setBadgeCount(unread);
            // Shows the master value when the nick name is empty.
            helper.setText(R.id.user_name, m.getNickName().length() > 0 ? m.getNickName() : m.getMaster());
            RecyclerView recyclerView = helper.getView(R.id.source);
            LinearLayout ll_check_source = helper.getView(R.id.ll_check_source);
            ImageView chat_arrow = helper.getView(R.id.chat_arrow);



            // Toggling only flips the model's flag and redraws; the fetch or collapse itself
            // happens in the branch below on the next bind, and collapsing resets the arrow at
            // once.
            ll_check_source.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view2) {
                    if (!m.isShowSource()) {
                        m.setShowSource(true);
                    } else {
                        m.setShowSource(false);
                        chat_arrow.setRotation(0);
                    }
                    notifyDataSetChanged();
                }
            });
            // Tags the nested list with its model so a late response can tell whether this
            // recycled row still shows the same conversation.
            recyclerView.setTag(m);
            // Expanded rows send the request again on every bind, including each
            // notifyDataSetChanged from a toggle or a broadcast.
            if (m.isShowSource()) {
                // Posts the row's master as "mobile" and expects a list of source entries back.
                OkGo.<List<SupeiOrderModel.ListData>>post(ApiUrls.allotShipperOrderListUrl)
                        .params("mobile", m.getMaster())
                        .execute(new ApiCallback<List<SupeiOrderModel.ListData>>(ChatMessageFragment.this.getContext(), false) {
                            @Override
                            public void onStart(Request<List<SupeiOrderModel.ListData>, ? extends Request> request) {
                                super.onStart(request);
                                // Each request shows the fragment's progress indicator, which
                                // onFinish hides again.
                                ChatMessageFragment.this.showProgress();
                            }

                            @Override
                            public void onSuccess(Response<List<SupeiOrderModel.ListData>> response) {
                                super.onSuccess(response);
                                // The row was rebound to another model while the request ran, so
                                // this result is dropped.
                                if (recyclerView.getTag() != m) {
                                    return;
                                }
                                recyclerView.setAdapter(new SupeiView.SupeiSourceAdapter(response.body(),false));
                                // A non-empty result opens the list and turns the arrow to 180
                                // degrees; an empty one shows a toast, hides the list and clears
                                // the flag, so the next bind does not request it again.
                                if (response.body().size() > 0) {
                                    recyclerView.setVisibility(View.VISIBLE);
                                    chat_arrow.setRotation(180);
                                    m.setShowSource(true);
                                } else {
                                    ToastUtils.showToastOnUiThread(ChatMessageFragment.this.getContext(), "该货主还没有发布货源");
                                    recyclerView.setVisibility(View.GONE);
                                    m.setShowSource(false);
                                }

                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                ChatMessageFragment.this.dismissProgress();
                            }
                        });

            } else {
                // Collapsed state: hide the nested list and reset the arrow to 0 degrees.
                m.setShowSource(false);
                chat_arrow.setRotation(0);
                recyclerView.setVisibility(View.GONE);

            }

        }


    }
}
