/*
 * Image-loading facade over GlideUtils: each method forwards its arguments unchanged to one
 * GlideUtils loader, so request building, placeholders and error images are all decided there.
 * Several names share a target. displayImage, showImage, load(String) and loadImageUrl all use
 * loadImageNoPlaceholder, and both resource-id methods use loadResourceImageNoTransform.
 */
package cn.lansabex.core.utils;

import android.content.Context;
import android.widget.ImageView;

/**
 * 证件、头像等图片加载，转到 GlideUtils；证件照加载失败时显示对应的占位图
 */
public class ImageLoadUtils {

    /**
     * The only method here that uses GlideUtils.loadImage.
     */
    public static void loadImage(Context context, String url, ImageView view) {
        GlideUtils.loadImage(context, url, view);
    }

    public static void displayImage(Context context, String url, ImageView view) {
        GlideUtils.loadImageNoPlaceholder(context, url, view);
    }

    public static void showImage(Context context, String url, ImageView view) {
        GlideUtils.loadImageNoPlaceholder(context, url, view);
    }

    /**
     * Uses the same GlideUtils loader as loadUrl.
     */
    public static void showEditableImage(Context context, String url, ImageView view) {
        GlideUtils.loadImageRegisterError(context, url, view);
    }

    public static void load(Context context, String url, ImageView view) {
        GlideUtils.loadImageNoPlaceholder(context, url, view);
    }

    public static void load(Context context, int resId, ImageView view) {
        GlideUtils.loadResourceImageNoTransform(context, resId, view);
    }

    public static void loadUrl(Context context, String url, ImageView view) {
        GlideUtils.loadImageRegisterError(context, url, view);
    }

    /**
     * The front and back variants differ only in which GlideUtils error loader they call.
     */
    public static void loadFrontImage(Context context, String url, ImageView view) {
        GlideUtils.loadImageIdFrontError(context, url, view);
    }

    public static void loadBackImage(Context context, String url, ImageView view) {
        GlideUtils.loadImageIdBackError(context, url, view);
    }

    public static void loadImageUrl(Context context, String url, ImageView view) {
        GlideUtils.loadImageNoPlaceholder(context, url, view);
    }

    public static void loadImageRes(Context context, int resId, ImageView view) {
        GlideUtils.loadResourceImageNoTransform(context, resId, view);
    }
}
