/*
 * Wraps Glide loads into an ImageView from a URL string, a resource id or a file. Each method
 * returns without doing anything when the context or the view is null. The URL variants show the
 * driver launcher icon as a placeholder and on error. Some variants also apply
 * DriverImageTransformation. Resource ids are turned into android.resource URIs by resourceUri
 * before loading.
 */
package sybeto.siji.ui.newtype.plugin_driver.driver;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.io.File;

import sybeto.siji.R;

public class DriverImageLoader {
    public static final String RESOURCE_PREFIX = "android.resource://";

    public static final String SEPARATOR       = "/";

    // loads the url with the driver launcher icon as fallback images and applies the transformation
    public static void loadUrl(Context context, String url, ImageView imageView) {
        if (context == null || imageView == null) {
            return;
        }
        Glide.with(context)
                .load(url)
                .placeholder(R.mipmap.ic_lancher_mi_driver)
                .error(R.mipmap.ic_lancher_mi_driver)
                .bitmapTransform(new BitmapTransformation[]{new DriverImageTransformation(context)})
                .dontAnimate()
                .into(imageView);
    }

    /**
     * Same fallbacks as loadUrl, but no transformation is applied, so the bitmap is shown as
     * decoded.
     */
    public static void loadUrlNoTransform(Context context, String url, ImageView imageView) {
        if (context == null || imageView == null) {
            return;
        }

        Glide.with(context)
                .load(url)
                .placeholder(R.mipmap.ic_lancher_mi_driver)
                .error(R.mipmap.ic_lancher_mi_driver)
                .dontAnimate()
                .into(imageView);
    }

    /**
     * Resource loads set no placeholder or error image, so a bad id leaves the view without a
     * fallback.
     */
    public static void loadResource(Context context, int resId, ImageView imageView) {
        if (context == null || imageView == null) {
            return;
        }
        Glide.with(context)
                .load(resourceUri(context, resId))
                .dontAnimate()
                .bitmapTransform(new BitmapTransformation[]{new DriverImageTransformation(context)})
                .into(imageView);
    }

    public static void loadResourceNoTransform(Context context, int resId, ImageView imageView) {
        if (context == null || imageView == null) {
            return;
        }

        Glide.with(context)
                .load(resourceUri(context, resId))
                .dontAnimate()
                .into(imageView);
    }

    /**
     * File loads set no fallback, no transformation and no dontAnimate, so Glide's default display
     * behaviour applies.
     */
    public static void loadFile(Context context, File file, ImageView imageView) {
        if (context == null || imageView == null) {
            return;
        }
        Glide.with(context)
                .load(file)
                .into(imageView);
    }

    public static Uri resourceUri(Context context, int id) {
        return Uri.parse(RESOURCE_PREFIX + context.getPackageName() + SEPARATOR + id);
    }
}
