/*
 * Converts dp to pixels and reads screen and system bar sizes from the context's display metrics
 * and resources. dip2px and dpToPx both delegate to dp2px. The status and navigation bar heights
 * come from the platform dimen resources, or fall back to 24 dp and 48 dp.
 */
package cn.lansabex.core.utils;

import android.content.Context;
import android.util.TypedValue;

/**
 * 尺寸换算与屏幕尺寸
 */
public class DensityUtils {

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 is
        // 27.5, which gives 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        return dimen(context, "status_bar_height", 24);
    }

    public static int getNavigationBarHeight(Context context) {
        return dimen(context, "navigation_bar_height", 48);
    }

    /**
     * 系统尺寸资源，没有时按 dp 默认值
     */
    private static int dimen(Context context, String name, int defaultDp) {
        // getIdentifier returns 0 when the resource is absent, which selects the dp fallback.
        int id = context.getResources().getIdentifier(name, "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id)
                : (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, defaultDp, context.getResources().getDisplayMetrics());
    }
}
