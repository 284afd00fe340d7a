/*
 * Forwards image loads to GlideUtils, choosing the loader by source type and by method.
 */
package cn.lansabex.core.utils;

import android.content.Context;
import android.widget.ImageView;

/**
 * 图片加载，转到 GlideUtils
 */
public class ImageUtils {

    public static void loadImage(Context context, String url, ImageView view) {
        GlideUtils.loadImage(context, url, view);
    }

    /**
     * Unlike loadResource, this calls loadResourceImage rather than the NoTransform variant.
     */
    public static void loadImage(Context context, int resId, ImageView view) {
        GlideUtils.loadResourceImage(context, resId, view);
    }

    /**
     * Uses the no-placeholder loader, unlike loadImage(String).
     */
    public static void loadUrl(Context context, String url, ImageView view) {
        GlideUtils.loadImageNoPlaceholder(context, url, view);
    }

    public static void loadResource(Context context, int resId, ImageView view) {
        GlideUtils.loadResourceImageNoTransform(context, resId, view);
    }
}
