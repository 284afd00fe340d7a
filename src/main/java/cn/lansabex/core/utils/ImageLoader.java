/*
 * Forwards each image request to GlideUtils. Resource ids go to loadResourceImageNoTransform and
 * files go to loadFileImage. URLs go to loadImageNoPlaceholder, except in loadImage, which uses
 * GlideUtils.loadImage.
 */
package cn.lansabex.core.utils;

import android.content.Context;
import android.widget.ImageView;

import java.io.File;

/**
 * 图片加载，转到 GlideUtils
 */
public class ImageLoader {

    public static void load(Context context, int resId, ImageView view) {
        GlideUtils.loadResourceImageNoTransform(context, resId, view);
    }

    /**
     * load(String) and loadUrl make the same call.
     */
    public static void load(Context context, String url, ImageView view) {
        GlideUtils.loadImageNoPlaceholder(context, url, view);
    }

    public static void loadImage(Context context, String url, ImageView view) {
        GlideUtils.loadImage(context, url, view);
    }

    public static void loadUrl(Context context, String url, ImageView view) {
        GlideUtils.loadImageNoPlaceholder(context, url, view);
    }

    public static void loadFile(Context context, File file, ImageView view) {
        GlideUtils.loadFileImage(context, file, view);
    }
}
