/*
 * Builds a share-and-earn screen: a QR code for the current user's share link is drawn with a logo
 * in its centre, two tabs switch between a list of earnings from invited users and a ranking
 * table, and a share button posts a composed poster image to the WEIXIN or WEIXIN_CIRCLE
 * platforms. initData wires every view and listener, builds the QR bitmap, and then fires one
 * network request whose callback fills the totals, the rule text and both lists. The lists are
 * fields shared with their adapters, so the callback only appends to them and notifies. Image
 * composition always goes through overlayBitmap, which centres a scaled foreground over a
 * background, and the share popup is rebuilt on each press of the share button.
 */
package sybeto.siji.ui.main.me;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.lansabex.core.callback.ApiCallback;
import cn.lansabex.core.utils.CacheUtils;
import cn.lansabex.core.utils.DensityUtils;
import cn.lansabex.core.utils.ImageLoader;
import cn.lansabex.core.utils.StringUtils;

import com.apkfuns.logutils.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sybeto.siji.R;
import sybeto.siji.base.BasePresenter;
import sybeto.siji.base.BaseActivity;
import sybeto.siji.model.ShareModel;
import sybeto.siji.utils.ApiUrls;
import sybeto.siji.utils.DialogUtils;

/**
 * Screen state lives in fields because anonymous listeners created in initData read them long
 * after initData returns.
 */
public class ShareActivity extends BaseActivity {

    TextView rightTabText;
    TextView leftTabText;
    RecyclerView earnListView;
    LinearLayout shareTopLayout;
    /**
     * Poster background that the QR code is placed onto when a share image is composed.
     */
    Bitmap wxShareImage;
    Bitmap logoBitmap;
    /**
     * Composed poster: the share background with the logo-stamped QR code centred at 62% of its
     * width.
     */
    Bitmap shareBitmap;
    /**
     * Plain black-and-white QR code of the share link, before any logo is drawn over it.
     */
    Bitmap qrBitmap;
    PopupWindow sharePopup;
    View shareView;
    /**
     * Signing flag from the launching intent; the value "1" unlocks the QR code and sharing, and
     * it is dereferenced without a null check, so the intent must carry it.
     */
    String isSigning;
    /**
     * Rule text from the server response, shown by the rule dialog; it stays null until the
     * request succeeds.
     */
    String rule;
    TextView centerText2;
    ImageView backButton;
    TextView rankFooterText;
    private NestedScrollView scrollView;
    private FrameLayout qrCodeBackground;
    private ImageView qrCodeImage;
    private ImageView contractButton;
    private LinearLayout titleLayout2;
    private FrameLayout leftTab;
    private FrameLayout rightTab;
    private ImageView leftArrow;
    private ImageView rightArrow;
    private FrameLayout rankContainer;
    private RecyclerView rankListView;
    private ImageView ruleImage;
    private LinearLayout bottomLayout;
    private TextView shareEarnButton;
    private ImageView bannerImage;
    private BaseQuickAdapter earnAdapter;
    private BaseQuickAdapter rankAdapter;
    /**
     * Backing list of the earnings adapter; the adapter holds this same list, so items are
     * appended here and then notified rather than reassigned.
     */
    private List<ShareModel.ShareItem> shareItems = new ArrayList<>();
    /**
     * Backing list of the ranking adapter; index 0 is a header row added in initData, so server
     * rows start at index 1.
     */
    private List<ShareModel.RankItem> rankItems = new ArrayList<>();
    private int pageIndex = 1;
    @Override
    public int getLayoutId() {
        return R.layout.activity_share;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initData() {

        //排行榜底部提示文字
        rankFooterText = new TextView(this);
        rankFooterText.setGravity(Gravity.CENTER);
        rankFooterText.setTextColor(Color.parseColor("#FF6820"));
        rankFooterText.setTextSize(12);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int defaultMargin = DensityUtils.dp2px(this, 28);
        // Pushes the footer 28 dp below the last ranking row; dp2px turns dp into device pixels.
        layoutParams.setMargins(0, defaultMargin, 0, 0);
        rankFooterText.setLayoutParams(layoutParams);

        setTranslucentStatusBar();
        // Header row with column labels; bindRankItem styles position 0 as a header, so this must
        // stay the first item.
        rankItems.add(new ShareModel.RankItem("用户", "电话", "金额"));
        contractButton = (ImageView)findViewById(R.id.go_qianyue);
        contractButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Non-cancelable, so the dialog closes only through its two buttons; the positive
                // button dials the same number it shows.
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                builder.setTitle("您正在联系示例平台客服");
                builder.setMessage("400-000-0000");
                builder.setCancelable(false);
                builder.setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callPhone("400-000-0000");
                    }
                });
                builder.setNegativeButton("取消", null);
                builder.show();
            }
        });
        centerText2 = (TextView)findViewById(R.id.center_txt);
        backButton = (ImageView)findViewById(R.id.left_img_back);
        titleLayout2 = (LinearLayout)findViewById(R.id.title_layout);
        shareTopLayout = (LinearLayout)findViewById(R.id.share_top);
        rankContainer = (FrameLayout)findViewById(R.id.rv_fl);
        leftTabText = (TextView)findViewById(R.id.left_tv);
        rightTabText = (TextView)findViewById(R.id.right_tv);
        leftTab = (FrameLayout) findViewById(R.id.left);
        rightTab = (FrameLayout) findViewById(R.id.right);
        leftArrow = (ImageView) findViewById(R.id.left_sanjiao);
        rightArrow = (ImageView) findViewById(R.id.right_sanjiao);
        Intent intent = getIntent();
       // Sharing availability from the caller; false disables the share button and hides the QR
       // code at the end of initData.
       final boolean status = intent.getBooleanExtra("status", false);
        isSigning = intent.getStringExtra("is_signing");
        rankListView = (RecyclerView) findViewById(R.id.rank_list_rv);
        scrollView = (NestedScrollView) findViewById(R.id.scrollView);
        ruleImage = (ImageView) findViewById(R.id.rule_iv);
        bottomLayout = (LinearLayout) findViewById(R.id.bottom);
        bannerImage = (ImageView) findViewById(R.id.banner);

        // Sizes the R.id.ll view to the status bar height so it fills the space under the
        // translucent status bar set above.
        FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.getStatusBarHeight(this));
        findViewById(R.id.ll).setLayoutParams(layoutParams1);

        findViewById(R.id.left_img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ruleImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.showShareRuleDialog(context, rule, "");
            }
        });

        // The user id cached on this device becomes the id query parameter of the share link
        // encoded in the QR code.
        String user_id = (String) CacheUtils.get(context, "user_id", "");
        // QR side is 200 dp converted to pixels, and the code is square, so width and height use
        // the same value.
        int qr_size = DensityUtils.dp2px(context, 200);
        // If encoding throws, createQrCode returns null, overlayBitmap then returns null, and the
        // image view ends up empty.
        qrBitmap = createQrCode(ApiUrls.editShareUrl +"?id="+user_id, qr_size, qr_size);
        qrCodeImage = (ImageView) findViewById(R.id.QRCode);
        qrCodeBackground = (FrameLayout) findViewById(R.id.QRCode_bg);
        Bitmap logo_bm = ((BitmapDrawable) getResources().getDrawable(R.drawable.ic_share_logo)).getBitmap();
        // Stamps the logo onto the QR code at 28% of the code's width; with a 200-pixel code the
        // logo is drawn about 56 pixels wide.
        qrCodeImage.setImageBitmap(overlayBitmap(qrBitmap, logo_bm, 0.28));
        wxShareImage = ((BitmapDrawable) getResources().getDrawable(R.drawable.wx_share_img)).getBitmap();

        shareEarnButton = (TextView) findViewById(R.id.shareEarn);
        // Earnings tab: shows the earnings list and the summary block, hides the ranking
        // container, and moves the red tab background and arrow to the left tab.
        leftTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leftArrow.setVisibility(View.VISIBLE);
                rightArrow.setVisibility(View.GONE);
                rankContainer.setVisibility(View.GONE);
                earnListView.setVisibility(View.VISIBLE);
                leftTabText.setBackgroundResource(R.drawable.share_tab_red);
                // Resource id 0 clears the background, so only one tab carries the red highlight
                // at a time.
                rightTabText.setBackgroundResource(0);
                shareTopLayout.setVisibility(View.VISIBLE);
            }
        });

        // Ranking tab: the exact mirror of the earnings tab, also hiding the summary block above
        // the lists.
        rightTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leftArrow.setVisibility(View.GONE);
                rightArrow.setVisibility(View.VISIBLE);
                rankContainer.setVisibility(View.VISIBLE);
                earnListView.setVisibility(View.GONE);
                shareTopLayout.setVisibility(View.GONE);
                rightTabText.setBackgroundResource(R.drawable.share_tab_red);
                leftTabText.setBackgroundResource(0);
            }
        });

        shareEarnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without signing, the button only explains the rule and offers a way to contact
                // support instead of sharing.
                if (!isSigning.equals("1")) {
                    DialogUtils.showTipChoiceDialog(ShareActivity.this, "此活动需签约后才可享受抽成哦~", "去签约", new DialogUtils.SelectCallback() {

                        @Override
                        public void onSelect(int index) {
                            // Index 0 is taken as the dismiss choice and does nothing; any other
                            // index opens the call dialog.
                            if (index == 0) {
                                return;
                            }
                            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                            builder.setTitle("您正在联系示例平台客服");
                            builder.setMessage("400-000-0000");
                            builder.setCancelable(false);
                            builder.setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    callPhone("400-000-0000");
                                }
                            });
                            builder.setNegativeButton("取消", null);
                            builder.show();
                        }
                    });
                } else {
                    // The back button and the share button are hidden while the poster bitmap is
                    // composed and the popup is shown, then made visible again right after.
                    findViewById(R.id.left_img_back).setVisibility(View.GONE);
                    findViewById(R.id.shareEarn).setVisibility(View.GONE);
                    logoBitmap = ((BitmapDrawable)getResources().getDrawable(R.drawable.ic_share_logo)).getBitmap();
                    // Nested composition: first the logo goes onto the QR code at 28%, then that
                    // result is centred on the share background at 62% of its width.
                    shareBitmap = overlayBitmap(wxShareImage, overlayBitmap(qrBitmap, logoBitmap, 0.28),0.62);


                    // Must run before showAtLocation because it creates both shareView and
                    // sharePopup, and each call replaces them with new instances.
                    createCropOptions();
                    sharePopup.showAtLocation(shareView, Gravity.BOTTOM, 0, 0);
                    findViewById(R.id.left_img_back).setVisibility(View.VISIBLE);
                    findViewById(R.id.shareEarn).setVisibility(View.VISIBLE);
                }
            }
        });

        // Listeners above use earnListView only when clicked, which is after this assignment has
        // run.
        earnListView = (RecyclerView) findViewById(R.id.earnList);
        // Keeps the list from taking focus inside the NestedScrollView, so the page is not
        // scrolled to the list when it lays out.
        earnListView.setFocusable(false);
        earnListView.setLayoutManager(new LinearLayoutManager((context)));
        // Each row is bound from the shared shareItems list; convert delegates to bindShareItem.
        earnAdapter = new BaseQuickAdapter<ShareModel.ShareItem, BaseViewHolder>(R.layout.item_share_earn, shareItems) {


            @Override
            protected void convert(BaseViewHolder base, ShareModel.ShareItem item) {
                bindShareItem(base, item);
            }

            protected void bindShareItem(BaseViewHolder baseViewHolder, ShareModel.ShareItem item) {
                // The rank number is the adapter position plus one, so the first row shows 1.
                baseViewHolder.setText(R.id.num, (baseViewHolder.getAdapterPosition() + 1) + "");
                baseViewHolder.setText(R.id.money, item.getTotal() + "元");
                baseViewHolder.setText(R.id.name, item.getMobile());
                baseViewHolder.setText(R.id.time, item.getCreate_time());
                ImageView pic = baseViewHolder.getView(R.id.pic);
                // An empty image URL falls back to the default head drawable so recycled rows
                // never keep the previous row's picture.
                if (StringUtils.isEmpty(item.getImg())) {
                    ImageLoader.load(ShareActivity.this.context, R.drawable.ic_me_default_head, pic);
                } else {
                    ImageLoader.load(ShareActivity.this.context, item.getImg(), pic);
                }
            }
        };
        earnListView.setAdapter(earnAdapter);
        earnAdapter.bindToRecyclerView(earnListView);
        earnAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The clicked row's shipper id is handed to the detail screen; position indexes
                // shareItems directly because this list has no header view.
                Intent intent = new Intent(ShareActivity.this,ShareMingXiActivity.class);
                intent.putExtra("shipper_id",shareItems.get(position).getShipper_id());
                startActivity(intent);
            }
        });
        rankListView.setFocusable(false);
        rankListView.setLayoutManager(new LinearLayoutManager((context)));
        // Ranking rows: row 0 is the label header, rows 1 to 3 get medal icons, and later rows
        // show no icon.
        rankAdapter = new BaseQuickAdapter<ShareModel.RankItem, BaseViewHolder>(R.layout.item_rank_list, rankItems) {


            @Override
            protected void convert(BaseViewHolder base, ShareModel.RankItem item) {
                bindRankItem(base, item);
            }

            protected void bindRankItem(BaseViewHolder base, ShareModel.RankItem item) {
                ImageView imageView = base.getView(R.id.item_rank_iv);
                TextView nametv = base.getView(R.id.item_rank_name);
                TextView photv = base.getView(R.id.item_rank_phone);
                TextView moneytv = base.getView(R.id.item_rank_money);
                // Colours, sizes and icon visibility are reset on every bind because recycled rows
                // may still carry header or medal styling.
                nametv.setTextColor(Color.parseColor("#333333"));
                photv.setTextColor(Color.parseColor("#333333"));
                moneytv.setTextColor(Color.parseColor("#333333"));

                LogUtils.e("=======show===" + item.getName());
                base.setText(R.id.item_rank_name, item.getName());
                base.setText(R.id.item_rank_phone, item.getMobile());
                // Money cells get a currency suffix here; the header case below overwrites it with
                // the raw label text.
                base.setText(R.id.item_rank_money, item.getTotal() + "元");
                nametv.setTextSize(14);
                photv.setTextSize(14);
                moneytv.setTextSize(14);
                imageView.setVisibility(View.VISIBLE);
                // With no header views in this adapter, the adapter position equals the index in
                // rankItems, so position 0 is the label row.
                switch (base.getAdapterPosition()) {
                    case 0://标题
                        // INVISIBLE rather than GONE keeps the icon's space, so header text lines
                        // up with the columns below.
                        imageView.setVisibility(View.INVISIBLE);
                        nametv.setTextSize(15);
                        photv.setTextSize(15);
                        moneytv.setTextSize(15);
                        base.setText(R.id.item_rank_money, item.getTotal());
                        nametv.setTextColor(Color.parseColor("#999999"));
                        photv.setTextColor(Color.parseColor("#999999"));
                        moneytv.setTextColor(Color.parseColor("#999999"));
                        break;
                    case 1:

                        nametv.setTextColor(Color.parseColor("#6C35F1"));
                        photv.setTextColor(Color.parseColor("#6C35F1"));
                        moneytv.setTextColor(Color.parseColor("#6C35F1"));
                        // Positions 1, 2 and 3 are the top three server entries, each with its own
                        // medal drawable and the highlight colour.
                        imageView.setImageResource(R.drawable.ic_jin);
                        break;
                    case 2:
                        nametv.setTextColor(Color.parseColor("#6C35F1"));
                        photv.setTextColor(Color.parseColor("#6C35F1"));
                        moneytv.setTextColor(Color.parseColor("#6C35F1"));
                        imageView.setImageResource(R.drawable.ic_yin);
                        break;
                    case 3:
                        nametv.setTextColor(Color.parseColor("#6C35F1"));
                        photv.setTextColor(Color.parseColor("#6C35F1"));
                        moneytv.setTextColor(Color.parseColor("#6C35F1"));
                        imageView.setImageResource(R.drawable.ic_tong);
                        break;
                    default:
                        // Rows below the top three hide the icon but keep its space for alignment.
                        imageView.setVisibility(View.INVISIBLE);
                        break;
                }
            }
        };

        rankListView.setAdapter(rankAdapter);
        rankAdapter.bindToRecyclerView(rankListView);
        View emptyView  = View.inflate(context, R.layout.empty_view, null);
        TextView textView = (TextView) emptyView.findViewById(R.id.text);
        textView.setText("还没有邀请到好友哦~");
        // Title bar starts fully transparent and fades in as the page scrolls.
        titleLayout2.getBackground().setAlpha(0);
        centerText2.setAlpha(0);
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView scrollView, int x, int y, int oldX, int oldY) {
                LogUtils.e("===" + y);
                // The first 50 pixels of scroll fade the title in linearly; for y = 25, scale is
                // 0.5, the background alpha is 127 after truncating 127.5, and the text alpha is
                // 0.5.
                if (y <= 50) {
                    float scale = y * 1.0f / 50;
                    float alpha = 255 * scale;
                    titleLayout2.getBackground().setAlpha((int) alpha);

                    centerText2.setAlpha(scale);
                }
                else{
                    // Past 50 pixels the title is pinned fully opaque, which also covers fast
                    // flings that skip the intermediate values.
                    titleLayout2.getBackground().setAlpha(255);
                    centerText2.setAlpha(1);
                }
            }
        });
        // Unsigned users see a placeholder background instead of the QR code.
        if(!isSigning.equals("1"))
        {
            qrCodeBackground.setBackgroundResource(R.drawable.ic_qr_null_bg);
            qrCodeImage.setVisibility(View.GONE);
        }
        // The data request starts only after both adapters exist, since its callback notifies
        // them.
        createNoCropOptions();
        // A false status ends sharing: the button gets the ended style, stops taking clicks, and
        // the QR code is hidden even for signed users.
        if(!status){
            shareEarnButton.setBackgroundResource(R.drawable.btn_end);
            shareEarnButton.setEnabled(false);
            qrCodeImage.setVisibility(View.GONE);
        }
    }

    //调用呼叫
    public void callPhone(String phone){
        // ACTION_DIAL opens the dialer with the number filled in; the user still has to place the
        // call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        startActivity(intent);
    }

    /**
     * Builds the bottom share sheet and dims the window; it is called on each share press and
     * replaces any earlier popup.
     */
    private void createCropOptions() {
        shareView = View.inflate(this, R.layout.share_view, null);
        LinearLayout shareWx = (LinearLayout) shareView.findViewById(R.id.share_wx);
        LinearLayout sharePyq = (LinearLayout) shareView.findViewById(R.id.share_pyq);
        TextView cancel = (TextView) shareView.findViewById(R.id.cancel);
        shareWx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each platform button recomposes the poster from the current wxShareImage and
                // qrBitmap instead of using the shareBitmap field.
                Bitmap logoBitmap = ((BitmapDrawable)getResources().getDrawable(R.drawable.ic_share_logo)).getBitmap();
                UMImage image = new UMImage(context,overlayBitmap(wxShareImage, overlayBitmap(qrBitmap, logoBitmap, 0.28),0.62));//bitmap文件
                UMImage thumb = new UMImage(context,overlayBitmap(wxShareImage, overlayBitmap(qrBitmap, logoBitmap, 0.28),0.62));
                // The thumbnail is a second UMImage built from the same composition, so the
                // preview matches the shared image.
                image.setThumb(thumb);
                new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(image)
                        .share();
                // Dismissing triggers the dismiss listener below, which restores full window
                // brightness.
                sharePopup.dismiss();
            }
        });
        sharePyq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bitmap logoBitmap = ((BitmapDrawable)getResources().getDrawable(R.drawable.ic_share_logo)).getBitmap();
                UMImage image = new UMImage(context, overlayBitmap(wxShareImage, overlayBitmap(qrBitmap, logoBitmap, 0.28),0.62));//bitmap文件
                UMImage thumb = new UMImage(context,overlayBitmap(wxShareImage, overlayBitmap(qrBitmap, logoBitmap, 0.28),0.62));
                image.setThumb(thumb);
                // Same poster as the WEIXIN button; only the target platform differs.
                new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(image)
                        .share();
                sharePopup.dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharePopup.dismiss();
            }
        });

//设置背景颜色变暗
        WindowManager.LayoutParams lp2 = getWindow().getAttributes();
        // Window alpha 0.4 dims the screen behind the popup; it is set here, before the popup is
        // shown by the caller.
        lp2.alpha = 0.4f;
        getWindow().setAttributes(lp2);

        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the sheet spans the full width and is as
        // tall as its content.
        sharePopup = new PopupWindow(shareView, -1, -2);
        // A focusable popup receives key events, so the back key can close it.
        sharePopup.setFocusable(true);
        sharePopup.setAnimationStyle(R.style.MyDialogBottom);
        // Every way of closing the popup, whether a share, cancel or back, runs this listener and
        // restores alpha 1.0, undoing the dim above.
        sharePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
    }

    private void createNoCropOptions() {
        // Posts with no parameters; on success the response fills the summary counters, the rule,
        // the footer and both lists.
        OkGo.<ShareModel>post(ApiUrls.bonusExtendShipperListUrl)
                .execute(new ApiCallback<ShareModel>(context, false) {

                    @Override
                    public void onSuccess(Response<ShareModel> response) {
                        super.onSuccess(response);
                        TextView count = (TextView) findViewById(R.id.sum);
                        TextView sum = (TextView) findViewById(R.id.price);
                        TextView monthSum = (TextView) findViewById(R.id.monthmoney);
                        // Count of invited users, total earnings and the current month's earnings,
                        // each given a unit suffix.
                        count.setText(response.body().getCount() + "人");//分享总货主人数
                        sum.setText(response.body().getTotal() + "元");//分享总额
                        monthSum.setText(response.body().getMonthTotal() + "元");//当月收益
                        rankFooterText.setText(response.body().getRankStr());
                        // The footer is attached only when the server sends a non-empty rank
                        // string, so no blank gap is added under the list.
                        if(StringUtils.isEmpty(response.body().getRankStr())){

                        }else{
                            rankAdapter.addFooterView(rankFooterText);
                        }
                        // Stored so the rule icon's dialog can show it; taps before this point
                        // show a null rule.
                        rule = response.body().getRule();
                        // Appends rather than replaces, so each successful call adds rows;
                        // initData issues the request once.
                        shareItems.addAll(response.body().getList());
                        LogUtils.e("======" + rankItems.size());
                        // Server rank rows go after the header row added in initData, so the first
                        // entry lands at position 1 and gets the first medal.
                        rankItems.addAll(response.body().getRankList());
                        // Both adapters hold these same lists, so notifying is enough to show the
                        // new rows.
                        earnAdapter.notifyDataSetChanged();
                        rankAdapter.notifyDataSetChanged();
                        LogUtils.e("======" + rankItems.size());
                    }
                });
    }

    //图片合成

    private Bitmap overlayBitmap(Bitmap cartoonBitmap, Bitmap photoBitmap, double per) {
        // Null background yields null; a null foreground leaves the background itself returned,
        // not a copy.
        if (cartoonBitmap == null) {
            return null;
        } else if (photoBitmap == null) {
            return cartoonBitmap;
        }

        //背景图片与前景图片宽高
        int bgWidth = cartoonBitmap.getWidth();
        int bgHeight = cartoonBitmap.getHeight();
        int fgWidth = photoBitmap.getWidth();
        int fgHeight = photoBitmap.getHeight();

        // A zero-sized background cannot back a canvas, so null is returned; a zero-sized
        // foreground just returns the background.
        if (bgWidth == 0 || bgHeight == 0) {
            return null;
        }
        if (fgWidth == 0 || fgHeight == 0) {
            return cartoonBitmap;
        }

        // 计算前景图片的缩放比
        double bgPer = bgWidth;
        double fgPer = fgWidth;
        double result = bgPer * per;
        // One factor is used for both axes, so the foreground keeps its aspect ratio and its
        // height follows from its width.
        float fgscalePer = (float) (result / fgPer);// 前景图片
        // 创建新的空白配图(图片宽度，高度，图片材质)(底图宽高和底图一样)
        Bitmap newBitmapBg = Bitmap.createBitmap(bgWidth, bgHeight, Bitmap.Config.ARGB_8888);
        try {
            Canvas cv = new Canvas(newBitmapBg);
            // 在 0，0 坐标开始画入底图
            cv.drawBitmap(cartoonBitmap, 0, 0, null);

            // Scaling about the background's centre, with integer-halved coordinates, means that a
            // foreground drawn centred in unscaled coordinates stays centred after scaling.
            cv.scale(fgscalePer, fgscalePer, bgWidth / 2, bgHeight / 2);//缩放
            /*****************************************根据缩放比例画上前者图片*******************************************************/
            // 居中画入前景图
            cv.drawBitmap(photoBitmap, (bgWidth - fgWidth)/2, (bgHeight-fgHeight)/ 2, null);
            cv.save();
            cv.restore();

        } catch (Exception e) {
            e.getStackTrace();
            // Any drawing failure returns null, so callers get either a complete composition or
            // nothing.
            newBitmapBg = null;
        }
        return newBitmapBg;
    }

    /**
     * @des 将字符串转换成二维码图片.
     */
    public static Bitmap createQrCode(String url, int width, int height) {
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            // Error correction level H lets the code still be read with part of it covered; a logo
            // at 28% width covers about 7.8% of its area, since 0.28 squared is 0.0784.
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // Margin is the quiet zone in modules around the code; 1 keeps the white border thin.
            hints.put(EncodeHintType.MARGIN, 1);//白框大小
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            MultiFormatWriter writer = new MultiFormatWriter();
            BarcodeFormat format = BarcodeFormat.QR_CODE;
            int requestedWidth = width;
            int requestedHeight = height;
            // The writer returns a matrix of the requested size with the code scaled to fit, which
            // toBitmap turns into pixels one for one.
            BitMatrix matrix = writer.encode(url, format, requestedWidth, requestedHeight,hints);

            return toBitmap(matrix);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        // Reached only when encoding throws a WriterException, so callers must handle a null
        // bitmap.
        return null;
    }

    private static Bitmap toBitmap(BitMatrix matrix) {
        int width = matrix.getWidth();//二维码的宽
        int height = matrix.getHeight();//二维码的高
        // Pixels are stored row by row, so the pixel at column x and row y lives at index y times
        // width plus x.
        int[] pixels = new int[width * height];
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                if (matrix.get(x, y)) {
                    // Set modules become opaque black and all others opaque white.
                    pixels[y * width + x] = 0xff000000;//其中0xff表示透明度(ff为不透明)，后六位表示颜色:黑白两色！
                } else {
                    pixels[y * width + x] =0xffffffff;
                }
            }
        }

        // RGB_565 is enough because every pixel is opaque black or white and it takes half the
        // memory of ARGB_8888.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    private static BitMatrix cropMatrix(BitMatrix matrix) {
        // getEnclosingRectangle gives left, top, width and height of the area holding set bits.
        int[] rec = matrix.getEnclosingRectangle();
        int resWidth = rec[2] + 1;
        int resHeight = rec[3] + 1;

        BitMatrix resMatrix = new BitMatrix(resWidth, resHeight);
        // Bits are copied from the source offset by the rectangle's left and top, so the result
        // starts at the first set column and row.
        resMatrix.clear();
        for (int i = 0; i < resWidth; i++) {
            for (int j = 0; j < resHeight; j++) {
                if (matrix.get(i + rec[0], j + rec[1]))
                    resMatrix.set(i, j);
            }
        }
        return resMatrix;
    }
}
