/*
 * Shares images through the Umeng ShareAction and links through the system chooser. All image
 * paths lead to shareBitmap: shareImage first loads the URL into a bitmap with Glide, and the
 * WEIXIN shortcuts fix the platform. shareBitmap reports onStart, checks by package name that the
 * platform's app is installed, and then hands the bitmap to Umeng, passing results, errors and
 * cancels on to the ShareListener. Without a listener, a missing app shows a toast.
 */
package cn.lansabex.core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * 分享：图片经友盟分享到微信、朋友圈、QQ、微博；目标应用未安装时回调 onError。
 * 链接分享用系统分享面板。
 */
public class ShareUtils {

    /**
     * 分享回调，type 为分享来源（上报分享成功时用）
     */
    public static abstract class ShareListener {
        private String type;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public abstract void onStart(SHARE_MEDIA platform);

        public abstract void onResult(SHARE_MEDIA platform);

        public abstract void onError(SHARE_MEDIA platform, Throwable t);

        public abstract void onCancel(SHARE_MEDIA platform);
    }

    /**
     * Any platform other than QQ and SINA is checked against the WeChat package.
     */
    private static String packageOf(SHARE_MEDIA platform) {
        if (platform == SHARE_MEDIA.QQ) {
            return "com.tencent.mobileqq";
        } else if (platform == SHARE_MEDIA.SINA) {
            return "com.sina.weibo";
        }
        return "com.tencent.mm";
    }

    /**
     * 把图片交给友盟分享；bitmap 为空时只打开目标平台
     */
    private static void shareBitmap(Context context, SHARE_MEDIA platform, Bitmap bitmap, final ShareListener listener) {
        // onStart fires before the install check, so a listener can receive onStart followed
        // directly by onError.
        if (listener != null) {
            listener.onStart(platform);
        }
        if (!AppUtils.isPackageInstalled(context, packageOf(platform))) {
            if (listener != null) {
                listener.onError(platform, new IllegalStateException("未安装分享应用"));
            } else {
                ToastUtils.showToastOnUiThread(context, "未安装分享应用");
            }
            return;
        }
        // The cast needs an Activity context; any other context throws ClassCastException here.
        ShareAction action = new ShareAction((Activity) context).setPlatform(platform);
        if (bitmap != null) {
            action.withMedia(new UMImage(context, bitmap));
        }
        // Without a listener no callback is set, so the outcome is not reported.
        if (listener != null) {
            // 分享结果以分享平台的回调为准
            action.setCallback(new UMShareListener() {
                // Ignored because the listener already received onStart above.
                @Override
                public void onStart(SHARE_MEDIA platform) {
                }

                @Override
                public void onResult(SHARE_MEDIA platform) {
                    listener.onResult(platform);
                }

                @Override
                public void onError(SHARE_MEDIA platform, Throwable t) {
                    listener.onError(platform, t);
                }

                @Override
                public void onCancel(SHARE_MEDIA platform) {
                    listener.onCancel(platform);
                }
            });
        }
        action.share();
    }

    public static void shareImage(final Context context, final SHARE_MEDIA platform, String url, final ShareListener listener) {
        // An empty URL, including null or "null", shares without media, which only opens the
        // target platform.
        if (StringUtils.isEmpty(url)) {
            shareBitmap(context, platform, null, listener);
            return;
        }
        // The bitmap arrives later through the Glide target, so shareBitmap, and with it onStart,
        // runs only after loading finishes.
        Glide.with(context).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                shareBitmap(context, platform, resource, listener);
            }

            @Override
            public void onLoadFailed(Exception e, android.graphics.drawable.Drawable errorDrawable) {
                // A failed load never reaches shareBitmap, so the listener gets onError without
                // onStart. Without a listener, nothing is shown.
                if (listener != null) {
                    listener.onError(platform, e != null ? e : new IllegalStateException("图片加载失败"));
                }
            }
        });
    }

    public static void share(Context context, SHARE_MEDIA platform, String url, ShareListener listener) {
        shareImage(context, platform, url, listener);
    }

    /**
     * 网页里发起的分享：分享到微信
     */
    public static void share(Context context, ShareListener listener) {
        shareBitmap(context, SHARE_MEDIA.WEIXIN, null, listener);
    }

    public static void shareFromUrl(Context context, String url, ShareListener listener) {
        shareImage(context, SHARE_MEDIA.WEIXIN, url, listener);
    }

    public static void shareImage(Context context, Bitmap bitmap) {
        shareBitmap(context, SHARE_MEDIA.WEIXIN, bitmap, null);
    }

    /**
     * 链接分享：标题、描述和链接交给系统分享面板
     */
    public static void showShareUmeng(Context context, String url, String title, String description, ShareListener listener) {
        if (listener != null) {
            listener.onStart(SHARE_MEDIA.WEIXIN);
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        // Title, description and URL go on separate lines; a null part becomes the text "null".
        intent.putExtra(Intent.EXTRA_TEXT, title + "\n" + description + "\n" + url);
        Intent chooser = Intent.createChooser(intent, title);
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
        // onResult fires as soon as the chooser starts, not when the user finishes sharing.
        if (listener != null) {
            listener.onResult(SHARE_MEDIA.WEIXIN);
        }
    }
}
