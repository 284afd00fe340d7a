/*
 * Glide bitmap transformation that center-crops into a bitmap taken from Glide's pool at the
 * requested size. If centerCrop did not use that bitmap, it goes back to the pool, or is recycled
 * when the pool refuses it.
 */
package cn.lansabex.core.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

/**
 * 按目标尺寸居中裁剪（GlideUtils 的默认变换）
 */
public class GlideContextTransformation extends BitmapTransformation {

    public GlideContextTransformation(Context context) {
        super(context);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // A source without a config falls back to ARGB_8888, so the pool lookup gets a valid
        // format.
        Bitmap toReuse = pool.get(outWidth, outHeight, toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.ARGB_8888);
        Bitmap result = TransformationUtils.centerCrop(toReuse, toTransform, outWidth, outHeight);
        if (toReuse != null && toReuse != result && !pool.put(toReuse)) {
            toReuse.recycle();
        }
        return result;
    }

    @Override
    public String getId() {
        // Glide uses this id in its cache keys, so changing it changes which cached results match.
        return "cn.lansabex.core.utils.GlideContextTransformation";
    }
}
