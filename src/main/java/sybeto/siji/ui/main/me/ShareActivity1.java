/*
 * Builds a referral sharing screen that shows a QR code for a share link carrying the cached user
 * id, plus a paged list of earn records with their totals. On the share button, the logo is
 * stamped into the centre of the QR code, and that result is stamped onto a background drawable to
 * make one poster, which is passed to ShareUtils.shareImage. Records load by POST into a
 * RecyclerView nested in a NestedScrollView; reaching the bottom of the scroll asks for the next
 * page. The intent extras "is_signing" and "status" change the screen: a value of "1" hides the QR
 * code and blocks sharing with a dialog, and false disables the button, hides the QR code and
 * pushes the lower section further down.
 */
package sybeto.siji.ui.main.me;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lansabex.core.callback.ApiCallback;
import cn.lansabex.core.model.EarnModel;
import cn.lansabex.core.utils.CacheUtils;
import cn.lansabex.core.utils.DensityUtils;
import cn.lansabex.core.utils.ImageUtils;
import cn.lansabex.core.utils.ShareUtils;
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
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import sybeto.siji.R;
import sybeto.siji.base.BasePresenter;
import sybeto.siji.base.BaseActivity;
import sybeto.siji.utils.ApiUrls;
import sybeto.siji.utils.DialogUtils;

public class ShareActivity1 extends BaseActivity {
    private Button shareEarnButton;
    /**
     * Backing list of the adapter; each loaded page is appended to it, and nothing in this class
     * ever clears it.
     */
    private List<EarnModel.EarnItem> earnItems = new ArrayList<>();
    private BaseQuickAdapter earnAdapter;
    /**
     * Next page to request; it goes up on each bottom scroll and back down when a page comes back
     * empty, so the next scroll asks for the same page again.
     */
    private int page = 1;
    private NestedScrollView scrollView;
    private LinearLayout bottomLayout;
    private ImageView bannerView;
    private ImageView qrCodeView;
    String is_signing;//1=>签约

    @Override
    public void initData() {
        setTranslucentStatusBar();
        is_signing = getIntent().getStringExtra("is_signing");
        boolean status = getIntent().getBooleanExtra("status", false);
        scrollView = (NestedScrollView) findViewById(R.id.scrollView);
        bottomLayout = (LinearLayout) findViewById(R.id.bottom);
        bannerView = (ImageView) findViewById(R.id.banner);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams();
        // Pushes the lower section down by half the screen width, e.g. 540px on a 1080px-wide
        // screen; the disabled state below adds 120dp to this.
        layoutParams.setMargins(0, DensityUtils.getScreenWidth(context) / 2, 0, 0);
        bottomLayout.setLayoutParams(layoutParams);
        findViewById(R.id.left_img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String id = (String) CacheUtils.get(context, "user_id", "");
        int imageSize = DensityUtils.dp2px(context, 200);
        // The QR content is editShareUrl plus "?id=" and the cached user_id, or an empty id if
        // none is cached. It is 200dp square, e.g. 600px at a density of 3.
        final Bitmap qrCodeBitmap = createQrCode(ApiUrls.editShareUrl + "?id=" + id, imageSize, imageSize);
        qrCodeView = (ImageView) findViewById(R.id.QRCode);
        qrCodeView.setImageBitmap(qrCodeBitmap);
        // Poster background, captured as final so the click listener can compose onto it later.
        BitmapDrawable bd = (BitmapDrawable) getResources().getDrawable(R.drawable.wx_share_img);
        final Bitmap bitmap = bd.getBitmap();
        // Compared against "1", which the field comment marks as a signed driver; such users get
        // no QR code and cannot share.
        if (is_signing.equals("1")) {
            qrCodeView.setVisibility(View.GONE);
        }
        shareEarnButton = (Button) findViewById(R.id.shareEarn);
        shareEarnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (is_signing.equals("1")) {
                    DialogUtils.showTipChoiceDialog(ShareActivity1.this, "签约司机不能参加此活动哦~", "确定", new DialogUtils.SelectCallback() {
                        @Override
                        public void onSelect(int selectIndex) {

                        }
                    });
                    return;
                }
                // The back and share views are hidden only while the synchronous composition and
                // share call below run, then shown again at once.
                findViewById(R.id.left_img_back).setVisibility(View.GONE);
                findViewById(R.id.shareEarn).setVisibility(View.GONE);
                BitmapDrawable bd = (BitmapDrawable) getResources().getDrawable(R.drawable.ic_share_logo);
                Bitmap logo = bd.getBitmap();
                // The logo is scaled to 0.28 of the QR width and centred, e.g. 168px on a 600px
                // code; that composite is then scaled to 0.62 of the background width and centred
                // on it.
                Bitmap qrcodebitmap1 = mergeBitmaps(qrCodeBitmap, logo, 0.28);
                Bitmap finalBitmap = mergeBitmaps(bitmap, qrcodebitmap1, 0.62);
                ShareUtils.shareImage(context, finalBitmap);
                findViewById(R.id.left_img_back).setVisibility(View.VISIBLE);
                findViewById(R.id.shareEarn).setVisibility(View.VISIBLE);
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.earnList);
        recyclerView.setFocusable(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        earnAdapter = new BaseQuickAdapter<EarnModel.EarnItem, BaseViewHolder>(R.layout.item_share_earn1, earnItems) {
            @Override
            protected void convert(BaseViewHolder helper, EarnModel.EarnItem item) {
                bindEarnItem(helper, item);
            }

            protected void bindEarnItem(BaseViewHolder helper, EarnModel.EarnItem item) {
                // Row rank is adapter position plus one, so the first item shows 1.
                helper.setText(R.id.num, helper.getAdapterPosition() + 1 + "");
                helper.setText(R.id.money, item.getPrice() + "元");
                helper.setText(R.id.name, item.getName());
                // create_time must be a numeric string; Long.parseLong throws on anything else,
                // including null.
                helper.setText(R.id.time, StringUtils.formatTime(Long.parseLong(item.getCreate_time())));
                ImageView userImg = helper.getView(R.id.pic);
                if (StringUtils.isEmpty(item.getHead_img())) {
                    ImageUtils.loadResource(context, R.drawable.ic_me_default_head, userImg);
                } else {
                    ImageUtils.loadUrl(context, item.getHead_img(), userImg);
                }
            }
        };
        recyclerView.setAdapter(earnAdapter);
        earnAdapter.bindToRecyclerView(recyclerView);
        View emptyView = View.inflate(context, R.layout.empty_view, null);
        TextView emptyTip = (TextView) emptyView.findViewById(R.id.text);
        emptyTip.setText("还没有邀请到好友哦~");
        earnAdapter.setEmptyView(emptyView);
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The bottom is reached when scrollY equals content height minus viewport height,
                // e.g. 3000 − 1800 = 1200; each time that exact offset is hit, another page is
                // requested.
                if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                    LogUtils.e("滑动到底部");
                    page++;
                    createCropOptions(); //添加数据代码
                }
            }
        });
        // First page load; later pages come only from the bottom-scroll listener.
        createCropOptions();
        // status defaults to false when the extra is absent, so the ended-activity layout is the
        // default.
        if (!status) {
            shareEarnButton.setBackgroundResource(R.drawable.bg_share_earn_title_disable);
            shareEarnButton.setEnabled(false);
            shareEarnButton.setText("该活动已结束");
            qrCodeView.setVisibility(View.GONE);
            layoutParams.setMargins(0, DensityUtils.getScreenWidth(context) / 2 + DensityUtils.dp2px(context, 120), 0, 0);
            bottomLayout.setLayoutParams(layoutParams);
            bannerView.setImageResource(R.drawable.ic_share_banner_disable);
        }
    }

    /**
     * Posts the current page with a fixed pageSize of 99. On success it overwrites the invite
     * count and money sum labels, appends the returned items, and refreshes the list. An empty
     * page rolls page back by one.
     */
    private void createCropOptions() {
        ((PostRequest) OkGo.post(ApiUrls.extendListUrl)
                .params("page", page, new boolean[0])
                .params("pageSize", "99", new boolean[0]))
                .execute(new ApiCallback<EarnModel>(context, false) {
                    @Override
                    public void onSuccess(Response<EarnModel> response) {
                        super.onSuccess(response);
                        TextView sum = (TextView) findViewById(R.id.sum);
                        TextView price = (TextView) findViewById(R.id.price);
                        sum.setText(response.body().getCount() + "人");
                        price.setText(response.body().getSum() + "元");
                        if (response.body().getData().size() == 0) {
                            page--;
                        }
                        earnItems.addAll(response.body().getData());
                        earnAdapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Returns a new ARGB_8888 bitmap the size of the background, with the foreground centred on it
     * and scaled so its width becomes scale times the background width. A null or zero-sized
     * background yields null. A null or zero-sized foreground returns the background object
     * itself. Any drawing exception yields null.
     */
    private Bitmap mergeBitmaps(Bitmap backgroundBitmap, Bitmap forgroundBitmap, double scale) {

        Bitmap bitmap = null;
        float newSize;
        Canvas canvas;

        if (backgroundBitmap == null) {
            return bitmap;
        }

        if (forgroundBitmap == null) {
            return backgroundBitmap;
        }

        int bgWidth = backgroundBitmap.getWidth();
        int bgHeight = backgroundBitmap.getHeight();
        int fgWidth = forgroundBitmap.getWidth();
        int fgHeight = forgroundBitmap.getHeight();

        if (bgWidth == 0 || bgHeight == 0) {
            return bitmap;
        }

        if (fgWidth == 0 || fgHeight == 0) {
            return backgroundBitmap;
        }


        // Scale factor from foreground to target width, e.g. background 1000, scale 0.62,
        // foreground 600 gives about 1.033, drawing it 620px wide.
        newSize = (float) (bgWidth * scale / fgWidth);

        bitmap = Bitmap.createBitmap(bgWidth, bgHeight, Bitmap.Config.ARGB_8888);
        try {
            canvas = new Canvas(bitmap);
            // draw background
            canvas.drawBitmap(backgroundBitmap, 0, 0, null);
            // draw the foregroud in the background center
            canvas.scale(newSize, newSize, bgWidth / 2, bgHeight / 2);
            canvas.drawBitmap(forgroundBitmap, (bgWidth - fgWidth) / 2, (bgHeight - fgHeight) / 2, null);
            canvas.save();
            canvas.restore();

        } catch (Exception e) {
            bitmap = null;
            e.getStackTrace();
        }

        return bitmap;

    }

    /**
     * Encodes data as a QR code of the requested size with UTF-8 text, a one-module quiet zone and
     * error correction level H, the highest level, which gives the most room for the logo covering
     * the centre. It returns null if encoding fails.
     */
    public static Bitmap createQrCode(String data, int width, int height) {
        HashMap<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hints.put(EncodeHintType.MARGIN, 1);
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        BitMatrix matrix = null;
        try {
            matrix = new MultiFormatWriter().encode(data, BarcodeFormat.QR_CODE, width, height, hints);
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
        return toBitmap(matrix);
    }

    /**
     * Paints set modules black and the rest white into an RGB_565 bitmap; here y walks columns and
     * x walks rows, so each pixel lands at row × width + column.
     */
    private static Bitmap toBitmap(BitMatrix matrix) {
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < width; y++) {
            for (int x = 0; x < height; x++) {
                pixels[x * width + y] = matrix.get(y, x) ? 0xff000000 : 0xffffffff;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * Copies the part of the matrix inside its enclosing rectangle, given by zxing as left, top,
     * width and height, into a new matrix one module wider and taller than that rectangle.
     */
    private static BitMatrix cropMatrix(BitMatrix matrix) {
        int[] rec = matrix.getEnclosingRectangle();
        int resWidth = rec[2] + 1;
        int resHeight = rec[3] + 1;

        BitMatrix resMatrix = new BitMatrix(resWidth, resHeight);
        resMatrix.clear(); // everything white
        for (int i = 0; i < resWidth; i++) { // Columns
            for (int j = 0; j < resHeight; j++) {
                if (matrix.get(i + rec[0], j + rec[1])) {
                    resMatrix.set(i, j);
                }
            }
        }
        return resMatrix;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_share1;
    }

    @Override
    public BasePresenter createPresenter() {
        // This screen uses no presenter.
        return null;
    }

}
