/*
 * Forwards a URL load unchanged to GlideUtils.loadImage.
 */
package cn.lansabex.core.utils;

import android.content.Context;
import android.widget.ImageView;

public class ImageLoaderUtils {

    public static void loadImage(Context context, String url, ImageView view) {
        GlideUtils.loadImage(context, url, view);
    }
}
