/*
 * Drives a two-tab order screen: one tab shows a paged RecyclerView of pushed orders (`orders`,
 * loaded by `loadOrders`), the other a `SupeiView`, and `tabClickListener` switches the visible
 * frame and tells `MainSijiActivity` the mode. `initViews` registers both EventBus instances and
 * the broadcast actions, reads the cached work states `isWork`/`isWorkSupei`, fires a location
 * refresh and ends with `loadActivityData`, whose `onFinish` picks the tab and either loads orders
 * or sets up the Supei view. Work state is toggled on the server, then written back to
 * `CacheUtils`; `startGrabbing`/`stopGrabbing` read those cached values to start or stop tracing
 * through the `GatherPointPresenter`. Pushed broadcasts, EventBus events and activity results all
 * edit `orders` in place and then call `tryLazyLoad`, which swaps the layout between the empty and
 * list states. Unread dots come from `ImHelper` and from cached dot flags.
 */
package sybeto.siji.ui.main.graborder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.lansabex.core.callback.ApiCallback;
import cn.lansabex.core.model.ShareModel;
import cn.lansabex.core.utils.AppUtils;
import cn.lansabex.core.utils.CacheUtils;
import cn.lansabex.core.utils.ClickUtils;
import cn.lansabex.core.utils.ItemClickListener;
import cn.lansabex.core.utils.NoDoubleClickListener;
import cn.lansabex.core.utils.ShareUtils;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.core.utils.TipUtils;
import cn.lansabex.core.utils.ToastUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.Poi;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.rong.eventbus.EventBus;
import io.rong.imkit.model.Event;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import sybeto.siji.R;
import sybeto.siji.adapter.MyPushOrderListAdapter;
import sybeto.siji.base.BasePresenter;
import sybeto.siji.base.BaseFragment;
import sybeto.siji.base.ForegroundMonitor;
import sybeto.siji.base.ImHelper;
import sybeto.siji.base.MyApplication;
import sybeto.siji.model.ActivityDataModel;
import sybeto.siji.model.ActivityRefreshEvent;
import sybeto.siji.model.EventBusOrder;
import sybeto.siji.model.EventBus_MessageRead;
import sybeto.siji.model.LocationRefreshEvent;
import sybeto.siji.model.OrderModel;
import sybeto.siji.model.OutActivityDataModel;
import sybeto.siji.model.StatusColorEvent;
import sybeto.siji.model.SupeiOrderModel;
import sybeto.siji.model.UnReadModel;
import sybeto.siji.model.WordModel;
import sybeto.siji.ui.main.MainPresenter;
import sybeto.siji.ui.main.MainSijiActivity;
import sybeto.siji.ui.main.graborder.siji.GatherPointPresenter;
import sybeto.siji.ui.main.graborder.siji.GatherPointView;
import sybeto.siji.ui.main.order.OrderDetailsActivity;
import sybeto.siji.ui.map.BdLocationUtil;
import sybeto.siji.ui.message.MessageActivity;
import sybeto.siji.ui.route.MyRouteActivity;
import sybeto.siji.utils.ApiUrls;
import sybeto.siji.utils.DialogUtils;
import sybeto.siji.utils.GradientTextView;
import sybeto.siji.view.SupeiView;

public class GrabOrderFragment extends BaseFragment implements GatherPointView {
    /**
     * Shared with `orderAdapter`: the adapter is built on this list and `loadOrders` passes it
     * back through `setNewData`, so code that removes from it directly must call
     * `notifyDataSetChanged` afterwards.
     */
    List<OrderModel> orders = new ArrayList<>();
    MyPushOrderListAdapter orderAdapter;
    @BindView(R.id.mSwipeRefresh)
    SmartRefreshLayout mSwipeRefresh;
    @BindView(R.id.grab_order_message)
    ImageView mGrabOrderMessage;
    @BindView(R.id.grab_order_message_dot)
    TextView mGrabOrderMessageDot;
    @BindView(R.id.grab_recycler)
    RecyclerView mGrabRecycler;
    @BindView(R.id.grab_top_status)
    GradientTextView mGrabTopStatus;
    @BindView(R.id.grab_top_status_stop)
    TextView grabStop;
    @BindView(R.id.grab_top_status_supei_stop)
    TextView supeiStop;
    @BindView(R.id.grab_top_status_fl)
    FrameLayout mGrabTopStatusFl;
    @BindView(R.id.fl_kuaiyun)
    FrameLayout mFlKuaiyun;
    @BindView(R.id.fl_supei)
    FrameLayout mFlSupei;
    @BindView(R.id.main_rb_kuaiyun)
    TextView mMainRbKuaiyun;
    @BindView(R.id.main_rb_supei)
    TextView mMainRbSupei;
    @BindView(R.id.main_rg)
    LinearLayout mMainRg;
    @BindView(R.id.grab_top_status_supei)
    TextView mGrabTopStatusSupei;
    @BindView(R.id.grab_top_status_supei_fl)
    FrameLayout mSuPeiFl;
    @BindView(R.id.supeiView)
    SupeiView mSupeiView;
    @BindView(R.id.iv_refresh)
    ImageView iv_refresh;
    @BindView(R.id.address)
    TextView address;
    @BindView(R.id.address_refresh)
    LinearLayout address_refresh;
    @BindView(R.id.grab_address_ll)
    LinearLayout address_ll;
    @BindView(R.id.act_progress_ll)
    LinearLayout act_progress_ll;
    @BindView(R.id.main_kuaiyun_top_rl)
    RelativeLayout topRl;
    /**
     * These five views are reassigned for every activity row in `loadActivityData`, so after the
     * loop they point at the last row inflated.
     */
    TextView titleView;
    TextView subsidyView;
    TextView totalCountView;
    TextView unitView;
    TextView descView;

    /**
     * Read by the message button click; when set, its id is stored as `lastNoticeID` before the
     * message screen opens.
     */
    private UnReadModel lastNotice;
    /**
     * Holds "1" while taking orders and "2" while resting (see `toggleGrabStatus`), or "" before
     * any cached value exists. `tryLazyLoad` and `onOrderEvent` call `equals` on it, so it must be
     * loaded in `initViews` before they run.
     */
    private String grabWorkStatus;
    /**
     * Same values as `grabWorkStatus` but for the Supei tab, cached under `isWorkSupei`.
     */
    private String supeiWorkStatus;
    /**
     * Set by `loadActivityData`; while the order list is empty, `tryLazyLoad` shows
     * `act_progress_ll` only when this is true.
     */
    private boolean hasActivity = false;

    /**
     * Set only on a successful activity load; `setUserVisibleHint` reloads activities only after
     * this is true.
     */
    boolean activityLoaded = false;   //判断活动信息是否获取成功
    /**
     * Mirrors the last `setUserVisibleHint` value; `onOrderEvent` reapplies the layout only while
     * the fragment is visible.
     */
    boolean visibleToUser2 = false;

    /**
     * Shared by all four share buttons. The WeChat and moments buttons call `setType` before
     * sharing, and `onResult` reads that type back through `getType()` when it reports the share.
     */
    ShareUtils.ShareListener shareListener = new ShareUtils.ShareListener() { //分享的回调
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            showProgress();
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            // An empty adcode is sent as "" so the request still has the parameter.
            String adcode = MyApplication.getLocation().getAdCode();
            adcode = StringUtils.isEmpty(adcode) ? "" : adcode;
            // Closes the spinner opened by `onStart` before opening a new one for the report
            // request; `onFinish` of that request closes the new one.
            dismissProgress();
            showProgress();
            OkGo.<List<String>>post(ApiUrls.SHARE_SUCCESS).params("type", getType()).params("adcode", adcode).execute(new ApiCallback<List<String>>(getActivity(), false) {    //分享成功接口
                @Override
                public void onSuccess(Response<List<String>> response) {
                    ToastUtils.showToastOnUiThread(getActivity(), "分享成功！");
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    dismissProgress();
                }
            });
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            dismissProgress();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            dismissProgress();
        }
    };

    /**
     * The only presenter this fragment creates; `startGrabbing` and `stopGrabbing` cast
     * `presenter` to `GatherPointPresenter`, which holds because of this.
     */
    protected GatherPointPresenter buildCropOptions() {
        return new GatherPointPresenter(this);
    }

    @Override
    protected BasePresenter createPresenter() {
        return buildCropOptions();
    }

    /**
     * Hides any spinner left over from a request or a share that has not finished when the
     * fragment pauses.
     */
    @Override
    public void onPause() {
        super.onPause();
        dismissProgress();
    }

    @Override
    protected void onActionReceived(Context context, Intent intent) {
        super.onActionReceived(context, intent);
        com.apkfuns.logutils.LogUtils.e("intent===" + intent.getAction());
        // `extra` carries the push payload as JSON; its `pushtype` field chooses between a kuaiyun
        // order ("1" or "100") and a Supei order ("30").
        if (Objects.equals(intent.getAction(), "sybeto.siji.MESSAGE_RECEIVED_ACTION")) {
            intent.getStringExtra("alert");
            String data = intent.getStringExtra("extra");
            com.apkfuns.logutils.LogUtils.e("data===>" + data);
            try {
                JSONObject jsonObject = new JSONObject(data);
                if (jsonObject.getString("pushtype").equals("1") || jsonObject.getString("pushtype").equals("100")) {
                    Gson gson = new Gson();
                    OrderModel newOrderBean = gson.fromJson(data, OrderModel.class);
                    com.apkfuns.logutils.LogUtils.e("PUSHORDER->" + data);
                    if (newOrderBean != null) {
                        // Deduplicates by `order_code`: a push for an order already in the list
                        // removes the old entry and reinserts the new one at position 0, so a
                        // repeated push moves that order to the top instead of adding a copy.
                        boolean flag = true;
                        for (int i = 0; i < orderAdapter.getData().size(); i++) {
                            if (orderAdapter.getData().get(i).getOrder_code().equals(newOrderBean.getOrder_code())) {
                                flag = false;
                                orderAdapter.remove(i);
                                orderAdapter.addData(0, newOrderBean);
                                orderAdapter.notifyDataSetChanged();
                                break;
                            }
                        }
                        if (flag) {
                            orderAdapter.addData(0, newOrderBean);
                        }
                    }

                    // Sets the kuaiyun dot flag only while the Supei tab is showing;
                    // `refreshMessageDots` clears it again once tab 0 is active.
                    if (tabIndex == 1) {
                        CacheUtils.put(context, "kuaiyun_tab_dot", true);
                    }
                    // Recomputes the empty-versus-list layout now that the list may have gained
                    // its first item.
                    tryLazyLoad();
                } else if (jsonObject.getString("pushtype").equals("30")) {
                    Gson gson = new Gson();
                    SupeiOrderModel.ListData newOrderBean = gson.fromJson(data, SupeiOrderModel.ListData.class);
                    // The payload holds a nested object keyed by the cached `user_id`; its `match`
                    // value selects which Supei filter dot flag is set below.
                    JSONObject array = jsonObject.optJSONObject((String) CacheUtils.get(context, "user_id", ""));
                    com.apkfuns.logutils.LogUtils.e("array " + array);
                    if (mSupeiView != null)
                        mSupeiView.insert(newOrderBean, array);

                    if (tabIndex == 0) {
                        CacheUtils.put(getActivity(), "supei_filter_dot_" + array.optString("match"), true);
                    }
                }
                // Reached for any `pushtype`, including unrecognised ones, as long as parsing did
                // not throw.
                refreshMessageDots();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (intent.getAction().equals("sybeto.siji.SUPEI_UPDATE_MAIN_LIST_ACTION")) {         //超配订单
            String orderId = intent.getStringExtra("order_code");
            // The intent can arrive after the view is gone, so the removal is skipped when there
            // is no root view or no Supei view.
            if (rootView != null && mSupeiView != null) {
                mSupeiView.remove(orderId);
            }
        }
    }

    /**
     * Applies one of two layouts based on `orders`. When it is empty, the header is transparent,
     * the list is hidden, the activity panel shows if `hasActivity` and the transparent status
     * drawables are used. Otherwise the list shows on a grey background with a white header. Each
     * branch posts a `StatusColorEvent` so the hosting screen can match the status bar colour.
     * `grabWorkStatus` must be non-null before this is called.
     */
    void tryLazyLoad() {
        if (orders.size() <= 0) {
            if (hasActivity) {
                act_progress_ll.setVisibility(View.VISIBLE);            //有活动
            } else {
                act_progress_ll.setVisibility(View.GONE);
            }
            mFlKuaiyun.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.transparent));
            com.apkfuns.logutils.LogUtils.e("+++++++++++++++");
            mGrabOrderMessage.setImageResource(R.drawable.ic_grab_message_new_white);
            topRl.setBackgroundColor(Color.parseColor("#00000000"));
            com.apkfuns.logutils.LogUtils.e("transparent=2131099909");
            org.greenrobot.eventbus.EventBus.getDefault().post(new StatusColorEvent(1, R.color.transparent));
            mGrabRecycler.setVisibility(View.GONE);
            // In the empty state the "stopped" look is drawn on `grabStop`; `mGrabTopStatus` keeps
            // its old background but is hidden.
            if (grabWorkStatus.equals("1")) {
                mGrabTopStatus.setBackgroundResource(R.drawable.ic_grab_working_transparent);
                com.apkfuns.logutils.LogUtils.e("111111111111");
                mGrabTopStatus.setText("接单中");
                grabStop.setVisibility(View.GONE);
                mGrabTopStatus.setVisibility(View.VISIBLE);
            } else {
                mGrabTopStatus.setText("停接单");
                grabStop.setBackgroundResource(R.drawable.ic_grab_stopping_transparent);
                grabStop.setVisibility(View.VISIBLE);
                mGrabTopStatus.setVisibility(View.GONE);
                com.apkfuns.logutils.LogUtils.e("222222222");
            }
        } else {
            act_progress_ll.setVisibility(View.GONE);
            mFlKuaiyun.setBackgroundColor(Color.parseColor("#f5f5f9"));
            mGrabRecycler.setVisibility(View.VISIBLE);
            mGrabOrderMessage.setImageResource(R.drawable.ic_grab_message_new);
            topRl.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorWhite));
            org.greenrobot.eventbus.EventBus.getDefault().post(new StatusColorEvent(1, R.color.colorWhite));
            com.apkfuns.logutils.LogUtils.e("colorWhite=2131099909");
            mFlKuaiyun.setVisibility(View.VISIBLE);
            if (grabWorkStatus.equals("1")) {
                mGrabTopStatus.setBackgroundResource(R.drawable.ic_grab_working);
                mGrabTopStatus.setText("接单中");
                grabStop.setVisibility(View.GONE);
                mGrabTopStatus.setVisibility(View.VISIBLE);
                com.apkfuns.logutils.LogUtils.e("3333333333333333");
            } else {
                mGrabTopStatus.setBackgroundResource(R.drawable.ic_grab_stopping);
                mGrabTopStatus.setText("停接单");
                grabStop.setBackgroundResource(R.drawable.ic_grab_stopping);
                grabStop.setVisibility(View.VISIBLE);
                mGrabTopStatus.setVisibility(View.GONE);
                com.apkfuns.logutils.LogUtils.e("44444444444444444");
            }
        }
    }

    /**
     * Runs from `loadActivityData.onFinish` when the fragment starts on tab 1. It hides the
     * message button frame, starts the nearby list, applies the cached Supei work state (which may
     * start or stop tracing) and wires the Supei switch to `toggleSupeiStatus`.
     */
    private void initSupeiView() {
        ((MainSijiActivity) getActivity()).createNoCropOptions();
        rootView.findViewById(R.id.message_fl).setVisibility(View.GONE);
        mGrabTopStatusSupei.setVisibility(View.VISIBLE);
        mSupeiView.initNearBy();
        updateSupeiStatus(supeiWorkStatus);
        mSuPeiFl.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                toggleSupeiStatus();
            }
        });

    }

    /**
     * The cached dot flags are read before the asynchronous unread query so the callbacks see the
     * state as it was when the refresh began. The whole method does nothing when the fragment is
     * detached.
     */
    private void refreshMessageDots() {
        if (getActivity() == null) return;
        boolean dot_kuaiyun = (Boolean) CacheUtils.get(getActivity(), "kuaiyun_tab_dot", false);
        final boolean dot_supei_1 = (Boolean) CacheUtils.get(getActivity(), "supei_filter_dot_1", false);
        final boolean dot_supei_2 = (Boolean) CacheUtils.get(getActivity(), "supei_filter_dot_2", false);
        String lastID = (String) CacheUtils.get(getActivity(), "lastNoticeID", "");

        ImHelper.getInstance().fetchUnreadCount(getActivity(), new ImHelper.UnreadCallback() {
            @Override
            public void onUnreadCountAndTotal(int count, int total) {
                // Callbacks may arrive after the view is destroyed, so this one returns early
                // without a root view.
                if (rootView == null) return; // the fragment went away meanwhile (tab mode switched)
                com.apkfuns.logutils.LogUtils.e("sys==" + count + ",chat=" + total + ",index==" + tabIndex);
                sysMessageCount = count;
                if (tabIndex == 1) {
                    rootView.findViewById(R.id.grab_kuaiyun_message_dot).setVisibility(View.GONE);
                    rootView.findViewById(R.id.grab_supei_message_dot).setVisibility(View.GONE);
                } else if (tabIndex == 0) {
                    com.apkfuns.logutils.LogUtils.e("====2==");
                    CacheUtils.put(getActivity(), "kuaiyun_tab_dot", false);
                    int num = (dot_supei_1 ? 1 : 0) + (dot_supei_2 ? 1 : 0);
                    int total2 = sysMessageCount;

                    if (num > 0) {
                        rootView.findViewById(R.id.grab_supei_message_dot).setVisibility(View.VISIBLE);
                    } else {
                        rootView.findViewById(R.id.grab_supei_message_dot).setVisibility(View.GONE);
                    }
                    rootView.findViewById(R.id.grab_kuaiyun_message_dot).setVisibility(View.GONE);
                }

                // The cast and the call are wrapped so that a missing or different host activity
                // only logs the count instead of crashing.
                try {
                    ((MainSijiActivity) getActivity()).setUnread(sysMessageCount, 0);
                } catch (Exception e) {
                    com.apkfuns.logutils.LogUtils.e("GrabOrderFragment ," + sysMessageCount + ",0");
                    e.printStackTrace();
                }
            }

            @Override
            public void onStateChanged(int sysCount, int groupCount) {
                com.apkfuns.logutils.LogUtils.e("group-sys=" + sysCount + "group-chat=" + groupCount);
                if (tabIndex == 0) {
                    if (sysCount > 0) {
                        mGrabOrderMessageDot.setVisibility(View.VISIBLE);
                    } else {
                        mGrabOrderMessageDot.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onUnreadCount(int count) {
                if (count > 0) {
                    rootView.findViewById(R.id.grab_supei_message_dot).setVisibility(View.VISIBLE);
                } else {
                    rootView.findViewById(R.id.grab_supei_message_dot).setVisibility(View.GONE);
                }
                rootView.findViewById(R.id.grab_kuaiyun_message_dot).setVisibility(View.GONE);
                if (tabIndex == 1) {
                    rootView.findViewById(R.id.grab_supei_message_dot).setVisibility(View.GONE);
                }
            }
        });


    }



    @Override
    public void initViews() {
        // Both buses are needed: the `io.rong` bus delivers `onEventMainThread`, and the
        // greenrobot bus delivers the `@Subscribe` methods. `onDestroy` unregisters both.
        EventBus.getDefault().register(this);
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        // Events for these actions reach `onActionReceived`.
        registerActions(new String[]{"sybeto.siji.MESSAGE_RECEIVED_ACTION", "TEST", "sybeto.siji.SUPEI_UPDATE_MAIN_LIST_ACTION", "com.lansabex.chat.notifyList"});
        mGrabOrderMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Debounces rapid taps on the message button.
                if (ClickUtils.isFastClick(v.getId())) {
                    return;
                }
                if (lastNotice != null) {
                    CacheUtils.put(getActivity(), "lastNoticeID", lastNotice.getId());
                }
                try {
                    // Looks up the message screen by class name at run time; when that class is
                    // absent, the local `MessageActivity` opens instead.
                    Intent intent = new Intent(getActivity(), Class.forName("cn.lansabex.siji_plugin_message.MessageActivity"));
                    startActivity(intent);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                    //消息列表
                    Intent intent = new Intent(getActivity(), MessageActivity.class);
                    startActivity(intent);
                }
            }
        });
        mGrabRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        orderAdapter = new MyPushOrderListAdapter(getActivity(), orders);
        mGrabRecycler.setAdapter(orderAdapter);
        orderAdapter.bindToRecyclerView(mGrabRecycler);
        // The share view (promo text, route, share buttons) lies under the list in fl_kuaiyun.
        View share = View.inflate(getActivity(), R.layout.view_main_share, null);
        // Wires the share view's buttons and title text. Adding it at index 0 puts it first among
        // `mFlKuaiyun`'s children, so the list is drawn over it and it only shows when the list is
        // hidden.
        clearChildViews(share);
        mFlKuaiyun.addView(share, 0);
        orderAdapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onDebouncedItemClick(BaseQuickAdapter adapter, View view, int position) {
                try {
                    // An empty list ignores the click; if reading the list throws, the adapter is
                    // reset to `orders` and the click goes on.
                    if (orders.size() == 0) {
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    adapter.setNewData(orders);
                }
                DialogUtils.callbackEmpty(getActivity(), new DialogUtils.ResultCallback() {
                    @Override
                    public void success(String code) {
                        Intent intent = new Intent(getActivity(), OrderDetailsActivity.class);
                        intent.putExtra("order_code", orders.get(position).getOrder_code());
                        intent.putExtra("from2", "1");
                        intent.putExtra("is_ent", orders.get(position).getIs_ent());
                        // Request code 33 is matched in `onActivityResult`, which drops or reloads
                        // the order afterwards.
                        startActivityForResult(intent, 33);
                    }

                    @Override
                    public void fail(String result) {
                    }
                });
            }
        });
        mSwipeRefresh.setEnableLoadMore(true);
        mSwipeRefresh.setEnableLoadMoreWhenContentNotFull(true);
        mSwipeRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Advances to the next page; `loadOrders` moves `pageNum` back when that page
                // comes back empty or fails.
                pageNum++;
                loadOrders();
            }
        });
        mSwipeRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull-to-refresh clears the no-more-data state, refreshes dots and reloads from
                // page 1, which `loadOrders` then treats as a full replacement.
                refreshLayout.setNoMoreData(false);
                refreshMessageDots();
                pageNum = 1;
                loadOrders();
            }
        });
        mGrabTopStatus.setVisibility(View.VISIBLE);
        mGrabTopStatusFl.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

                toggleGrabStatus();
            }
        });
        // Sets the listener on the application singleton, so tracing follows the app moving to the
        // foreground or background. Exceptions are swallowed, because the calls can fail when the
        // fragment has no activity.
        MyApplication.getInstance().setForegroundListener(new ForegroundMonitor.ForegroundListener() {
            @Override
            public void onForeground() {
                com.apkfuns.logutils.LogUtils.e("BaseTaskSwitch_fragment_切换到前台");//go to foreground.
                try {
                    startGrabbing();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onBackground() {
                com.apkfuns.logutils.LogUtils.e("BaseTaskSwitch_fragment_切换到后台");//go to background
                try {
                    stopGrabbing();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        mMainRbKuaiyun.setOnClickListener(tabClickListener);
        mMainRbSupei.setOnClickListener(tabClickListener);
        // Set by `newInstance`: 0 opens the kuaiyun tab and 1 the Supei tab.
        tabIndex = getArguments().getInt("index");
        setLocationOpenState(MyApplication.debugMode);
        // Both default to "", which counts as neither working ("1") nor resting ("2") in
        // `startGrabbing`/`stopGrabbing`.
        supeiWorkStatus = (String) CacheUtils.get(getActivity(), "isWorkSupei", "");
        grabWorkStatus = (String) CacheUtils.get(getActivity(), "isWork", "");
        //定位刷新
        address_refresh.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                address.setText("位置更新中");
                Animation operatingAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.img_animation);
                LinearInterpolator lin = new LinearInterpolator();
                operatingAnim.setInterpolator(lin);
                iv_refresh.startAnimation(operatingAnim);

                BdLocationUtil.requestLocationJustOne(getActivity(), new BdLocationUtil.LocationCallback() {
                    @Override
                    public void myLocation(BDLocation bdLocation) {
                        List<Poi> list = bdLocation.getPoiList();
                        com.apkfuns.logutils.LogUtils.e("lag==" + bdLocation.getLongitude());
                        // A latitude equal to `Double.MIN_VALUE` is treated as no fix: the
                        // location is neither stored nor uploaded, and an error text is shown.
                        if (!String.valueOf(bdLocation.getLatitude()).equals(Double.MIN_VALUE + "")) {
                            MyApplication.setLocation(bdLocation);
                            MainPresenter.uploadLocation(getActivity(), bdLocation.getLatitude(), bdLocation.getLongitude(), bdLocation.getCity(), bdLocation.getAddrStr());

                            // Prefers city + district + first POI name, and falls back to city +
                            // district + street + number when the POI list is empty.
                            if (bdLocation.getPoiList() != null && bdLocation.getPoiList().size() > 0) {
                                address.setText(bdLocation.getCity() + bdLocation.getDistrict() + bdLocation.getPoiList().get(0).getName());
                                com.apkfuns.logutils.LogUtils.e("helll---" + bdLocation.getPoiList().get(0).getName());
                            } else {
                                address.setText(bdLocation.getCity() + bdLocation.getDistrict() + bdLocation.getStreet() + bdLocation.getStreetNumber());
                            }
                        } else {
                            address.setText("定位失败,请检查网络和定位权限");
                        }

                    }
                });
            }
        });
        // Runs the handler above once right away, so a location request starts as soon as the
        // views are set up.
        address_refresh.performClick();
        // The dot refresh is delayed 200 ms after setup instead of running inline.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                refreshMessageDots();
            }
        }, 200);
        loadActivityData();
    }

    //获取活动
    private void loadActivityData() {
        OkGo.<OutActivityDataModel>post(ApiUrls.ACTIVITY_LIST).params("adcode", MyApplication.getLocation().getAdCode()).execute(new ApiCallback<OutActivityDataModel>(getActivity(), false) {
            @Override
            public void onSuccess(Response<OutActivityDataModel> response) {
                super.onSuccess(response);
                activityLoaded = true;
                if (response.body().getList().size() > 0) {
                    hasActivity = true;
                    // Old rows are cleared only when the new list has items; an empty list just
                    // sets `hasActivity` false, which hides the panel through `tryLazyLoad`.
                    act_progress_ll.removeAllViews();
                    for (int i = 0; i < response.body().getList().size(); i++) {
                        LinearLayout layout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.activity_layout_item, null);

                        titleView = layout.findViewById(R.id.txt_jiedanmubiao);
                        subsidyView = layout.findViewById(R.id.act_subsidy_tv);
                        totalCountView = layout.findViewById(R.id.progress_complete_count);
                        unitView = layout.findViewById(R.id.act_unit1);
                        descView = layout.findViewById(R.id.act_desc1);
                        TextView unit2 = layout.findViewById(R.id.unit2);
                        ImageView img_hongbao = layout.findViewById(R.id.img_hongao);
                        View devider = layout.findViewById(R.id.devider);

                        // Type "1" uses the red-packet icon and the "单/" unit; every other type
                        // uses the money-bag icon and "元/".
                        if (response.body().getList().get(i).getType().equals("1")) {//type 活动种类  1：红包活动   2：钱袋活动
                            img_hongbao.setImageResource(R.drawable.ic_main_progress_hongbao);
                            unit2.setText("单/");
                        } else {
                            unit2.setText("元/");
                            img_hongbao.setImageResource(R.drawable.ic_main_progress_qiandai);
                        }

                        titleView.setText(response.body().getList().get(i).getTitle());
                        subsidyView.setText(response.body().getList().get(i).getSubsidy());
                        totalCountView.setText(response.body().getList().get(i).getTotal());
                        unitView.setText(response.body().getList().get(i).getCnt() + "单/" + response.body().getList().get(i).getDate());
                        descView.setText(response.body().getList().get(i).getDesc());
                        // The divider shows from the second row on, so it appears only between
                        // rows, never above the first.
                        if (i >= 1) {
                            devider.setVisibility(View.VISIBLE);
                        } else {
                            devider.setVisibility(View.GONE);
                        }
                        act_progress_ll.addView(layout);
                    }
                } else {
                    hasActivity = false;
                }
            }

            @Override
            public void onError(Response<OutActivityDataModel> response) {
                super.onError(response);
                hasActivity = false;
            }

            @Override
            public void onStart(Request<OutActivityDataModel, ? extends Request> request) {
                super.onStart(request);
                showProgress();
                // The tab is chosen before the response arrives so the correct frame is visible
                // while the spinner shows.
                if (tabIndex == 0) {
                    tabClickListener.onNoDoubleClick(mMainRbKuaiyun);
                } else {
                    tabClickListener.onNoDoubleClick(mMainRbSupei);
                }
            }

            @Override
            public void onFinish() {
                // Runs after both success and error, so the tab setup and the order load happen
                // even when loading activities fails.
                super.onFinish();
                if (tabIndex == 0) {
                    tabClickListener.onNoDoubleClick(mMainRbKuaiyun);
                    updateGrabStatusView();
                } else {
                    initSupeiView();
                    tabClickListener.onNoDoubleClick(mMainRbSupei);
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocationRefresh(LocationRefreshEvent locationRefreshEvent) {
        com.apkfuns.logutils.LogUtils.e("eventbus位置刷新");
        BDLocation bdLocation = locationRefreshEvent.getLocation();
        if (bdLocation != null && bdLocation.getCity() != null) {
            if (bdLocation.getPoiList() != null && bdLocation.getPoiList().size() > 0) {
                address.setText(bdLocation.getCity() + bdLocation.getDistrict() + bdLocation.getPoiList().get(0).getName());
            } else {
                address.setText(bdLocation.getCity() + bdLocation.getDistrict() + bdLocation.getStreet() + bdLocation.getStreetNumber());
            }
        } else {
            return;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActivityRefresh(ActivityRefreshEvent activityRefreshEvent) {
        loadActivityData();
    }

    /**
     * The tab 0 counterpart of `initSupeiView`: it applies the cached kuaiyun state, which reloads
     * page 1, and shows the message button frame.
     */
    private void updateGrabStatusView() {
        applyGrabState(grabWorkStatus);
        rootView.findViewById(R.id.message_fl).setVisibility(View.VISIBLE);
    }

    /**
     * 1-based page index for `loadOrders`; load-more increments it, and refresh, the status change
     * and a result without an order code reset it to 1.
     */
    private int pageNum = 1;
    /**
     * The latest system unread count from `ImHelper`, passed on to the host activity through
     * `setUnread`.
     */
    private int sysMessageCount = 0;
    private int tabIndex = 0;//0快运，1Supei

    /**
     * 加载文案
     */
    private void loadWordText(TextView textView) {
        OkGo.<WordModel>post(ApiUrls.WORD_CONTENT).execute(new ApiCallback<WordModel>(getActivity(), false) {
            @Override
            public void onStart(Request<WordModel, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onSuccess(Response<WordModel> response) {
                super.onSuccess(response);
                textView.setText(response.body().getContent());
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles the result of the details screen opened with request code 33. An `order_code`
        // extra removes that one order, searching from the end, and refreshes the list; a result
        // without the extra reloads from page 1.
        if (resultCode == Activity.RESULT_OK && requestCode == 33) {
            if (data != null && data.hasExtra("order_code")) {
                com.apkfuns.logutils.LogUtils.v("order_code " + data.getStringExtra("order_code"));
                for (int i = orders.size() - 1; i >= 0; i--) {
                    com.apkfuns.logutils.LogUtils.v("order_code    " + i + "-->" + orders.get(i).getOrder_code());
                    if (orders.get(i).getOrder_code().equals(data.getStringExtra("order_code"))) {
                        orders.remove(i);
                        break;
                    }
                }
                orderAdapter.notifyDataSetChanged();
            } else {
                pageNum = 1;
                loadOrders();
            }
        }
        // Result code 48 is handled exactly like `RESULT_OK`.
        if (resultCode == 48 && requestCode == 33) {
            if (data != null && data.hasExtra("order_code")) {
                com.apkfuns.logutils.LogUtils.v("order_code " + data.getStringExtra("order_code"));
                for (int i = orders.size() - 1; i >= 0; i--) {
                    com.apkfuns.logutils.LogUtils.v("order_code    " + i + "-->" + orders.get(i).getOrder_code());
                    if (orders.get(i).getOrder_code().equals(data.getStringExtra("order_code"))) {
                        orders.remove(i);
                        break;
                    }
                }
                orderAdapter.notifyDataSetChanged();
            } else {
                pageNum = 1;
                loadOrders();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderEvent(EventBusOrder bodyModel) {
        if (bodyModel.getType() == 1 || bodyModel.getType() == 3) {
            if (bodyModel.getId() != null) {
                for (int i = orders.size() - 1; i >= 0; i--) {
                    if (orders.get(i).getOrder_code().equals(bodyModel.getId())) {
                        orders.remove(i);
                        break;
                    }
                }
                orderAdapter.notifyDataSetChanged();
            } else {
                mSwipeRefresh.autoRefresh();
                tabIndex = 1;
            }

            if (!grabWorkStatus.equals("1")) {
                return;
            }

            if (visibleToUser2) {
                tryLazyLoad();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Requests page `pageNum` (page size 100) around the current location. Page 1 replaces
     * `orders` and later pages append. An empty page ends load-more and moves the index back; for
     * example, if page 3 returns nothing, `pageNum` goes back to 2, so the next load-more asks for
     * page 3 again.
     */
    private void loadOrders() {
        showProgress();
        OkGo.<List<OrderModel>>post(ApiUrls.PUSH_ORDER_LIST)
                .params("page", pageNum)
                .params("pageSize", "100")
                .params("lat", MyApplication.getLocation().getLatitude())
                .params("lng", MyApplication.getLocation().getLongitude())
                .execute(new ApiCallback<List<OrderModel>>(getActivity(), false) {   //订单获取
                    @Override
                    public void onSuccess(Response<List<OrderModel>> response) {
                        if (orderAdapter != null) {
                            if (pageNum == 1) {
                                orders.clear();
                            }
                            orders.addAll(response.body());
                            // Runs before `setNewData`, so the empty-versus-list layout is decided
                            // from the updated `orders`.
                            tryLazyLoad();
                            orderAdapter.setNewData(orders);
                if (response.body().size() == 0) {
                    if (pageNum != 1) {
                        pageNum--;//到达底部后才减1，保证页码是正确的
                    }
                    mSwipeRefresh.finishLoadMoreWithNoMoreData();
                } else {
                                mSwipeRefresh.finishLoadMore();
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // `onFinish` runs after both success and error, so the refresh indicator
                        // and the spinner are always cleared.
                        mSwipeRefresh.finishRefresh(0);
                        dismissProgress();
                    }

                    @Override
                    public void onError(Response<List<OrderModel>> response) {
                        super.onError(response);
                        // A failed later page moves `pageNum` back so that a retry asks for the
                        // same page.
                        if (pageNum > 1) {
                            pageNum--;
                        }
                        if (mSwipeRefresh != null) {
                            mSwipeRefresh.finishLoadMore(false);
                            mSwipeRefresh.finishRefresh(false);
                        }

                    }
                });
    }

    private void onEmptyPlaceholder() {

    }

    /**
     * Switches between the two frames; `loadActivityData` also calls `onNoDoubleClick` directly to
     * select the tab. The kuaiyun tab keeps the screen on when `open_light` is true (the default),
     * and the Supei tab clears that flag under the same setting. Each branch tells the host
     * activity the mode through `switchTabMode`.
     */
    private NoDoubleClickListener tabClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            com.apkfuns.logutils.LogUtils.e("状态改变");
            if (v == mMainRbKuaiyun) {
                com.apkfuns.logutils.LogUtils.e("快运。。。");
                boolean isOpen = (Boolean) CacheUtils.get(getActivity(), "open_light", true);
                if (isOpen) {
                    getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
                address_ll.setVisibility(View.VISIBLE);
                mGrabTopStatusFl.setVisibility(View.VISIBLE);
                mSuPeiFl.setVisibility(View.GONE);
                mMainRbKuaiyun.setBackgroundResource(R.drawable.main_tab_checked);
                mMainRbKuaiyun.setTextColor(getResources().getColor(R.color.colorWhite));
                mMainRbSupei.setBackgroundResource(0);
                mMainRbSupei.setTextColor(Color.parseColor("#FF6820"));
                mFlKuaiyun.setVisibility(View.VISIBLE);
                mFlSupei.setVisibility(View.GONE);
                ((MainSijiActivity) getActivity()).switchTabMode(0);
                mGrabTopStatusSupei.setVisibility(View.GONE);

            } else if (v == mMainRbSupei) {
                boolean isOpen = (Boolean) CacheUtils.get(getActivity(), "open_light", true);
                if (isOpen) {
                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
                address_ll.setVisibility(View.GONE);
                mGrabTopStatusFl.setVisibility(View.GONE);
                mSuPeiFl.setVisibility(View.VISIBLE);
                org.greenrobot.eventbus.EventBus.getDefault().post(new StatusColorEvent(1, R.color.colorWhite));
                mMainRbSupei.setBackgroundResource(R.drawable.main_tab_checked);
                mMainRbSupei.setTextColor(getResources().getColor(R.color.colorWhite));
                mMainRbKuaiyun.setBackgroundResource(0);
                mMainRbKuaiyun.setTextColor(Color.parseColor("#FF6820"));
                mFlKuaiyun.setVisibility(View.GONE);
                mFlSupei.setVisibility(View.VISIBLE);
                mGrabTopStatus.setVisibility(View.GONE);//快运停接单
                ((MainSijiActivity) getActivity()).switchTabMode(1);
                mGrabTopStatusSupei.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Wires the share view added in `initViews`: the route button, the four share targets, and the
     * title text loaded from the server.
     */
    private void clearChildViews(View child) {
        Button btn = child.findViewById(R.id.grab_order_route);
        ImageView iv = child.findViewById(R.id.main_bg);
        TextView title = child.findViewById(R.id.grab_order_title);
        TextView author = child.findViewById(R.id.grab_order_author);
        ImageView grab_order_share_wx = child.findViewById(R.id.grab_order_share_wx);
        ImageView grab_order_share_wx_circle = child.findViewById(R.id.grab_order_share_wx_circle);
        ImageView grab_order_share_qq = child.findViewById(R.id.grab_order_share_qq);
        ImageView grab_order_share_sina = child.findViewById(R.id.grab_order_share_sina);
        LinearLayout main_share = child.findViewById(R.id.main_share);

        btn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(getActivity(), MyRouteActivity.class);
                startActivity(intent);
            }
        });

        // The WeChat and moments buttons first fetch the image from `SHARE_INFO` with `shareType`
        // "1" or "2", record the same type on `shareListener` for the success report, and then
        // share that picture.
        grab_order_share_wx.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                String adcode = MyApplication.getLocation().getAdCode();
                adcode = StringUtils.isEmpty(adcode) ? "" : adcode;
                showProgress();
                OkGo.<ShareModel>post(ApiUrls.SHARE_INFO)
                        .params("shareType", "1")
                        .params("adcode", adcode)
                        .execute(new ApiCallback<ShareModel>(getActivity(), false) {
                            @Override
                            public void onSuccess(Response<ShareModel> response) {
                                shareListener.setType("1");
                                ShareUtils.share(getActivity(), SHARE_MEDIA.WEIXIN, response.body().getPic(), shareListener);
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                dismissProgress();
                            }
                        });
            }
        });
        grab_order_share_wx_circle.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                showProgress();
                String adcode = MyApplication.getLocation().getAdCode();
                adcode = StringUtils.isEmpty(adcode) ? "" : adcode;
                OkGo.<ShareModel>post(ApiUrls.SHARE_INFO)
                        .params("shareType", "2")
                        .params("adcode", adcode)
                        .execute(new ApiCallback<ShareModel>(getActivity(), false) {
                            @Override
                            public void onSuccess(Response<ShareModel> response) {
                                shareListener.setType("2");
                                ShareUtils.share(getActivity(), SHARE_MEDIA.WEIXIN_CIRCLE, response.body().getPic(), shareListener);
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                dismissProgress();
                            }
                        });
            }
        });
        // QQ and Sina share straight away with an empty image and do not change the listener's
        // type.
        grab_order_share_qq.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                ShareUtils.share(getActivity(), SHARE_MEDIA.QQ, "", shareListener);
            }
        });
        grab_order_share_sina.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                ShareUtils.share(getActivity(), SHARE_MEDIA.SINA, "", shareListener);
            }
        });
        loadWordText(title);
    }

    @Override
    protected void loadData2() {
        int tabIndex = getArguments().getInt("index");
        com.apkfuns.logutils.LogUtils.v("setUserVisibleHint " + tabIndex);
        if (tabIndex == 1) {
            if (mSupeiView != null)
                mSupeiView.updateRefreshView();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_grab_order;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageRead(EventBus_MessageRead event) {
        refreshMessageDots();
        com.apkfuns.logutils.LogUtils.e("来消息了222");
    }

    //监听来消息
    public void onEventMainThread(Event.OnReceiveMessageEvent event) {
        refreshMessageDots();
        com.apkfuns.logutils.LogUtils.e("来消息了");
    }

    /**
     * The `index` argument is read by `initViews` for `tabIndex` and again by `loadData2`.
     */
    public static GrabOrderFragment newInstance(int index) {
        com.apkfuns.logutils.LogUtils.e("GrabOrderFragment----" + index);
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        GrabOrderFragment fragment = new GrabOrderFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * With location open, the tab group shows and `center_img` is hidden, and the reverse when it
     * is closed; it does nothing before the view exists.
     */
    public void setLocationOpenState(boolean isOpen) {
        com.apkfuns.logutils.LogUtils.e("isopen=" + isOpen);
        if (rootView == null) {
            return;
        }
        rootView.findViewById(R.id.center_img).setVisibility(isOpen ? View.GONE : View.VISIBLE);
        rootView.findViewById(R.id.main_rg).setVisibility(isOpen ? View.VISIBLE : View.GONE);
    }

    /**
     * Sends the opposite of the cached state: "1" becomes "2", and anything else, including "",
     * becomes "1". Local state, the cache and the layout change only after the server accepts the
     * request. The status view is disabled for the whole request and enabled again in `onFinish`.
     */
    private void toggleGrabStatus() { //接单或者停接单
        final String currentWork = (String) CacheUtils.get(getActivity(), "isWork", "");
        mGrabTopStatus.setEnabled(false);
        OkGo.<List<String>>post(ApiUrls.SET_WORK_STATUS)
                .params("is_work", currentWork.equals("1") ? "2" : "1")   //1.工作中 2.休息中
                .execute(new ApiCallback<List<String>>(getActivity()) {
                    @Override
                    public void onSuccess(Response<List<String>> response) {
                        String isWork = currentWork.equals("1") ? "2" : "1";
                        grabWorkStatus = isWork;
                        CacheUtils.put(getActivity(), "isWork", isWork);   //改变接单状态
                        if (isWork.equals("1")) {
                            TipUtils.show(getActivity(), "开始接单");
                            // Starting work shows the notification dialog unless `set_notify` is
                            // cached as false.
                            boolean isOpen = (Boolean) CacheUtils.get(getActivity(), "set_notify", true);
                            if (isOpen) {
                                DialogUtils.showAddDepartmentDialog(getActivity());
                            }
                        } else {
                            TipUtils.show(getActivity(), "停止接单");
                        }
                        applyGrabState(isWork);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        mGrabTopStatus.setEnabled(true);
                    }
                });
    }

    /**
     * Same flow as `toggleGrabStatus`, but for the Supei state under `isWorkSupei`; on success it
     * sets the visibility directly and then calls `updateSupeiStatus`, which applies the rest.
     */
    private void toggleSupeiStatus() {
        final String currentWork = (String) CacheUtils.get(getActivity(), "isWorkSupei", "");
        mGrabTopStatusSupei.setEnabled(false);
        OkGo.<List<String>>post(ApiUrls.SET_SUPEI_WORK_STATUS)
                .params("is_work", currentWork.equals("1") ? "2" : "1")
                .execute(new ApiCallback<List<String>>(getActivity()) {
                    @Override
                    public void onSuccess(Response<List<String>> response) {
                        String isWork = currentWork.equals("1") ? "2" : "1";
                        supeiWorkStatus = isWork;
                        CacheUtils.put(getActivity(), "isWorkSupei", isWork);
                        if (isWork.equals("1")) {
                            mGrabTopStatusSupei.setVisibility(View.VISIBLE);
                            supeiStop.setVisibility(View.GONE);
                            TipUtils.show(getActivity(), "开始接单");
                        } else {
                            mGrabTopStatusSupei.setVisibility(View.GONE);//停接单
                            supeiStop.setVisibility(View.VISIBLE);
                            TipUtils.show(getActivity(), "停止接单");
                        }
                        updateSupeiStatus(isWork);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        mGrabTopStatusSupei.setEnabled(true);
                    }
                });
    }

    /**
     * Uses `"1".equals` so a null status counts as stopped. Stopping also reloads the `SupeiView`
     * list when its current pop value is 3; without a location fix, blank send coordinates are
     * sent and the location dialog is shown.
     */
    private void updateSupeiStatus(String status) {
        if ("1".equals(status)) {
            mGrabTopStatusSupei.setBackgroundResource(R.drawable.ic_supei_switch_open);
            mGrabTopStatusSupei.setVisibility(View.VISIBLE);
            supeiStop.setVisibility(View.GONE);
            startGrabbing();
        } else {
            mGrabTopStatusSupei.setBackgroundResource(R.drawable.ic_supei_switch_close);
            mGrabTopStatusSupei.setVisibility(View.GONE);//停接单
            supeiStop.setVisibility(View.VISIBLE);
            stopGrabbing();
            com.apkfuns.logutils.LogUtils.v("currentPop  " + mSupeiView.getCurrentPop()); //刷新超配
            if (mSupeiView.getCurrentPop() == 3) {
                HttpParams param = new HttpParams();
                if (String.valueOf(MyApplication.getLocation().getLatitude()).equals(Double.MIN_VALUE + "")) {
                    AppUtils.showLocationDialog(getActivity());
                    param.put("send_lat", "");
                    param.put("send_lng", "");
                    mSupeiView.getData(param, 1, 2);
                } else {
                    param.put("send_lat", MyApplication.getLocation().getLatitude());
                    param.put("send_lng", MyApplication.getLocation().getLongitude());
                    mSupeiView.getData(param, 1, 2);
                }
            }
        }
    }

    /**
     * Reads both cached states, not the fields, and starts tracing when either one is "1"; for
     * example, isWork "2" and isWorkSupei "1" still starts it.
     */
    private void startGrabbing() {
        final String grabStatus = (String) CacheUtils.get(getActivity(), "isWork", "");
        final String supeiStatus = (String) CacheUtils.get(getActivity(), "isWorkSupei", "");
        if (!grabStatus.equals("1") && !supeiStatus.equals("1")) {
            return;
        }
        ((GatherPointPresenter) presenter).initTrace(getActivity());
        ((GatherPointPresenter) presenter).setInterval(5, 10);
        ((GatherPointPresenter) presenter).startGatherOrTrace();
    }

    /**
     * Stops tracing when either cached state is "2"; two "" values leave the trace running as it
     * is.
     */
    private void stopGrabbing() {
        final String grabStatus = (String) CacheUtils.get(getActivity(), "isWork", "");
        final String supeiStatus = (String) CacheUtils.get(getActivity(), "isWorkSupei", "");
        if (grabStatus.equals("2") || supeiStatus.equals("2")) {
            ((GatherPointPresenter) presenter).stopTrace();
        }
    }

    /**
     * Both branches reset pageNum to 1 first and reload orders.
     */
    private void applyGrabState(String status) {
        // Only the working branch turns swipe refresh on; the stop branch leaves it as it was.
        if ("1".equals(status)) {
            mSwipeRefresh.setEnabled(true);
            pageNum = 1;
            loadOrders();
            startGrabbing();
        } else {
            pageNum = 1;
            loadOrders();
            stopGrabbing();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            visibleToUser2 = true;
        } else {
            visibleToUser2 = false;
        }
        if (isVisibleToUser && activityLoaded) {
            loadActivityData();
        }
    }
}
