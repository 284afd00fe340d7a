/*
 * Runs the driver's profile screen: loadUserInfo fills the header, wallet, coupon and route
 * counters and caches account fields, and its onFinish always calls loadMeInfo, which stores
 * activity data and a switch response that toggles rows and sets driverType. Row taps and menu
 * taps lead to other screens, several only after a POST to driverSwitchRightUrl whose status picks
 * the target or the extras. Fields filled by these loads are read later by click handlers, so
 * their defaults apply until the loads return. Screens opened with request code 24 or 121 trigger
 * a reload when they return RESULT_OK.
 */
package sybeto.siji.ui.main.me;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.lansabex.core.callback.ApiCallback;
import cn.lansabex.core.model.ShareModel;
import cn.lansabex.core.utils.CacheUtils;
import cn.lansabex.core.utils.ClickUtils;
import cn.lansabex.core.utils.ImageLoadUtils;
import cn.lansabex.core.utils.NoDoubleClickListener;
import cn.lansabex.core.utils.ShareUtils;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.core.utils.ToastUtils;

import com.apkfuns.logutils.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import sybeto.siji.R;
import sybeto.siji.base.BaseFragment;
import sybeto.siji.base.BasePresenter;
import sybeto.siji.base.MyApplication;
import sybeto.siji.model.ActCheckModel;
import sybeto.siji.model.AuthInfo;
import sybeto.siji.model.MeModel;
import sybeto.siji.model.MutiItemModel;
import sybeto.siji.model.OutActivityDataModel;
import sybeto.siji.model.SwitchModel;
import sybeto.siji.model.UserInfoModel;
import sybeto.siji.ui.act.SpreadActivity;
import sybeto.siji.ui.checktimes.CheckTimesActivity;
import sybeto.siji.ui.contactcenter.ContactCenterActivity;
import sybeto.siji.ui.main.MainSijiActivity;
import sybeto.siji.ui.newtype.EntInviteListActivity;
import sybeto.siji.ui.newtype.HyActivity;
import sybeto.siji.ui.route.MyRouteActivity;
import sybeto.siji.ui.setting.SettingActivity;
import sybeto.siji.ui.setting.StanderListActivity;
import sybeto.siji.ui.standar.PriceDetailsActivity;
import sybeto.siji.ui.userinfo.PersonInfoActivity2;
import sybeto.siji.ui.userinfo.UserInfoIndexActivity;
import sybeto.siji.ui.wallet.MyCouponActivity;
import sybeto.siji.ui.wallet.WalletNoEntActivity;
import sybeto.siji.utils.ApiUrls;
import sybeto.siji.view.ShowCompleteSpreadInfo;

/**
 * 个人信息
 */
public class MeFragment extends BaseFragment implements View.OnClickListener {
    private RecyclerView recyclerView;
    @BindView(R.id.l1)
    RelativeLayout l1;
    @BindView(R.id.l2)
    RelativeLayout l2;
    @BindView(R.id.l3)
    RelativeLayout l3;
    @BindView(R.id.l4)
    RelativeLayout l4;
    @BindView(R.id.l5)
    RelativeLayout l5;
    @BindView(R.id.l6)
    RelativeLayout l6;
    @BindView(R.id.l7)
    RelativeLayout l7;
    @BindView(R.id.l8)
    RelativeLayout l8;
    @BindView(R.id.l9)
    RelativeLayout l9;
    @BindView(R.id.l10)
    RelativeLayout l10;
    @BindView(R.id.me_name)
    TextView mMeName;
    @BindView(R.id.me_status)
    TextView mMeStatus;
    @BindView(R.id.me_phone)
    TextView mMePhone;
    @BindView(R.id.me_route_tv)
    TextView mMeRouteTv;
    @BindView(R.id.me_route_ll)
    LinearLayout mMeRouteLl;
    @BindView(R.id.me_account_tv)
    TextView mMeAccountTv;
    @BindView(R.id.me_account_ll)
    LinearLayout mMeAccountLl;
    /**
     * Built in initViews but left out of the initial menu list. setCheckTimesVisible inserts and
     * removes this exact instance, so its contains and remove checks depend on the same object
     * being reused.
     */
    MeModel checkTimesModel;
    /**
     * When true, refreshData asks the hosting MainSijiActivity for a white status bar before
     * reloading. It starts false.
     */
    boolean needWhiteStatus = false;
    MeMultiItemAdapter adapter;
    /**
     * Backing list of the menu adapter. The item click handler reads entries from it by position,
     * so every insertion or removal has to be followed by notifyDataSetChanged to keep the
     * displayed rows and the positions in step.
     */
    List<MutiItemModel> menuItems = new ArrayList<>();
    /**
     * Filled by the activity-data request in loadMeInfo. It stays null until that request
     * succeeds, and the l8 click refuses to navigate while it is null.
     */
    private OutActivityDataModel outActivityData;
    @BindView(R.id.me_dot)
    ImageView me_dot;
    /**
     * Copied from the user-info response and passed as the is_signing extra to both share screens.
     * It is null until the first successful loadUserInfo.
     */
    String isSigning;

    @BindView(R.id.l11)
    RelativeLayout l11;
    /**
     * Taken from the type "3" switch response in loadMeInfo. The value "0" hides l11, and whatever
     * value arrived is forwarded as the is_show_info extra when l11 is tapped.
     */
    private String showPerfectInfo;
    /**
     * Recreated on every showSharePopup call together with shareView. The share button shows it
     * anchored to shareView, so showSharePopup must run before showAtLocation.
     */
    private PopupWindow sharePopup;
    private View shareView;
    @BindView(R.id.me_coupons_ll)
    LinearLayout me_coupons_ll;
    @BindView(R.id.me_coupons_tv)
    TextView mMeCouponsTv;

    @BindView(R.id.me_share)
    ImageView share;

    @BindView(R.id.me_refresh)
    SmartRefreshLayout mSwipeRefresh;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViews() {

        // The fragment's own onClick handles all these rows by switching on the view id.
        l1.setOnClickListener(this);
        l2.setOnClickListener(this);
        l3.setOnClickListener(this);
        l4.setOnClickListener(this);
        l5.setOnClickListener(this);
        l6.setOnClickListener(this);
        l7.setOnClickListener(this);
        l8.setOnClickListener(this);
        l9.setOnClickListener(this);
        l10.setOnClickListener(this);
        l11.setOnClickListener(this);

        recyclerView = rootView.findViewById(R.id.me_recycler);
        // Clearing first keeps the menu from listing every entry twice if initViews runs again on
        // the same instance.
        menuItems.clear();
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh popup is built and the window is dimmed on each tap, and only then is it
                // shown at the bottom of the screen.
                showSharePopup();
                sharePopup.showAtLocation(shareView, Gravity.BOTTOM, 0, 0);

            }
        });
        // The last constructor argument is the id the item click handler switches on. Insertion
        // order is display order, and settings is kept last because setCheckTimesVisible inserts
        // its entry just before the final item.
        menuItems.add(new MeModel("收费标准", R.drawable.ic_me_stander_new, 0, 0));
        menuItems.add(new MeModel("车贴推广", R.drawable.ic_spread_new, 0, 1));
        menuItems.add(new MeModel("我的推广", R.drawable.ic_share_act_new, 0, 3));
        menuItems.add(new MeModel("抽成推广", R.drawable.ic_choucheng_new, 0, 7));
        menuItems.add(new MeModel("客服中心", R.drawable.ic_me_contact_new, 0, 4));
        // Kept out of the list here; it appears only after setCheckTimesVisible(true).
        checkTimesModel = new MeModel("查单次数", R.drawable.ic_checked_times_new, 0, 5);
        menuItems.add(new MeModel("更多设置", R.drawable.ic_me_setting_new, 0, 6));
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new MeMultiItemAdapter(menuItems);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap that ClickUtils.isFastClick flags for this position is dropped before any
                // request or navigation happens.
                if (ClickUtils.isFastClick(position)) {
                    return;
                }
                // Only MeModel entries carry an id, so any other MutiItemModel in the list does
                // nothing when tapped.
                if (menuItems.get(position) instanceof MeModel) {
                    if (((MeModel) menuItems.get(position)).getId() == 0) {
                        // 收费标准不进行判断
                        String adCode = MyApplication.getLocationInfo().getAdCode();
                        // When StringUtils.isEmpty reports the location code as empty, it is
                        // replaced by an empty string before being sent as the adcode param.
                        if (StringUtils.isEmpty(adCode)) {
                            adCode = "";
                        }
                        //车主是否有这项权限
                        String url = ApiUrls.driverSwitchRightUrl;
                        // The type param selects which switch the server reports for this adcode.
                        // This branch repeats the l1 case of onClick with the same type code and
                        // the same targets.
                        PostRequest<SwitchModel> request = OkGo.<SwitchModel>post(url)
                                .params("type", "11")
                                .params("adcode", adCode);

                        request.execute(new ApiCallback<SwitchModel>(getActivity(), false) {
                            @Override
                            public void onSuccess(Response<SwitchModel> response) {
                                super.onSuccess(response);

                                // The status also overwrites the application-wide
                                // MyApplication.debugMode flag, so other readers see the latest
                                // answer. Status "1" opens the standards list; any other status
                                // opens price details for the current city.
                                MyApplication.debugMode = response.body().getStatus().equals("1");//true:全围栏
                                if (MyApplication.debugMode) {//1全围栏
                                    Intent intent = new Intent(getContext(), StanderListActivity.class);
                                    startActivity(intent);
                                } else {//2部分
                                    Intent intent = new Intent(getContext(), PriceDetailsActivity.class);
                                    // The extras take the adcode and city straight from the
                                    // location info, not the emptied local copy.
                                    intent.putExtra("adcode", MyApplication.getLocationInfo().getAdCode());
                                    intent.putExtra("name", MyApplication.getLocationInfo().getCity());
                                    startActivity(intent);
                                }
                            }

                        });
                    } else if (((MeModel) menuItems.get(position)).getId() == 1) {
                        // openSpreadPage runs its own eligibility request and may first ask the
                        // driver for a name.
                        openSpreadPage();
                    } else if (((MeModel) menuItems.get(position)).getId() == 2) {
                        // Shares from a url and reports through the shared shareListener, whose
                        // type is whatever was last set by a popup button.
                        ShareUtils.shareFromUrl(getContext(), ApiUrls.shareImageUrl, shareListener);
                    } else if (((MeModel) menuItems.get(position)).getId() == 7) {
                        String adCode = MyApplication.getLocationInfo().getAdCode();
                        if (StringUtils.isEmpty(adCode)) {
                            adCode = "";
                        }
                        // The spinner is dismissed in onFinish.
                        showProgress();

                        String url = ApiUrls.driverSwitchRightUrl;
                        PostRequest<SwitchModel> request = OkGo.<SwitchModel>post(url)
                                .params("type", "15")
                                .params("adcode", adCode);
                        // A status of "1" becomes the boolean status extra. This branch opens
                        // ShareActivity with type "15", while id 3 opens ShareActivity1 with type
                        // "8".
                        request.execute(new ApiCallback<SwitchModel>(getActivity(), false) {
                            @Override
                            public void onSuccess(Response<SwitchModel> response) {
                                super.onSuccess(response);
                                dismissProgress();
                                boolean isOpen = response.body().getStatus().equals("1");
                                Intent intent = new Intent(getActivity(), ShareActivity.class);
                                intent.putExtra("status", isOpen);
                                intent.putExtra("is_signing", isSigning);
                                startActivity(intent);
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                dismissProgress();
                            }
                        });
                    } else if (((MeModel) menuItems.get(position)).getId() == 3) {
                        String adCode = MyApplication.getLocationInfo().getAdCode();
                        if (StringUtils.isEmpty(adCode)) {
                            adCode = "";
                        }
                        //车主是否有这项权限
                        showProgress();
                        String url = ApiUrls.driverSwitchRightUrl;
                        PostRequest<SwitchModel> request = OkGo.<SwitchModel>post(url)
                                .params("type", "8")
                                .params("adcode", adCode);
                        // Same flow as the id 7 branch, but with type "8" and ShareActivity1 as
                        // the target. It repeats the l3 case of onClick.
                        request.execute(new ApiCallback<SwitchModel>(getActivity(), false) {
                            @Override
                            public void onSuccess(Response<SwitchModel> response) {
                                super.onSuccess(response);
                                dismissProgress();
                                boolean isOpen = response.body().getStatus().equals("1");
                                Intent intent = new Intent(getActivity(), ShareActivity1.class);
                                intent.putExtra("status", isOpen);
                                intent.putExtra("is_signing", isSigning);
                                startActivity(intent);
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                dismissProgress();
                            }
                        });
                    } else if (((MeModel) menuItems.get(position)).getId() == 4) {
                        // Contact center, settings and check times open directly, with no
                        // permission request.
                        startActivity(new Intent(getContext(), ContactCenterActivity.class));
                    } else if (((MeModel) menuItems.get(position)).getId() == 6) {
                        startActivity(new Intent(getContext(), SettingActivity.class));
                    } else if (((MeModel) menuItems.get(position)).getId() == 5) {
                        startActivity(new Intent(getContext(), CheckTimesActivity.class));
                    }

                }

            }
        });

        // Opened for result 24, so a RESULT_OK return reloads the profile through
        // onActivityResult.
        mMeRouteLl.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // 我的路线
                startActivityForResult(new Intent(getActivity(), MyRouteActivity.class), 24);
            }
        });

        mMeAccountLl.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // 我的钱包 动态跳转是否开通过钱包
                Intent walletIntent = new Intent(getActivity(), WalletNoEntActivity.class);
                // isWalletOpen holds the last value passed to setCheckTimesVisible and is false
                // until that method is first called.
                walletIntent.putExtra("isOpen", isWalletOpen);
                // Request code 24 makes a RESULT_OK return from the wallet refresh the balance
                // shown in mMeAccountTv.
                startActivityForResult(walletIntent, 24);

            }
        });
        me_coupons_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Started without a result, so coming back from the coupon list does not reload
                // anything.
                Intent intent = new Intent(getActivity(), MyCouponActivity.class);
                startActivity(intent);
            }
        });
        // All pull gestures are switched off. The listener below would still reload user info if a
        // refresh fired, and loadUserInfo always calls finishRefresh(0) in its onFinish.
        mSwipeRefresh.setEnabled(false);
        mSwipeRefresh.setEnableLoadMore(false);
        mSwipeRefresh.setEnableRefresh(false);
        mSwipeRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadUserInfo();
            }
        });
    }

    /**
     * Inflates a new share sheet and PopupWindow on each call and wires its two share buttons and
     * its cancel button. It dims the host window to 0.4 alpha right away, before the caller shows
     * the popup, and the dismiss listener sets alpha back to 1.
     */
    private void showSharePopup() {

        shareView = View.inflate(getActivity(), R.layout.share_view, null);
        LinearLayout share_wx = shareView.findViewById(R.id.share_wx);
        LinearLayout share_pyq = shareView.findViewById(R.id.share_pyq);
        TextView cancel = shareView.findViewById(R.id.cancel);
        share_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The adcode here comes from the "AdCode" cache entry, with "" as the default,
                // rather than from MyApplication's location info.
                String adCode = (String) CacheUtils.get(getActivity(), "AdCode", "");
                // Asks shareImageUrl for an image with shareType "1". Only after the response
                // arrives is the listener type set, the popup dismissed and the returned pic
                // shared to WEIXIN.
                PostRequest<ShareModel> stringPostRequest = OkGo.<ShareModel>post(ApiUrls.shareImageUrl)
                        .params("shareType", "1")
                        .params("adcode", adCode);
                stringPostRequest.execute(new ApiCallback<ShareModel>(getActivity(), false) {
                    @Override
                    public void onSuccess(Response<ShareModel> response) {
                        // Setting the type on the shared listener lets onResult report which
                        // channel was used to shareSuccessUrl.
                        shareListener.setType("1");
                        sharePopup.dismiss();
                        ShareUtils.shareImage(getActivity(), SHARE_MEDIA.WEIXIN, response.body().getPic(), shareListener);
                    }
                });

            }
        });

        share_pyq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String adCode = (String) CacheUtils.get(getActivity(), "AdCode", "");
                PostRequest<ShareModel> stringPostRequest = OkGo.<ShareModel>post(ApiUrls.shareImageUrl)
                        .params("shareType", "2")
                        .params("adcode", adCode);
                stringPostRequest.execute(new ApiCallback<ShareModel>(getActivity(), false) {
                    @Override
                    public void onSuccess(Response<ShareModel> response) {
                        // Same order of steps as the WeChat button, with shareType and listener
                        // type "2" and WEIXIN_CIRCLE as the target.
                        shareListener.setType("2");
                        sharePopup.dismiss();
                        ShareUtils.shareImage(getContext(), SHARE_MEDIA.WEIXIN_CIRCLE, response.body().getPic(), shareListener);
                    }
                });

            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing through any path runs the dismiss listener, so the window alpha is
                // restored on cancel too.
                sharePopup.dismiss();
            }
        });

        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 0.4f;
        getActivity().getWindow().setAttributes(lp);

        sharePopup = new PopupWindow(shareView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable, so the popup takes input focus while it is shown.
        sharePopup.setFocusable(true);

        sharePopup.setAnimationStyle(R.style.MyDialogBottom);
        sharePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Reads the current window attributes again instead of reusing the earlier lp,
                // then resets only the alpha.
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
            }
        });

    }

    /**
     * A single listener instance is shared by every share path. The popup buttons set its type
     * before sharing, and onResult sends that type with the success report.
     */
    ShareUtils.ShareListener shareListener = new ShareUtils.ShareListener() {

        @Override
        public void onStart(SHARE_MEDIA media) {
            // Progress is shown when sharing starts and closed by onError, by onCancel, or after
            // the success report finishes.
            showProgress();
        }

        @Override
        public void onResult(SHARE_MEDIA media) {
            // The share spinner is closed and a new one opened so that the report request is
            // covered. That one is closed in the request's onFinish.
            dismissProgress();
            showProgress();
            String adCode = (String) CacheUtils.get(getContext(), "AdCode", "");
            final String url = ApiUrls.shareSuccessUrl;
            // Posts the share type and the cached adcode to shareSuccessUrl. The toast appears
            // only when this report succeeds.
            PostRequest<List<String>> postRequest = OkGo.<List<String>>post(url)
                    .params("type", getType())
                    .params("adcode", adCode);
            postRequest.execute(new ApiCallback<List<String>>(getActivity(), false) {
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
        public void onError(SHARE_MEDIA media, Throwable throwable) {
            dismissProgress();
        }

        @Override
        public void onCancel(SHARE_MEDIA media) {
            dismissProgress();
        }
    };

    /**
     * Row taps are dispatched by view id. The l1, l3 and l4 cases use the same type codes and
     * targets as menu ids 0, 3 and 7.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.l1:
                // 收费标准不进行判断
                String adCode = MyApplication.getLocationInfo().getAdCode();
                if (StringUtils.isEmpty(adCode)) {
                    adCode = "";
                }
                //车主是否有这项权限
                String url = ApiUrls.driverSwitchRightUrl;
                PostRequest<SwitchModel> request = OkGo.<SwitchModel>post(url)
                        .params("type", "11")
                        .params("adcode", adCode);

                request.execute(new ApiCallback<SwitchModel>(getActivity(), false) {
                    @Override
                    public void onSuccess(Response<SwitchModel> response) {
                        super.onSuccess(response);
                        MyApplication.debugMode = response.body().getStatus().equals("1");//true:全围栏
                        if (MyApplication.debugMode) {//1全围栏
                            Intent intent = new Intent(getContext(), StanderListActivity.class);
                            startActivity(intent);
                        } else {//2部分
                            Intent intent = new Intent(getContext(), PriceDetailsActivity.class);
                            intent.putExtra("adcode", MyApplication.getLocationInfo().getAdCode());
                            intent.putExtra("name", MyApplication.getLocationInfo().getCity());
                            startActivity(intent);
                        }
                    }
                });
                break;

            case R.id.l2:
                openSpreadPage();
                break;
            // Sends type "8" and opens ShareActivity1 with the status and signing extras. The
            // spinner is closed in both onSuccess and onFinish.
            case R.id.l3:
                String adCode_pro = MyApplication.getLocationInfo().getAdCode();
                if (StringUtils.isEmpty(adCode_pro)) {
                    adCode_pro = "";
                }
                showProgress();
                //车主是否有这项权限
                String url_pro = ApiUrls.driverSwitchRightUrl;
                PostRequest<SwitchModel> postRequest = OkGo.<SwitchModel>post(url_pro)
                        .params("type", "8")
                        .params("adcode", adCode_pro);
                postRequest.execute(new ApiCallback<SwitchModel>(getActivity(), false) {
                    @Override
                    public void onSuccess(Response<SwitchModel> response) {
                        super.onSuccess(response);
                        dismissProgress();
                        boolean isOpen = response.body().getStatus().equals("1");
                        Intent intent = new Intent(getActivity(), ShareActivity1.class);
                        intent.putExtra("status", isOpen);
                        intent.putExtra("is_signing", isSigning);
                        startActivity(intent);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissProgress();
                    }
                });
                break;
            case R.id.l4:
                // Sends type "15" and opens ShareActivity, following the same steps as the l3
                // case.
                String adCode_choucheng = MyApplication.getLocationInfo().getAdCode();
                if (StringUtils.isEmpty(adCode_choucheng)) {
                    adCode_choucheng = "";
                }
                showProgress();
                String url_choucheng = ApiUrls.driverSwitchRightUrl;
                PostRequest<SwitchModel> request_choucheng = OkGo.<SwitchModel>post(url_choucheng)
                        .params("type", "15")
                        .params("adcode", adCode_choucheng);
                request_choucheng.execute(new ApiCallback<SwitchModel>(getActivity(), false) {
                    @Override
                    public void onSuccess(Response<SwitchModel> response) {
                        super.onSuccess(response);
                        dismissProgress();
                        boolean isOpen = response.body().getStatus().equals("1");
                        Intent intent = new Intent(getActivity(), ShareActivity.class);
                        intent.putExtra("status", isOpen);
                        intent.putExtra("is_signing", isSigning);
                        startActivity(intent);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissProgress();
                    }
                });
                break;
            case R.id.l5:
                startActivity(new Intent(getContext(), ContactCenterActivity.class));
                break;
            case R.id.l6:
                startActivity(new Intent(getContext(), CheckTimesActivity.class));
                break;
            case R.id.l7:
                startActivity(new Intent(getContext(), SettingActivity.class));
                break;
            case R.id.l8:
                // outActivityData comes from loadMeInfo. A tap before that response arrives, or
                // after it failed, shows a toast and stops.
                if (outActivityData == null) {
                    ToastUtils.showToastOnUiThread(getActivity(), "请重新获取数据");
                    return;
                }
                Intent intent = new Intent(getContext(), RateOfProgress2.class);//百分比跳转
                intent.putExtra("act_model", outActivityData);
                startActivity(intent);
                break;
            case R.id.l9:
                // driverType is "0" until loadMeInfo's switch response stores it. The value "3"
                // opens the invite list for result 121, which reloads on RESULT_OK; anything else
                // opens HyActivity without a result.
                if (driverType.equals("3")) {
                    startActivityForResult(new Intent(getContext(), EntInviteListActivity.class), 121);
                } else {
                    startActivity(new Intent(getContext(), HyActivity.class));
                }
                break;
            case R.id.l10:
                // Request code 24 routes a RESULT_OK return to loadUserInfo.
                startActivityForResult(new Intent(getContext(), ApplyActivity.class), 24);
                break;
            case R.id.l11:
                // showPerfectInfo is still null here if the type "3" switch response has not
                // arrived yet.
                startActivityForResult(new Intent(getContext(), AddInfoActivity.class).putExtra("is_show_info", showPerfectInfo), 24);
                break;
        }
    }

    /**
     * Checks spread eligibility at checkUrl behind a spinner that onFinish closes. When is_agree
     * is "0", a dialog must collect a name first; any other value goes straight to SpreadActivity
     * with the check response.
     */
    private void openSpreadPage() {
        showProgress();
        OkGo.<ActCheckModel>post(ApiUrls.checkUrl)
                .execute(new ApiCallback<ActCheckModel>(getActivity(), false) {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissProgress();
                    }

                    @Override
                    public void onSuccess(final Response<ActCheckModel> response) {
                        super.onSuccess(response);
                        if (response.body().getIs_agree().equals("0")) {
                            // 需要补充信息
                            final ShowCompleteSpreadInfo dialog = new ShowCompleteSpreadInfo(getActivity(), response.body().getMobile(), response.body().getName());
                            dialog.setDialogConfirmClick(new ShowCompleteSpreadInfo.DialogConfirmClick() {
                                @Override
                                public void confirm(String name, String account) {
                                    // 车贴推广
                                    OkGo.<List<String>>post(ApiUrls.exitNameUrl)
                                            .params("name", name)
                                            .execute(new ApiCallback<List<String>>(getActivity(), false) {
                                                @Override
                                                public void onSuccess(Response<List<String>> nameResponse) {
                                                    super.onSuccess(nameResponse);
                                                    dialog.dismiss();
                                                    Intent intent = new Intent(getContext(), SpreadActivity.class);
                                                    intent.putExtra("data", (Serializable) response.body());
                                                    startActivity(intent);
                                                }

                                            });

                                }
                            });
                            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {

                                }
                            });
                            dialog.show();
                        } else {
                            Intent intent = new Intent(getContext(), SpreadActivity.class);
                            intent.putExtra("data", response.body());
                            startActivity(intent);
                        }
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes lead to the same reload. Any result other than RESULT_OK, such as a
        // back press, leaves the screen unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 24) {
                loadUserInfo();
            } else if (requestCode == 121) {
                loadUserInfo();
            }
        }
    }

    @Override
    protected void loadData2() {
        refreshData();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Copied from the user-info response; "-1" until the first successful load.
     */
    String isEntDriver = "-1";

    /**
     * Fires two independent requests without waiting between them, so their responses can arrive
     * in either order.
     */
    private void loadMeInfo() {

        // Activity data is stored for the l8 click. This request's onFinish calls dismissProgress
        // whether it succeeded or failed.
        OkGo.<OutActivityDataModel>post(ApiUrls.activityDataUrl)
                .params("adcode", MyApplication.getLocationInfo().getAdCode())
                .execute(new ApiCallback<OutActivityDataModel>(getActivity(), false) {

                    @Override
                    public void onSuccess(Response<OutActivityDataModel> response) {
                        super.onSuccess(response);
                        outActivityData = response.body();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissProgress();
                    }
                });

        String adCode = MyApplication.getLocationInfo().getAdCode();
        if (StringUtils.isEmpty(adCode)) {
            adCode = "";
        }
        // The spinner is shown here for the type "3" switch request and dismissed in its
        // onSuccess.
        showProgress();
        String url = ApiUrls.driverSwitchRightUrl;
        PostRequest<SwitchModel> request = OkGo.<SwitchModel>post(url)
                .params("type", "3")
                .params("adcode", adCode);
        request.execute(new ApiCallback<SwitchModel>(getActivity(), false) {
            @Override
            public void onSuccess(Response<SwitchModel> response) {
                super.onSuccess(response);
                dismissProgress();
                // Each flag string toggles one view: showPerfectInfo "0" hides l11, showMyEnt "1"
                // shows l9, showApplyEnt "1" shows l10, and hasNew "1" shows the dot.
                showPerfectInfo = response.body().getShowPerfectInfo();
                if (showPerfectInfo.equals("0")) {
                    l11.setVisibility(View.GONE);
                } else {
                    l11.setVisibility(View.VISIBLE);
                }
                if (response.body().getShowMyEnt().equals("1")) {
                    l9.setVisibility(View.VISIBLE);
                } else {
                    l9.setVisibility(View.GONE);
                }
                if (response.body().getShowApplyEnt().equals("1")) {
                    l10.setVisibility(View.VISIBLE);
                } else {
                    l10.setVisibility(View.GONE);
                }
                hasNew = response.body().getHasNew();
                if (hasNew.equals("1")) {
                    me_dot.setVisibility(View.VISIBLE);
                } else {
                    me_dot.setVisibility(View.GONE);
                }

                // driverType is kept in the field for the l9 click and also cached under the
                // "driverType" key.
                driverType = response.body().getDriver_type();
                CacheUtils.put(getActivity(), "driverType", driverType);
            }

        });
    }

    /**
     * Public so that refreshData, the refresh listener and onActivityResult can all reload.
     * onStart shows progress, and onFinish, which runs after success or failure, ends any refresh
     * and then calls loadMeInfo, so the row flags are refreshed after every profile load.
     */
    public void loadUserInfo() {
        OkGo.<UserInfoModel>post(ApiUrls.infoUrl).execute(new ApiCallback<UserInfoModel>(getContext(), false) {
            @Override
            public void onStart(Request<UserInfoModel, ? extends Request> request) {
                super.onStart(request);
                showProgress();
            }

            @Override
            public void onError(Response<UserInfoModel> response) {
                super.onError(response);
            }

            @Override
            public void onSuccess(final Response<UserInfoModel> response) {
                // Both values are read later by click handlers; isSigning becomes the is_signing
                // extra of the share screens.
                isEntDriver = response.body().getIs_ent_driver();
                isSigning = response.body().getIs_signing();
                CircleImageView civ = rootView.findViewById(R.id.me_head);
                if (StringUtils.isEmpty(response.body().getName())) {
                    // When the name is empty, the name view's right margin is set to 0 and its
                    // previous text is left as it was.
                    RelativeLayout.LayoutParams parms = (RelativeLayout.LayoutParams) mMeName.getLayoutParams();
                    parms.rightMargin = 0;
                    mMeName.setLayoutParams(parms);
                } else {
                    mMeName.setText(response.body().getName());

                }
                String status = response.body().getStatusName();
                mMeStatus.setText(status);
                mMePhone.setText(response.body().getMobile());
                // Falls back to the bundled default head image when pic is empty.
                if (!StringUtils.isEmpty(response.body().getPic()))
                    ImageLoadUtils.loadImageUrl(getActivity(), response.body().getPic(), civ);
                else
                    ImageLoadUtils.loadImageRes(getActivity(), R.drawable.ic_me_default_head, civ);

                // The listener is reattached on every load, so it captures the latest response.
                // personal_status "3" opens UserInfoIndexActivity with that response; any other
                // value first fetches AuthInfo and hands it to PersonInfoActivity2. Both are
                // started for result 24.
                rootView.findViewById(R.id.me_status).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent;
                        if (response.body().getPersonal_status().equals("3")) {
                            intent = new Intent(getActivity(), UserInfoIndexActivity.class);//零散车主首页
                            intent.putExtra("data", (Serializable) response.body());
                            startActivityForResult(intent, 24);
                        } else {
                            OkGo.<AuthInfo>post(ApiUrls.getAuthInfoUrl).execute(new ApiCallback<AuthInfo>(getActivity(), false) {
                                @Override
                                public void onStart(Request<AuthInfo, ? extends Request> request) {
                                    super.onStart(request);
                                    showProgress();
                                }

                                @Override
                                public void onSuccess(Response<AuthInfo> infoResponse) {
                                    Intent intent = new Intent(getActivity(), PersonInfoActivity2.class);//车主基本信息
                                    intent.putExtra("data", infoResponse.body());
                                    startActivityForResult(intent, 24);
                                }

                                @Override
                                public void onFinish() {
                                    super.onFinish();
                                    dismissProgress();
                                }
                            });
                        }
                    }
                });
                // Same routing as the status tap, attached to the user-info area.
                rootView.findViewById(R.id.me_user_info).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent;
                        if (response.body().getPersonal_status().equals("3")) {
                            intent = new Intent(getActivity(), UserInfoIndexActivity.class);//零散车主首页
                            intent.putExtra("data", (Serializable) response.body());
                            startActivityForResult(intent, 24);
                        } else {
                            OkGo.<AuthInfo>post(ApiUrls.getAuthInfoUrl).execute(new ApiCallback<AuthInfo>(getActivity(), false) {
                                @Override
                                public void onStart(Request<AuthInfo, ? extends Request> request) {
                                    super.onStart(request);
                                    showProgress();
                                }

                                @Override
                                public void onSuccess(Response<AuthInfo> infoResponse) {
                                    Intent intent = new Intent(getActivity(), PersonInfoActivity2.class);//车主基本信息
                                    intent.putExtra("data", infoResponse.body());
                                    startActivityForResult(intent, 24);
                                }

                                @Override
                                public void onFinish() {
                                    super.onFinish();
                                    dismissProgress();
                                }
                            });
                        }
                    }
                });
                // Account fields are cached by key for other screens to read, and the bank_account
                // entry is filled from getName().
                CacheUtils.put(getActivity(), "is_password", response.body().getIs_password());
                CacheUtils.put(getActivity(), "bank_name", response.body().getBank_name());
                CacheUtils.put(getActivity(), "bank_address", response.body().getBank_address());
                CacheUtils.put(getActivity(), "bank_branch", response.body().getBank_branch());
                CacheUtils.put(getActivity(), "bank_account", response.body().getName());
                CacheUtils.put(getActivity(), "bank_card", response.body().getBank_card());
                CacheUtils.put(getActivity(), "mobile", response.body().getMobile());
                CacheUtils.put(getActivity(), "cartype", response.body().getType());
                // The balance goes through StringUtils.formatMoney; the coupon and route counts
                // are shown exactly as the server sent them.
                mMeAccountTv.setText(StringUtils.formatMoney(response.body().getMoney()));
                mMeCouponsTv.setText(response.body().getNum());
                mMeRouteTv.setText(response.body().getPath_count());
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // finishRefresh(0) ends a refresh animation without delay and is called even when
                // no refresh is running.
                mSwipeRefresh.finishRefresh(0);
                loadMeInfo();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_me;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    public static MeFragment newInstance() {
        // The arguments bundle is empty; the fragment's state comes entirely from its network
        // loads.
        Bundle args = new Bundle();

        MeFragment fragment = new MeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void refreshData() {
        // Returns without loading when the activity is gone or destroyed, or before the root view
        // exists, since the loads write into views.
        if (getActivity() == null || getActivity().isDestroyed()) {
            return;
        }
        if (rootView == null) {
            return;
        }
        if (needWhiteStatus) {
            ((MainSijiActivity) getActivity()).setStatusBarColor2(R.color.colorWhite);
        }
        loadUserInfo();
    }

    private boolean isWalletOpen = false;

    /**
     * Besides the rows, this records isWalletOpen, which the wallet tap passes as the isOpen
     * extra.
     */
    public void setCheckTimesVisible(boolean visible) {
        if (rootView == null) {
            return;
        }
        isWalletOpen = visible;
        if (visible) {//查看次数显示
            l6.setVisibility(View.VISIBLE);
            // The contains check prevents a second copy when the method is called with true twice
            // in a row.
            if (menuItems.contains(checkTimesModel)) {
                return;
            }
            // With the six initial items the size is 6, so the entry goes to index 5, just before
            // settings, which moves to index 6.
            menuItems.add(menuItems.size() - 1, checkTimesModel);
            adapter.notifyDataSetChanged();
        } else {
            l6.setVisibility(View.GONE);
            // When the entry is absent, remove returns false and the list stays unchanged.
            menuItems.remove(checkTimesModel);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Toggles l8 only. The data its click needs comes separately from loadMeInfo.
     */
    public void setRateVisible(boolean visible) {
        if (rootView == null) {
            return;
        }
        if (visible) {
            l8.setVisibility(View.VISIBLE);
        } else {
            l8.setVisibility(View.GONE);
        }
    }

    /**
     * A Serializable holder with a single package-visible url string.
     */
    public class SignUrl implements java.io.Serializable {
        String url;
    }

    /**
     * driverType stays "0" and hasNew stays "0" until loadMeInfo's switch response replaces them.
     */
    private String driverType = "0";
    private String hasNew = "0";


    public void loadCouponVisibility() {
        // Does nothing before the root view exists. The coupon row is shown only when is_show
        // equals "1".
        if (rootView == null) return;
        OkGo.<CouponShowInfo>post(ApiUrls.homeVoucherIsShowUrl)
                .execute(new ApiCallback<CouponShowInfo>(getActivity(), false) {
                    @Override
                    public void onSuccess(Response<CouponShowInfo> response) {
                        super.onSuccess(response);
                        if (response.body().is_show.equals("1")) {
                            me_coupons_ll.setVisibility(View.VISIBLE);
                        } else {
                            me_coupons_ll.setVisibility(View.GONE);
                        }
                    }

                });
    }

    /**
     * Response shape for the coupon visibility request: a single is_show string.
     */
    private class CouponShowInfo implements java.io.Serializable {
        String is_show;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only logs each visibility change; reloading happens through loadData2 and refreshData.
        LogUtils.e("isShow==" + isVisibleToUser);
    }
}
