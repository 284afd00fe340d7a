/*
 * Builds a per-user invitation page for enterprises. The link is the invite share URL with the
 * cached user id appended; the same link is encoded as a QR code, whose middle is covered by a
 * scaled app logo, and is passed to the share dialog opened by the share button. A WebView shows
 * the invitation rules as inline HTML. createQrCode turns the text into a bit matrix and then into
 * a bitmap through toBitmap, and overlayLogo draws the logo over the result.
 */
package sybeto.siji.ui.newtype;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.lansabex.core.utils.CacheUtils;
import cn.lansabex.core.utils.DensityUtils;
import cn.lansabex.core.utils.ShareUtils;

import com.apkfuns.logutils.LogUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

import sybeto.siji.R;
import sybeto.siji.base.BaseActivity;
import sybeto.siji.base.BasePresenter;
import sybeto.siji.utils.ApiUrls;

public class InviteEntActivity extends BaseActivity {


    @BindView(R.id.erweima)
    ImageView erweima;
    @BindView(R.id.wb)
    WebView wb;
    @BindView(R.id.shareEarn)
    TextView shareEarn;

    @Override
    public void initData() {

        findViewById(R.id.left_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InviteEntActivity.this.finish();
            }
        });

        // Falls back to an empty id when nothing is cached, so the link then ends with "?id=".
        final String userId = (String) CacheUtils.get(context, "user_id", "");
        // Converts 200 dp to pixels so the QR code has the same physical size on every screen
        // density.
        int size = DensityUtils.dp2px(context, 200.0F);
        Bitmap qrcodemap = createQrCode(ApiUrls.inviteShareUrl + "?id=" + userId, size, size);
        // Assumes the logo resource decodes to a BitmapDrawable; any other drawable type would
        // fail this cast.
        Bitmap logomap = ((BitmapDrawable) getResources().getDrawable(R.drawable.ic_che_tuoyuan)).getBitmap();// 获取logo

        // A zoom of 0.28 makes the logo's width 28% of the QR width, for example 168 px on a 600
        // px code.
        Bitmap bitmap = overlayLogo(qrcodemap, logomap, 0.28D);
        erweima.setImageBitmap(bitmap);


        shareEarn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtils.showShareUmeng(context, ApiUrls.inviteShareUrl + "?id=" + userId
                        , "示例物流企业版注册", "示例物流企业版帮您更快解决企业发货需求！", new ShareUtils.ShareListener() {
                    @Override
                    public void onResult(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        LogUtils.e("showShareUmeng onError" + throwable.getMessage());
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {

                    }
                });
            }
        });

        wb.getSettings().setDefaultTextEncodingName("utf-8");
        String rules = "<center>邀请规则</center><br>1.企业通过您的转发链接或扫描二维码进入注册绑定链接，企业输入手机号验证码等信息后即可完成绑定。<br><br>2.未注册示例物流企业版的企业或者已注册示例物流企业版未被邀请的普通企业。<br><br>3.完成绑定后即可在我的-我的企业-已邀企业中看到企业相关信息，您需要先设定邀请企业运单税点。<br><br>4.已邀请企业完成运单后，都按照设定税点的差值进行返点。<br><br>5.累计的返点收益可以在我的-我的企业中查看。<br><br>6.具体的返点收益记录可在我的-我的钱包-交易明细中查看。<br><br>7.若您的账号被冻结或由于其他原因无法在平台正常运营，公司有权将账号注销，注销或冻结后都将不再享受返点。<br><br>8.本次活动最终解释权归示例物流所有。<br>";
        // Loaded as a data string with the charset in the MIME type so the Chinese text is decoded
        // as UTF-8.
        wb.loadData(rules, "text/html;charset=UTF-8", null);

    }


    /**
     * 生成二维码图片，失败时返回null
     */
    public static Bitmap createQrCode(String qr_content, int WIDTH, int HEIGHT) {
        try {
            //配置参数
            Map<EncodeHintType, Object> hints = new HashMap<>();

            // Encodes the content as UTF-8 and keeps a one-module quiet border.
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.MARGIN, 1);// 边框距
            /*
              * 设置容错级别为H，中间会加入logo
              */
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);

            // 图像数据转换，使用了矩阵转换 将字符串转换为位矩阵  注意编码格式
            BitMatrix bitMatrix =
                    new MultiFormatWriter().encode(qr_content,
                            BarcodeFormat.QR_CODE,
                            WIDTH, HEIGHT, hints);


            // The requested width and height are passed to the encoder, and the returned matrix is
            // what toBitmap sizes the bitmap from.
            return toBitmap(bitMatrix);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 在二维码中间绘制logo
     *
     * @param zoom      缩放比例
     */
    private Bitmap overlayLogo(Bitmap qrcodeMap, Bitmap logoMap, double zoom) {

        //二维码图片不存在直接返回
        if (qrcodeMap == null) return null;
        //logo图标不存在直接返回二维码图片
        if (logoMap == null) return qrcodeMap;
        //二维码图片宽高
        int qrcodePicWidth = qrcodeMap.getWidth();
        // Returns null for a missing or zero-size QR image, and the QR image unchanged for a
        // missing or zero-size logo.
        int qrcodePicHeight = qrcodeMap.getHeight();
        //logo图标宽高
        int logoPicWidth = logoMap.getWidth();
        int logoPicHeight = logoMap.getHeight();
        //二维码图片宽或高为0时 返回null
        if (qrcodePicWidth == 0 || qrcodePicHeight == 0) return null;
        //logo图标宽或高为0时 直接返回二维码
        if (logoPicWidth == 0 || logoPicHeight == 0) return qrcodeMap;


        //缩放 目标宽高
        double zoomPicWidth = qrcodePicWidth * zoom;

        //Logo 缩放比例
        float zoomLogoScale = (float) (zoomPicWidth / logoPicWidth);

        //Bitmap 创建位图 qrcodePicWidth 位图的宽度, qrcodePicHeight 位图的高度,Bitmap.Config.ARGB_8888 颜色保存配置
        Bitmap result = Bitmap.createBitmap(qrcodePicWidth, qrcodePicHeight, Bitmap.Config.ARGB_8888);

        // The logo is drawn at its centered position in unscaled coordinates and then scaled about
        // the canvas centre; for example, with a 600 px code and a 120 px logo, the scale is
        // 168/120 = 1.4, so the logo spanning 240 to 360 ends up spanning 216 to 384, still
        // centered. Height is scaled by the same factor, keeping the logo's aspect ratio.
        Canvas mCanvas = null;
        try {
            mCanvas = new Canvas(result);

            mCanvas.drawBitmap(qrcodeMap, 0, 0, null); //首先绘制原二维码
            //缩放 画布
            mCanvas.scale(zoomLogoScale, zoomLogoScale, qrcodePicWidth / 2, qrcodePicHeight / 2);
            //绘制logo
            mCanvas.drawBitmap(logoMap, (qrcodePicWidth - logoPicWidth) / 2,
                    (qrcodePicHeight - logoPicHeight) / 2, null); //加入logo

            mCanvas.save();
            mCanvas.restore();

        } catch (Exception e) {
            e.getStackTrace();
            // On any drawing failure the caller gets null, and the ImageView then shows no image.
            result = null;
        }
        return result;
    }


    /**
     * 将Zxing的BitMatrix类型转BitMap类型
     */
    private static Bitmap toBitmap(BitMatrix matrix) {

        // 保存所有像素的数组，图片宽×高
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];

        // y walks columns and x walks rows: matrix.get takes (column, row) and the pixel array is
        // row-major, so index x * width + y places each module; set modules become opaque black
        // and the rest opaque white.
        for (int y = 0; y < width; y++) {
            for (int x = 0; x < height; x++) {
                if (matrix.get(y, x)) {
                    pixels[x * width + y] = 0xff000000;
                } else {
                    pixels[x * width + y] = 0xffffffff;
                }
            }
        }
        // RGB_565 stores no alpha, which is enough for a black-and-white code.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        // 通过像素数组生成bitmap,具体参考api
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the WebView's cached content, including files on disk, when the screen is
        // destroyed.
        wb.clearCache(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.invite_ent_layout;
    }

    @Override
    public BasePresenter createPresenter() {
        // No presenter is used; this screen needs no network request of its own.
        return null;
    }
}
