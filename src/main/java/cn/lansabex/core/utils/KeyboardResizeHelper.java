/*
 * Resizes an activity's content while the soft keyboard is shown. assistActivity attaches a global
 * layout listener to the first child of android.R.id.content, so the content view must already be
 * set. On each layout pass, the listener compares the visible window height with the root height.
 * The helper object stays alive only through that listener.
 */
package cn.lansabex.core.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 全屏/沉浸式页面中 adjustResize 不生效时，按可见区域调整内容高度，使输入框不被键盘遮挡
 */
public class KeyboardResizeHelper {

    private final View child;
    private final FrameLayout.LayoutParams params;
    private int usableHeightPrevious;

    public static void assistActivity(Activity activity) {
        new KeyboardResizeHelper(activity);
    }

    private KeyboardResizeHelper(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        child = content.getChildAt(0);
        params = (FrameLayout.LayoutParams) child.getLayoutParams();
        child.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                resize();
            }
        });
    }

    private void resize() {
        Rect r = new Rect();
        child.getWindowVisibleDisplayFrame(r);
        int usableHeight = r.bottom - r.top;
        // Acting only when the height changes stops the requestLayout below from triggering itself
        // again and again.
        if (usableHeight != usableHeightPrevious) {
            int fullHeight = child.getRootView().getHeight();
            int keyboard = fullHeight - usableHeight;
            // A gap of more than a quarter of the root counts as a keyboard. With a root of 2000
            // and a visible height of 1200, the gap is 800, which exceeds 500, so the height
            // becomes 1200. Otherwise the content fills its parent.
            params.height = keyboard > fullHeight / 4 ? fullHeight - keyboard : FrameLayout.LayoutParams.MATCH_PARENT;
            child.requestLayout();
            usableHeightPrevious = usableHeight;
        }
    }
}
