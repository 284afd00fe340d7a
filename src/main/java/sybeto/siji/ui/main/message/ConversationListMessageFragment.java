package sybeto.siji.ui.main.message;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.lansabex.core.callback.ApiCallback;
import cn.lansabex.core.utils.CacheUtils;
import cn.lansabex.core.utils.ImageUtils;
import cn.lansabex.core.utils.NoDoubleClickListener;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.core.utils.ToastUtils;

import com.apkfuns.logutils.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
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

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.List;

import sybeto.siji.R;
import sybeto.siji.base.BaseFragment;
import sybeto.siji.base.BasePresenter;
import sybeto.siji.base.ImHelper;
import sybeto.siji.model.EventBus_MessageRead;
import sybeto.siji.model.SupeiOrderModel;
import sybeto.siji.ui.main.trip.OrderDetailSupeiNoMapActivity;
import sybeto.siji.ui.userinfo.BigPicActivity;
import sybeto.siji.utils.ApiUrls;

public class ConversationListMessageFragment extends BaseFragment {

    public static ConversationListMessageFragment tryLazyLoad() {
        ConversationListMessageFragment conversationListMessageFragment = new ConversationListMessageFragment();
        Bundle bundle = new Bundle();
        conversationListMessageFragment.setArguments(bundle);
        return conversationListMessageFragment;
    }

    @Override
    public void initViews() {
        ConversationListFragmentEx conversationListFragment = new ConversationListFragmentEx();

        Uri uri = Uri.parse("rong://" + getActivity().getApplicationInfo().packageName).buildUpon()
                .appendPath("conversationlist")
                .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false")
                .appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "false")
                .appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "true")
                .build();
        conversationListFragment.setUri(uri);
        getChildFragmentManager().beginTransaction()
                .replace(R.id.conversationlist, conversationListFragment).commitNowAllowingStateLoss();
        SmartRefreshLayout refreshLayout = rootView.findViewById(R.id.refresh);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                refreshlayout.finishRefresh(1000);
                conversationListFragment.setUri(uri);
            }
        });

        //列表滚动到顶部时才允许下拉刷新
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                conversationListFragment.getListView().setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView aAbsListView, int aI) {

                    }

                    @Override
                    public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                        if (i == 0) {
                            refreshLayout.setEnabled(true);
                        } else {
                            refreshLayout.setEnabled(false);
                        }
                    }
                });
            }
        }, 1000);
    }

    @Override
    protected void loadData2() {

    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_message_rongyun;
    }


    /**
     * 融云会话列表的重写
     */
    public static class ConversationAdapter extends ConversationListAdapter {

        private static final String TAG = "ConversationListAdapter";
        protected class ViewHolder {
            public View itemView;
            public View leftPortraitContainer;
            public View rightPortraitContainer;
            public View leftUnreadView;
            public View rightUnreadView;
            public AsyncImageView leftAvatar;
            public TextView leftUnreadText;
            public ImageView leftUnreadIcon;
            public AsyncImageView rightAvatar;
            public TextView rightUnreadText;
            public ImageView rightUnreadIcon;
            public ProviderContainerView contentContainer;

            public TextView checkSourceText;
            public ImageView arrowImage;

            public RecyclerView sourceRecycler;
            public LinearLayout sourceLayout;
        }

        private Context context;

        public ConversationAdapter(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        public long getItemId(int position) {
            UIConversation uiConversation = getItem(position);
            return uiConversation == null ? 0 : uiConversation.hashCode();
        }

        @Override
        public int findGatheredItem(Conversation.ConversationType conversationType) {
            int i = getCount() - 1;
            while (i >= 0) {
                if (getItem(i).getConversationType().equals(conversationType)) {
                    return i;
                } else {
                    i--;
                }
            }
            return -1;
        }

        @Override
        public int findPosition(Conversation.ConversationType conversationType, String s) {
            int i = getCount() - 1;
            while (i >= 0) {
                if (getItem(i).getConversationType().equals(conversationType) && getItem(i).getConversationTargetId().equals(s)) {
                    return i;
                } else {
                    i--;
                }
            }
            return -1;
        }

        @Override
        protected View newView(Context context, int position, ViewGroup group) {
            View result = View.inflate(this.context, R.layout.rc_item_conversation_ex, null);//需要重写的布局
            ViewHolder holder = new ViewHolder();
            holder.itemView = result;
            holder.arrowImage = findViewById(result, R.id.arrow);
            holder.leftPortraitContainer = findViewById(result, R.id.rc_item1);
            holder.rightPortraitContainer = findViewById(result, R.id.rc_item2);
            holder.leftUnreadView = findViewById(result, R.id.rc_unread_view_left);
            holder.rightUnreadView = findViewById(result, R.id.rc_unread_view_right);
            holder.leftAvatar = findViewById(result, R.id.rc_left);
            holder.rightAvatar = findViewById(result, R.id.rc_right);
            holder.contentContainer = findViewById(result, R.id.rc_content);
            holder.leftUnreadText = findViewById(result, R.id.rc_unread_message);
            holder.rightUnreadText = findViewById(result, R.id.rc_unread_message_right);
            holder.leftUnreadIcon = findViewById(result, R.id.rc_unread_message_icon);
            holder.rightUnreadIcon = findViewById(result, R.id.rc_unread_message_icon_right);

            holder.checkSourceText = findViewById(result, R.id.check_source);
            holder.sourceRecycler = findViewById(result, R.id.recycler_source);
            holder.sourceLayout = findViewById(result, R.id.chat_list_source);

            holder.sourceRecycler.setLayoutManager(new LinearLayoutManager(this.context));
            result.setTag(holder);
            return result;
        }

        @Override
        protected void bindView(View v, final int position, final UIConversation data) {
           /*
           * 融云提供的bindView方法
           * */
            ViewHolder holder = (ViewHolder) v.getTag();
            if (data != null) {

                final IContainerItemProvider provider = RongContext.getInstance().getConversationTemplate(data.getConversationType().getName());

                if (provider == null) {
                    RLog.e(TAG, "provider is null");
                } else {

                    View view = holder.contentContainer.inflate(provider);

                    provider.bindView(view, position, data);

                    if (data.isTop()) {
                        holder.itemView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.rc_item_top_list_selector));
                    } else {
                        holder.itemView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.rc_item_list_selector));
                    }

                    ConversationProviderTag tag = RongContext.getInstance().getConversationProviderTag(data.getConversationType().getName());
                    int defaultId, placeHolder;

                    if (data.getConversationType().equals(Conversation.ConversationType.GROUP)) {
                        defaultId = R.drawable.rc_default_group_portrait;
                    } else if (data.getConversationType().equals(Conversation.ConversationType.DISCUSSION)) {
                        defaultId = R.drawable.rc_default_discussion_portrait;
                    } else {
                        defaultId = R.drawable.ic_main_menu_head;
                    }

                    placeHolder = defaultId;

                    if (tag.portraitPosition() == 1) {

                        holder.leftPortraitContainer.setVisibility(View.VISIBLE);

                        holder.leftPortraitContainer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (portraitListener != null) {
                                    portraitListener.onPortraitItemClick(v, data);
                                }

                            }
                        });

                        holder.leftPortraitContainer.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                if (portraitListener != null) {
                                    portraitListener.onPortraitItemLongClick(v, data);
                                }
                                return true;
                            }
                        });
                        if (data.getConversationGatherState()) {
                            holder.leftAvatar.setAvatar(null, placeHolder);
                        } else if (data.getIconUrl() != null) {
                            holder.leftAvatar.setAvatar(data.getIconUrl().toString(), placeHolder);
                        } else {
                            holder.leftAvatar.setAvatar(null, placeHolder);
                        }

                        /*
                        *未读消息提醒，直接重写融云的参数
                        * */
                        if (data.getUnReadMessageCount() > 0) {
                            holder.leftUnreadIcon.setVisibility(View.VISIBLE);
                            setUnReadViewLayoutParams(holder.leftUnreadView, data.getUnReadType());
                            if (data.getUnReadType().equals(UIConversation.UnreadRemindType.REMIND_WITH_COUNTING)) {
                                if (data.getUnReadMessageCount() > 99) {
                                    holder.leftUnreadText.setText(context.getResources().getString(R.string.rc_message_unread_count));
                                } else {
                                    holder.leftUnreadText.setText(Integer.toString(data.getUnReadMessageCount()));
                                }
                                holder.leftUnreadText.setVisibility(View.VISIBLE);
                                holder.leftUnreadIcon.setImageResource(R.drawable.rc_unread_count_bg);
                            } else {
                                holder.leftUnreadText.setVisibility(View.GONE);
                                holder.leftUnreadIcon.setImageResource(R.drawable.rc_unread_remind_list_count);
                            }

                        } else {
                            holder.leftUnreadIcon.setVisibility(View.GONE);
                            holder.leftUnreadText.setVisibility(View.GONE);
                        }

                        holder.rightPortraitContainer.setVisibility(View.GONE);
                    } else if (tag.portraitPosition() == 2) {
                        holder.rightPortraitContainer.setVisibility(View.VISIBLE);

                        holder.rightPortraitContainer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (portraitListener != null) {
                                    portraitListener.onPortraitItemClick(v, data);
                                }

                            }
                        });

                        holder.rightPortraitContainer.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                if (portraitListener != null) {
                                    portraitListener.onPortraitItemLongClick(v, data);
                                }
                                return true;
                            }
                        });
                        if (data.getConversationGatherState()) {
                            holder.rightAvatar.setAvatar(null, placeHolder);
                        } else if (data.getIconUrl() != null) {
                            holder.rightAvatar.setAvatar(data.getIconUrl().toString(), placeHolder);
                        } else {
                            holder.rightAvatar.setAvatar(null, placeHolder);
                        }

                        if (data.getUnReadMessageCount() > 0) {
                            holder.rightUnreadIcon.setVisibility(View.VISIBLE);
                            setUnReadViewLayoutParams(holder.rightUnreadView, data.getUnReadType());
                            if (data.getUnReadType().equals(UIConversation.UnreadRemindType.REMIND_WITH_COUNTING)) {
                                holder.rightUnreadText.setVisibility(View.VISIBLE);
                                if (data.getUnReadMessageCount() > 99) {
                                    holder.rightUnreadText.setText(context.getResources().getString(R.string.rc_message_unread_count));

                                } else {
                                    holder.rightUnreadText.setText(Integer.toString(data.getUnReadMessageCount()));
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

                        holder.leftPortraitContainer.setVisibility(View.GONE);
                    } else if (tag.portraitPosition() == 3) {
                        holder.rightPortraitContainer.setVisibility(View.GONE);
                        holder.leftPortraitContainer.setVisibility(View.GONE);
                    } else {
                        throw new IllegalArgumentException("the portrait position is wrong!");
                    }

                    MessageContent msgContent = data.getMessageContent();
                    if (msgContent != null && msgContent.isDestruct()) {
                        RongIMClient.getInstance().getMessage(data.getLatestMessageId(), new RongIMClient.ResultCallback<Message>() {
                            @Override
                            public void onSuccess(Message aMessage) {
                                handleMessage(aMessage);
                            }

                            public void handleMessage(Message aMessage) {
                                if (aMessage == null) {
                                    EventBus.getDefault().post(new Event.MessageDeleteEvent(data.getLatestMessageId()));
                                }
                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {

                            }
                        });
                    }
                }
                //只有私信会话显示货源入口
                if (data.getConversationType() == Conversation.ConversationType.PRIVATE) {
                    holder.sourceLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.sourceLayout.setVisibility(View.GONE);
                }
                holder.sourceRecycler.setVisibility(View.GONE);
                holder.arrowImage.setRotation(0.0f);
                holder.sourceRecycler.setAdapter(null);
                //只有点击展开时才请求货源
                /**
                 * 货源的赋值
                 */
                holder.checkSourceText.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        LogUtils.e("shipper_id==" + data.getConversationTargetId());
                        //展开列表，再次点击收起
                        if (holder.sourceRecycler.getVisibility() == View.GONE) {
                            holder.sourceRecycler.setVisibility(View.VISIBLE);
                            LogUtils.e("shipper_id==" + data.getConversationTargetId());
                            OkGo.<List<SupeiOrderModel.ListData>>post(ApiUrls.allotShipperOrderListUrl)
                                    .params("shipper_id", data.getConversationTargetId())
                                    .execute(new ApiCallback<List<SupeiOrderModel.ListData>>(ConversationAdapter.this.context, false) {
                                        @Override
                                        public void onStart(Request<List<SupeiOrderModel.ListData>, ? extends Request> request) {
                                            super.onStart(request);
                                        }

                                        @Override
                                        public void onSuccess(Response<List<SupeiOrderModel.ListData>> response) {
                                            super.onSuccess(response);
                                            if (response.body().size() > 0) {
                                                loadSupeiOrders(holder, response.body());
                                                holder.sourceRecycler.setVisibility(View.VISIBLE);
                                                holder.arrowImage.setRotation(180);
                                            } else {
                                                ToastUtils.showToastOnUiThread(ConversationAdapter.this.context, "该货主还没有发布货源");
                                                holder.sourceRecycler.setVisibility(View.GONE);
                                            }
                                        }

                                        @Override
                                        public void onFinish() {
                                            super.onFinish();
                                        }
                                    });
                        } else {
                            holder.sourceRecycler.setVisibility(View.GONE);
                            holder.arrowImage.setRotation(0.0f);
                        }
                    }
                });
            }
        }


        @Override
        protected void setUnReadViewLayoutParams(View view, UIConversation.UnreadRemindType type) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            Context unReadContext = view.getContext();
            if (type == UIConversation.UnreadRemindType.REMIND_WITH_COUNTING) {
                layoutParams.width = (int) unReadContext.getResources().getDimension(R.dimen.rc_dimen_size_18);
                layoutParams.height = (int) unReadContext.getResources().getDimension(R.dimen.rc_dimen_size_18);
                layoutParams.leftMargin = (int) context.getResources().getDimension(R.dimen.rc_dimen_size_44);
                layoutParams.topMargin = (int) unReadContext.getResources().getDimension(R.dimen.rc_dimen_size_5);
            } else {
                layoutParams.width = (int) unReadContext.getResources().getDimension(R.dimen.rc_dimen_size_9);
                layoutParams.height = (int) unReadContext.getResources().getDimension(R.dimen.rc_dimen_size_9);
                layoutParams.leftMargin = (int) unReadContext.getResources().getDimension(R.dimen.rc_dimen_size_50);
                layoutParams.topMargin = (int) unReadContext.getResources().getDimension(R.dimen.rc_dimen_size_7);
            }
            view.setLayoutParams(layoutParams);
        }

        public interface PortraitItemListener {

            void onPortraitItemClick(View v, UIConversation data);

            boolean onPortraitItemLongClick(View v, UIConversation data);
        }


        private OnPortraitItemClick portraitListener;

        @Override
        public void setOnPortraitItemClick(OnPortraitItemClick aOnPortraitItemClick) {
            portraitListener = aOnPortraitItemClick;
        }

        private void loadSupeiOrders(final ViewHolder viewHolder, final List<SupeiOrderModel.ListData> aDataList) {
            BaseQuickAdapter adapter = new BaseQuickAdapter<SupeiOrderModel.ListData, BaseViewHolder>(R.layout.item_supei_main_order, aDataList) {
                @Override
                protected void convert(BaseViewHolder helper, SupeiOrderModel.ListData item) {
                    bindOrderItem(helper, item);
                }

                protected void bindOrderItem(BaseViewHolder helper, final SupeiOrderModel.ListData data) {

                    if (helper.getAdapterPosition() == aDataList.size() - 1) {
                        helper.getView(R.id.bottom_view).setVisibility(View.GONE);
                    } else {
                        helper.getView(R.id.bottom_view).setVisibility(View.VISIBLE);
                    }

                    TextView start_address = helper.getView(R.id.start_address);
                    TextView end_address = helper.getView(R.id.end_address);
                    TextView cos = helper.getView(R.id.cos);

                    ImageView iv_user = helper.getView(R.id.user_head);

                    TextView start_time = helper.getView(R.id.start_time);
                    TextView end_time = helper.getView(R.id.end_time);

                    TextView price_view = helper.getView(R.id.price);
                    TextView remark_view = helper.getView(R.id.remark);

                    TextView cargo_type = helper.getView(R.id.supei_cargo_name);

                    //货物类型
                    cargo_type.setText("货物类型:" + data.getCargo_type());
                    //起止位置
                    start_address.setText(data.getSend_city() + data.getSend_county());
                    end_address.setText(data.getTake_city() + data.getTake_county());

                    cos.setVisibility(View.GONE);


                    String money = data.getMoney();
                    String tip = data.getTip();
                    double aDouble = Double.valueOf(money) + Double.valueOf(tip);
                    price_view.setText(String.format("￥%s", String.format("%s", new DecimalFormat("#.00").format(aDouble))));

                    ImageUtils.loadImage(mContext, data.getCargo_img(), iv_user);
                    iv_user.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, BigPicActivity.class);
                            intent.putExtra("pic", data.getCargo_img());
                            intent.putExtra("pics", (Serializable) data.getCargo_imgs());
                            mContext.startActivity(intent);
                        }
                    });
                    start_time.setText(data.getSend_time());
                    end_time.setText(data.getEnd_time());

                    if (!StringUtils.isEmpty(data.getRemark())) {
                        remark_view.setText("备注:" + data.getRemark());
                    } else {
                        remark_view.setText("暂无备注");
                    }

                    View chat = helper.getView(R.id.chat);
                    chat.setVisibility(View.GONE);
                    //拨打电话
                    View call = helper.getView(R.id.call);
                    call.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String mobile = (String) CacheUtils.get(mContext, "mobile", "");

                            if (data.getCon_mobile().equals(mobile)) {//自己不能接自己的单子
                                ToastUtils.showToastOnUiThread(mContext, "这是您自己的订单~");
                                return;
                            }
                            StringUtils.callPhone(mContext, data.getCon_mobile());
                        }
                    });

                    //融云私信
                    View l_chat = helper.getView(R.id.chat);
                    l_chat.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String mobile = (String) CacheUtils.get(mContext, "mobile", "");
                            if (data.getCon_mobile().equals(mobile)) {//自己不能接自己的单子
                                ToastUtils.showToastOnUiThread(mContext, "这是您自己的订单~");
                                return;
                            }
                            ImHelper.getInstance().startPrivateConversation(mContext, data.getShipper_id(), data.getContactser());
                        }
                    });
                    helper.itemView.setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            Intent intent = new Intent(mContext, OrderDetailSupeiNoMapActivity.class);
                            intent.putExtra("order_code", data.getOrder_code());
                            intent.putExtra("trip_code", "");
                            mContext.startActivity(intent);
                        }
                    });
                }
            };
            viewHolder.sourceRecycler.setAdapter(adapter);
        }
    }

    public static class ConversationListFragmentEx extends ConversationListFragment {
        ListView listView;

        public ListView getListView() {
            return listView;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = super.onCreateView(inflater, container, savedInstanceState);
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
}
