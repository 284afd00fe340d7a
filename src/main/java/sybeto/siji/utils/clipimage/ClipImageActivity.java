/*
 * Crops a picture file to a requested aspect ratio and returns the saved path to the caller. A
 * caller fills the Builder and starts the screen for a result. initData reads the extras, decodes
 * and crops once into the clipped field, and shows a preview. The confirm button in the title bar
 * then runs save, which writes that same bitmap to outputPath. A read failure ends the screen
 * without setting a result, so the caller sees a cancel.
 */
package sybeto.siji.utils.clipimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;

import cn.lansabex.core.utils.ToastUtils;

import sybeto.siji.R;
import sybeto.siji.base.BaseActivity;
import sybeto.siji.base.BasePresenter;

/**
 * 按比例裁剪图片：从图片中间裁出 aspectX:aspectY 的最大区域，预览后点“确定”存到 outputPath，
 * 路径放在 extra "result" 里返回
 */
public class ClipImageActivity extends BaseActivity {
    /**
     * The crop made in initData and reused by save; initData finishes early when it is null, so
     * save never sees null.
     */
    private Bitmap clipped;
    private String outputPath;

    /**
     * Entry point for callers; the builder starts at a 1:1 ratio with both paths null until they
     * are set.
     */
    public static Builder prepare() {
        return new Builder();
    }

    public static class Builder {
        private int aspectX = 1, aspectY = 1;
        private String inputPath, outputPath;

        public Builder aspectX(int aspectX) {
            this.aspectX = aspectX;
            return this;
        }

        public Builder aspectY(int aspectY) {
            this.aspectY = aspectY;
            return this;
        }

        public Builder inputPath(String inputPath) {
            this.inputPath = inputPath;
            return this;
        }

        public Builder outputPath(String outputPath) {
            this.outputPath = outputPath;
            return this;
        }

        /**
         * Packs the settings into the extras that initData reads back; when the user confirms, the
         * caller gets the saved path under "result" in onActivityResult.
         */
        public void startForResult(Activity activity, int requestCode) {
            Intent intent = new Intent(activity, ClipImageActivity.class)
                    .putExtra("aspectX", aspectX).putExtra("aspectY", aspectY)
                    .putExtra("inputPath", inputPath).putExtra("outputPath", outputPath);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_clip_image;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initData() {
        setStatusBarColor2(R.color.colorPrimary);
        getCenterText().setText("裁剪");
        // Ratios below 1 are raised to 1, so the crop arithmetic in clip never divides by zero.
        int aspectX = Math.max(1, getIntent().getIntExtra("aspectX", 1));
        int aspectY = Math.max(1, getIntent().getIntExtra("aspectY", 1));
        outputPath = getIntent().getStringExtra("outputPath");
        clipped = clip(getIntent().getStringExtra("inputPath"), aspectX, aspectY);
        // A missing input path, an undecodable file or an absent output path all end here.
        if (clipped == null || outputPath == null) {
            ToastUtils.showToastOnUiThread(context, "图片读取失败");
            finish();
            return;
        }
        ((ImageView) findViewById(R.id.clip_image_view)).setImageBitmap(clipped);
        getRightText().setText("确定");
        // Nothing is written until the user taps confirm.
        getRightText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    /**
     * 先按 2048 像素以内采样读入，再从中间裁
     */
    private static Bitmap clip(String path, int aspectX, int aspectY) {
        if (path == null || !new File(path).exists()) return null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass fills only outWidth and outHeight, so the size can be checked without
        // allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > 2048) sample *= 2;
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap source = BitmapFactory.decodeFile(path, options);
        if (source == null) return null;
        int w = source.getWidth(), h = source.getHeight();
        // Tries the full width first and derives the height from it; if that is taller than the
        // image, switches to the full height. For 1500x1000 at 1:1, ch=1500 exceeds 1000, so the
        // crop is 1000x1000.
        int cw = w, ch = w * aspectY / aspectX;
        if (ch > h) {
            ch = h;
            cw = h * aspectX / aspectY;
        }
        // Centers the crop; in that example the left edge is (1500-1000)/2 = 250 and the top is 0.
        return Bitmap.createBitmap(source, (w - cw) / 2, (h - ch) / 2, cw, ch);
    }

    private void save() {
        File file = new File(outputPath);
        // Creates missing parent folders so the stream can open; a bare file name has no parent
        // and skips this step.
        if (file.getParentFile() != null && !file.getParentFile().exists()) file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Always written as JPEG at quality 90, whatever extension outputPath has.
            clipped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToastOnUiThread(context, "图片保存失败");
            return;
        }
        setResult(Activity.RESULT_OK, new Intent().putExtra("result", outputPath));
        finish();
    }
}
