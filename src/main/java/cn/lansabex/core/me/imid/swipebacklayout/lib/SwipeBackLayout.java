/*
 * Wraps an Activity's content in a FrameLayout whose content a ViewDragHelper drags to the right
 * from the left edge. attachToActivity must run after the content view exists: it moves the decor
 * view's first child into this layout and adds the layout to the decor. Drag callbacks update
 * contentLeft and scrollPercent. onLayout places the content at contentLeft, drawChild paints a
 * shadow and a dimming scrim over the uncovered strip, and computeScroll drives the settle
 * animation. Reaching scrollPercent 1 finishes the Activity, and listeners hear of edge touches,
 * position and state changes, and the first pass of the threshold.
 */
package cn.lansabex.core.me.imid.swipebacklayout.lib;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 从左边缘拖动即可把页面划走（超过阈值或快速滑动时关闭 Activity）。
 * attachToActivity 把 DecorView 的内容放进本布局。
 */
public class SwipeBackLayout extends FrameLayout {

    public static final int EDGE_LEFT = ViewDragHelper.EDGE_LEFT;
    /**
     * Fraction of the distance past which a release with no horizontal speed closes the page.
     */
    private static final float SCROLL_THRESHOLD = 0.3f;
    private static final int FULL_ALPHA = 255;

    private Activity activity;
    private View contentView;
    private final ViewDragHelper dragHelper;
    private boolean enable = true;
    private int edgeFlags = EDGE_LEFT;
    /**
     * Current left of the dragged content, kept so that onLayout does not snap it back to 0
     * mid-drag.
     */
    private int contentLeft;
    /**
     * Dragged distance divided by content width plus shadow width: 0 at rest and 1 or more when
     * fully off screen.
     */
    private float scrollPercent;
    /**
     * Set to 1 - scrollPercent in computeScroll; it fades the shadow and scrim as the page slides
     * out.
     */
    private float scrimOpacity;
    /**
     * Set when the threshold is first passed and reset on the next edge touch, so
     * onScrollOverThreshold fires once per drag.
     */
    private boolean overThreshold;
    /**
     * True during onLayout, so requestLayout calls triggered by laying out the child are dropped.
     */
    private boolean inLayout;
    private Drawable shadowLeft;
    private final Rect tmpRect = new Rect();
    private final List<SwipeListener> listeners = new ArrayList<>();

    public interface SwipeListener {
        /**
         * 拖动状态（ViewDragHelper.STATE_*）或位置变化
         */
        void onScrollStateChange(int state, float scrollPercent);

        void onEdgeTouch(int edgeFlag);

        /**
         * 第一次拖过关闭阈值
         */
        void onScrollOverThreshold();
    }

    public SwipeBackLayout(Context context) {
        super(context);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
        // Fling speed floor of 400dp per second, converted to pixels; slower releases reach
        // onViewReleased with xvel 0.
        dragHelper.setMinVelocity(400 * getResources().getDisplayMetrics().density);
        setEdgeTrackingEnabled(EDGE_LEFT);
    }

    public void setEnableGesture(boolean enable) {
        this.enable = enable;
    }

    public void setEdgeTrackingEnabled(int edgeFlags) {
        this.edgeFlags = edgeFlags;
        dragHelper.setEdgeTrackingEnabled(edgeFlags);
    }

    /**
     * 可起拖的边缘宽度（像素）；ViewDragHelper 没有公开的设置，经反射修改
     */
    public void setEdgeSize(int size) {
        try {
            // If the field cannot be found or set, the exception is printed and the edge size
            // stays as it was.
            Field field = ViewDragHelper.class.getDeclaredField("mEdgeSize");
            field.setAccessible(true);
            field.setInt(dragHelper, size);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setShadow(int resId, int edgeFlag) {
        // Only the left edge can have a shadow; other flags are ignored.
        if ((edgeFlag & EDGE_LEFT) != 0) {
            shadowLeft = getResources().getDrawable(resId);
            invalidate();
        }
    }

    public void addSwipeListener(SwipeListener listener) {
        listeners.add(listener);
    }

    public void attachToActivity(Activity activity) {
        this.activity = activity;
        // Reads the theme's window background resource id; 0 means the theme has none.
        TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
        int background = a.getResourceId(0, 0);
        a.recycle();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View decorChild = decor.getChildAt(0);
        // The background goes onto the moved content, so it slides away with the page.
        if (background != 0) {
            decorChild.setBackgroundResource(background);
        }
        // The child must leave the decor before addView because a view can have only one parent;
        // this layout is then added to the decor.
        decor.removeView(decorChild);
        addView(decorChild);
        contentView = decorChild;
        decor.addView(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!enable) {
            return false;
        }
        // An ArrayIndexOutOfBoundsException from the helper is treated as no intercept instead of
        // propagating.
        try {
            return dragHelper.shouldInterceptTouchEvent(event);
        } catch (ArrayIndexOutOfBoundsException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enable) {
            return false;
        }
        dragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming to this layout.
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        inLayout = true;
        if (contentView != null) {
            // Only the content view is positioned, at contentLeft with its measured size.
            contentView.layout(contentLeft, 0, contentLeft + contentView.getMeasuredWidth(), contentView.getMeasuredHeight());
        }
        inLayout = false;
    }

    @Override
    public void requestLayout() {
        if (!inLayout) {
            super.requestLayout();
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean result = super.drawChild(canvas, child, drawingTime);
        // The shadow and scrim are drawn only while dragging or settling, and after the content
        // itself.
        if (child == contentView && dragHelper.getViewDragState() != ViewDragHelper.STATE_IDLE) {
            if (shadowLeft != null) {
                child.getHitRect(tmpRect);
                // The shadow sits just left of the content's current left edge and is as wide as
                // the drawable's intrinsic width.
                shadowLeft.setBounds(tmpRect.left - shadowLeft.getIntrinsicWidth(), tmpRect.top, tmpRect.left, tmpRect.bottom);
                shadowLeft.setAlpha((int) (scrimOpacity * FULL_ALPHA));
                shadowLeft.draw(canvas);
            }
            // The scrim's maximum alpha is 0x99; for example, scrimOpacity 0.5 gives 76, which is
            // shifted into the alpha byte of black.
            int alpha = (int) (0x99 * scrimOpacity);
            // Clips to the strip left of the content so only the uncovered area is dimmed.
            canvas.clipRect(0, 0, child.getLeft(), getHeight());
            canvas.drawColor(alpha << 24);
        }
        return result;
    }

    @Override
    public void computeScroll() {
        // Opacity is updated each frame; continueSettling moves the captured view, which calls
        // onViewPositionChanged.
        scrimOpacity = 1 - scrollPercent;
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private int shadowWidth() {
        return shadowLeft == null ? 0 : shadowLeft.getIntrinsicWidth();
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // A capture needs a pointer that went down on a tracked edge. Any edge touch resets
            // the threshold flag and notifies listeners, even if the touched child is not the
            // content view.
            boolean edgeTouched = dragHelper.isEdgeTouched(edgeFlags, pointerId);
            if (edgeTouched) {
                overThreshold = false;
                for (SwipeListener listener : listeners) {
                    // Always reports EDGE_LEFT, whatever edgeFlags holds.
                    listener.onEdgeTouch(EDGE_LEFT);
                }
            }
            return child == contentView && edgeTouched;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // Any positive range marks the view as horizontally draggable for the helper's
            // touch-slop check.
            return 1;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Keeps left between 0 and the child's width while dragging; for a width of 1080, -30
            // becomes 0 and 1200 becomes 1080.
            return Math.min(child.getWidth(), Math.max(left, 0));
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            contentLeft = left;
            // For example, width 1080, shadow 20 and left 550 give 0.5.
            scrollPercent = Math.abs((float) left / (contentView.getWidth() + shadowWidth()));
            invalidate();
            for (SwipeListener listener : listeners) {
                listener.onScrollStateChange(dragHelper.getViewDragState(), scrollPercent);
            }
            if (scrollPercent >= SCROLL_THRESHOLD && !overThreshold) {
                overThreshold = true;
                for (SwipeListener listener : listeners) {
                    listener.onScrollOverThreshold();
                }
            }
            // Reached through the settle target of width + shadow + 10, which settle does not
            // clamp; isFinishing stops a second finish, and the zero transition drops the exit
            // animation because the page has already slid away.
            if (scrollPercent >= 1 && activity != null && !activity.isFinishing()) {
                activity.finish();
                activity.overridePendingTransition(0, 0);
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // Any rightward fling closes the page; with no speed, it closes only beyond the
            // threshold; a leftward fling returns it to 0. For example, a release at 0.4 with xvel
            // 0 settles at width + shadow + 10.
            int left = xvel > 0 || (xvel == 0 && scrollPercent > SCROLL_THRESHOLD)
                    ? releasedChild.getWidth() + shadowWidth() + 10 : 0;
            dragHelper.settleCapturedViewAt(left, 0);
            invalidate();
        }

        @Override
        public void onViewDragStateChanged(int state) {
            // Each helper state change is passed on with the current fraction.
            for (SwipeListener listener : listeners) {
                listener.onScrollStateChange(state, scrollPercent);
            }
        }
    }
}
