/*
 * Holds two independent helpers. drawText returns a mutable copy of a bitmap with text lines drawn
 * from its top-left corner and leaves the source untouched. saveBitmap writes a bitmap as a JPEG
 * under a temp folder on external storage.
 */
package sybeto.siji.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片加水印和保存
 */
public class BitmapUtils {

    /**
     * 在图片左上角写文字水印，文字可用 "\r\n" 分行
     *
     * @param size     文字大小（dp）
     * @param paddingLeft 左边距（dp）
     * @param paddingTop  上边距（dp）
     */
    public static Bitmap drawText(Context context, Bitmap bitmap, String text, int size, int color, int paddingLeft, int paddingTop) {
        if (bitmap == null) return null;
        float density = context.getResources().getDisplayMetrics().density;
        // getConfig can return null, so ARGB_8888 is the fallback and copy always receives a
        // concrete config.
        Bitmap.Config config = bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888;
        Bitmap result = bitmap.copy(config, true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextSize(size * density);
        float x = paddingLeft * density;
        float y = paddingTop * density;
        for (String line : String.valueOf(text).split("\r\n|\n")) {
            // y is a baseline, advanced by one text size before each line so that glyphs sit below
            // paddingTop. With size 14, density 2 and paddingTop 10, the first baseline is at
            // 20+28=48px and the second at 76px.
            y += paint.getTextSize();
            canvas.drawText(line, x, y, paint);
        }
        return result;
    }

    /**
     * 存成 jpg，返回文件路径；失败返回 ""
     */
    public static String saveBitmap(Bitmap bitmap) {
        // The millisecond timestamp names the file, so two saves within the same millisecond
        // overwrite each other.
        File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
