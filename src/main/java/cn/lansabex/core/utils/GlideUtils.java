/*
 * Static helpers that load an image into an ImageView with Glide from a URL string, a drawable
 * resource id or a File. Every method first returns doing nothing when the context or view is
 * null. It then builds one Glide request scoped to that context's lifecycle. The methods differ
 * only in their source, whether GlideContextTransformation is applied, which error image is used,
 * and whether the default animation is switched off.
 */
package cn.lansabex.core.utils;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import cn.lansabex.core.R;

import java.io.File;

/**
 * Glide图片
 * 统一调用此加载图片
 */
public class GlideUtils {

    public static final String RESOURCE_SCHEME = "android.resource://";
    public static final String PATH_SEPARATOR = "/";

    /**
     * 加载图片
     */
    public static void loadImage(Context context, String url, ImageView imageview) {
        if (context == null || imageview == null) {
            return;
        }
        // The one-element array makes GlideContextTransformation the only bitmap transformation,
        // applied to the decoded bitmap before display.
        com.bumptech.glide.Glide.with(context)
                .load(url)
                .bitmapTransform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{
                        new GlideContextTransformation(context)
                })
                .dontAnimate()
                .into(imageview);
    }

    /**
     * 加载图片
     */
    public static void loadImageNoPlaceholder(Context context, String url, ImageView imageview) {
        if (context == null || imageview == null) {
            return;
        }
        // Same request as loadImage but with no bitmap transformation.
        com.bumptech.glide.Glide.with(context)
                .load(url)
                .dontAnimate()
                .into(imageview);
    }

    /**
     * 加载图片
     */
    public static void loadImageIdFrontError(Context context, String url, ImageView imageview) {
        if (context == null || imageview == null) {
            return;
        }
        // error shows this mipmap only when the load fails. The two sibling methods differ from
        // this one only in the mipmap they use.
        com.bumptech.glide.Glide.with(context)
                .load(url)
                .error(R.mipmap.ic_id_f_error)
                .dontAnimate()
                .into(imageview);
    }

    /**
     * 加载图片
     */
    public static void loadImageRegisterError(Context context, String url, ImageView imageview) {
        if (context == null || imageview == null) {
            return;
        }
        com.bumptech.glide.Glide.with(context)
                .load(url)
                .error(R.mipmap.ic_register_error)
                .dontAnimate()
                .into(imageview);
    }

    /**
     * 加载图片
     */
    public static void loadImageIdBackError(Context context, String url, ImageView imageview) {
        if (context == null || imageview == null) {
            return;
        }
        com.bumptech.glide.Glide.with(context)
                .load(url)
                .error(R.mipmap.ic_id_b_error)
                .dontAnimate()
                .into(imageview);
    }


    /**
     * 加载图片
     *
     * @param context     Context
     * @param resourceId  int
     * @param view ImageView
     */
    public static void loadResourceImage(Context context, int resourceId, ImageView view) {
        if (context == null || view == null) {
            return;
        }
        // The resource id is turned into an android.resource URI by getResourceUri before Glide
        // loads it. The transformation is the same one used by loadImage.
        com.bumptech.glide.Glide.with(context)
                .load(getResourceUri(context, resourceId))
                .dontAnimate()
                .bitmapTransform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{
                        new GlideContextTransformation(context)
                })
                .into(view);
    }

    /**
     * 加载图片
     *
     * @param context     Context
     * @param resourceId  int
     * @param view ImageView
     */
    public static void loadResourceImageNoTransform(Context context, int resourceId, ImageView view) {
        if (context == null || view == null) {
            return;
        }
        com.bumptech.glide.Glide.with(context)
                .load(getResourceUri(context, resourceId))
                .dontAnimate()
                .into(view);
    }

    /**
     * 加载图片
     *
     * @param context     Context
     * @param file        File
     * @param imageview   ImageView
     */
    public static void loadFileImage(Context context, File file, ImageView imageview) {
        if (context == null || imageview == null) {
            return;
        }
        // Unlike the other loaders this one does not call dontAnimate, so Glide's default
        // animation stays on.
        com.bumptech.glide.Glide.with(context)
                .load(file)
                .into(imageview);
    }

    /**
     * 获取资源图片对应的Uri
     *
     * @param context   Context
     * @param resourceId  int
     * @return Uri
     */
    public static Uri getResourceUri(Context context, int resourceId) {
        StringBuilder url = new StringBuilder(RESOURCE_SCHEME)
                .append(context.getPackageName())
                .append(PATH_SEPARATOR)
                .append(resourceId);
        return Uri.parse(url.toString());
    }


}
