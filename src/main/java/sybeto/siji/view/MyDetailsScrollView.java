/*
 * A NestedScrollView whose content begins with a tall spacer (space_view), through which touches
 * are handed to another view set by setDispatchView. setDispatchView sizes the spacer and installs
 * a scroll listener that slides the title bar out, darkens a mask once the spacer has almost
 * scrolled away, and reports scroll events to an optional MyScrollViewListener. When the finger
 * lifts, or a fling moves the content after lift, checkPosition snaps the scroll up to 45% of the
 * screen height whenever it rests at or below that mark. setTitleStatus and setMaskStatus must be
 * called before scrolling begins, because the listener drives onShowTitle and onHideTitle, which
 * use titleLayout and mask.
 */
package sybeto.siji.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import cn.lansabex.core.utils.DensityUtils;

import com.apkfuns.logutils.LogUtils;

import sybeto.siji.R;

public class MyDetailsScrollView extends NestedScrollView {
    private View mask;
    private GradientDrawable gradientDrawable;
    View emptyView;
    private ObjectAnimator showAnimator;
    private ObjectAnimator hideAnimator;
    private View titleLayout;
    private View moneyView;
    View dispatchView;
    /**
     * Horizontal and vertical travel summed since ACTION_DOWN, plus the last pointer position,
     * used to decide whether to intercept a move.
     */
    private float xDistance, yDistance, xLast, yLast;
    /**
     * Pixel offset by which the title hides before the spacer fully scrolls out; it stays at 100
     * until setTitleStatus reads the real height.
     */
    private int titleHeight = 100;
    /**
     * isFling is set by dispatchNestedPreFling and cleared by the snap runnables; isTouchUp is
     * true between gestures, so snapping from scroll callbacks happens only during a fling after
     * the finger has lifted.
     */
    private boolean isFling = false;
    private boolean isTouchUp = true;
    /**
     * Visible height in dp left below the spacer; the spacer is the screen height minus this value
     * converted to pixels.
     */
    public static int minHeight;
    MyScrollViewListener myScrollViewListener;
    int bottomId;
    int topId;

    public interface MyScrollViewListener {
        void onScroll(int y);

        void onHideTitle();

        void onShowTitle();

        void onScrollTop();
    }

    public MyDetailsScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dispatchView = null;
    }


    public MyDetailsScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyDetailsScrollView(Context context) {
        super(context);
    }

    /**
     * Example: screen 1920 px, minHeight 200 dp at density 3 gives 600 px, so the spacer is 1320
     * px tall and the title hides once scrollY reaches 1320 - 100 = 1220 with the default
     * titleHeight.
     */
    private void initSpaceView() {
        gradientDrawable = new GradientDrawable();
        gradientDrawable.setColors(new int[]{Color.parseColor("#444444"), Color.parseColor("#ffffff")});
        final int height = DensityUtils.getScreenHeight(getContext());
        // Requires the first child to be a LinearLayout containing space_view, so this only works
        // after the content has been added.
        emptyView = ((LinearLayout) getChildAt(0)).findViewById(R.id.space_view);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) emptyView.getLayoutParams();
        layoutParams.height = height - DensityUtils.dip2px(getContext(), minHeight);
        emptyView.setLayoutParams(layoutParams);
        setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (myScrollViewListener != null) myScrollViewListener.onScroll(scrollY);
                if (scrollY >= height - DensityUtils.dip2px(getContext(), minHeight) - titleHeight) {
                    if (myScrollViewListener != null) myScrollViewListener.onHideTitle();
                    onHideTitle();
                } else if (scrollY < height - DensityUtils.dip2px(getContext(), minHeight) - titleHeight) {
                    if (myScrollViewListener != null) myScrollViewListener.onShowTitle();
                    onShowTitle();
                }
                View contentView = MyDetailsScrollView.this.getChildAt(0);
                // Fires onScrollTop when the content is scrolled to its end, with the child's
                // measured height equal to scroll offset plus viewport height.
                if (contentView != null && contentView.getMeasuredHeight() == MyDetailsScrollView.this.getScrollY() + MyDetailsScrollView.this.getHeight()) {
                    if (myScrollViewListener != null) myScrollViewListener.onScrollTop();
                }
                if (isFling) {
                    if (isTouchUp) {
                        checkPosition();
                    }
                }
            }
        });
    }

    /**
     * Each call runs initSpaceView again, creating a new gradient and replacing the scroll
     * listener.
     */
    public void setDispatchView(View view) {
        initSpaceView();
        dispatchView = view;
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        // Marks the fling so that later scroll callbacks can snap the position.
        isFling = true;
        return super.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        LogUtils.e("onNestedFling velocityY=" + velocityY + "consumed " + consumed);
        return super.onNestedFling(target, velocityX, velocityY, consumed);
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        LogUtils.e("onNestedPreFling velocityY=" + velocityY);
        return super.onNestedPreFling(target, velocityX, velocityY);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                xDistance = yDistance = 0f;
                xLast = ev.getX();
                yLast = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float curX = ev.getX();
                final float curY = ev.getY();
                xDistance += Math.abs(curX - xLast);
                yDistance += Math.abs(curY - yLast);
                xLast = curX;
                yLast = curY;
                // A move with more accumulated horizontal than vertical travel is not intercepted
                // and stays with the child; for example, 30 px sideways and 10 px down returns
                // false.
                if (xDistance > yDistance) {
                    return false;
                }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            // Touches inside the spacer go entirely to dispatchView and its result is returned, so
            // this view neither scrolls nor updates isTouchUp for them; emptyView is null until
            // setDispatchView, so until then nothing is forwarded.
            if (isViewUnder(emptyView, (int) ev.getX(), (int) ev.getY())) {
                if (dispatchView != null) {
                    return dispatchView.dispatchTouchEvent(ev);
                }
            }
            switch (ev.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    isTouchUp = false;
                    break;
                // The end of a gesture marks the finger as up and tries to snap at once.
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    isTouchUp = true;
                    checkPosition();
                    break;
                default:
                    break;
            }
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean isShowMoneyView() {
        if (moneyView == null) {
            return false;
        } else {
            return moneyView.getVisibility() == View.VISIBLE;
        }
    }

    public void setTopAndBottomId(int topId,
                                  int bottomId) {
        this.topId = topId;
        this.bottomId = bottomId;
    }

    public int getBottomHeight() {
        // 45% of the screen height, truncated; a 1920 px screen gives 864.
        return (int) ((double) DensityUtils.getScreenHeight(getContext()) * 0.45);
    }

    public void checkPosition() {
        final int minHeight = getBottomHeight();
        // Only positions at or above the snap line are corrected: scrollY 500 moves to 864, while
        // scrollY 1000 is left alone. The work is posted so the current event finishes first,
        // fling(0) stops any running fling, and clearing isFling stops the snap's own scroll
        // events from triggering another snap.
        if (getScrollY() <= minHeight) {
            post(new Runnable() {
                @Override
                public void run() {
                    isFling = false;
                    fling(0);
                    smoothScrollTo(0, minHeight);
                    postInvalidate();
                }
            });
        }
    }

    /**
     * After 100 ms, stops any fling and smoothly scrolls to the 45% snap line; the smooth and
     * alphaAnimation arguments and the money height computed here do not change the scroll.
     */
    public void initPosition(final boolean smooth, final boolean alphaAnimation) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                int showmoneyHeight = 0;
                if (isShowMoneyView()) {
                    showmoneyHeight += moneyView.getHeight();
                }
                int minHeight = getBottomHeight();
                isFling = false;
                fling(0);
                smoothScrollTo(0, minHeight);
            }
        }, 100);
    }

    public void setMyScrollViewListener(MyScrollViewListener myScrollViewListener) {
        this.myScrollViewListener = myScrollViewListener;
    }

    public void onShowTitle() {
        if (showAnimator == null) {
            // The animator is built on first use from the title's height at that moment, and it
            // runs only when the title is fully hidden and no show animation is already running.
            showAnimator = ObjectAnimator.ofFloat(titleLayout, "translationY", -titleLayout.getHeight(), 0f);
            showAnimator.setDuration(200);
        }
        if (!showAnimator.isRunning()) {
            if (titleLayout.getTranslationY() == -titleLayout.getHeight()) {
                showAnimator.start();
            }
        }
        // The mask gradient is made fully transparent while the title is visible.
        gradientDrawable.setAlpha(0);
        mask.setBackground(gradientDrawable);
    }

    public void onHideTitle() {
        if (hideAnimator == null) {
            hideAnimator = ObjectAnimator.ofFloat(titleLayout, "translationY", 0, -titleLayout.getHeight());
            hideAnimator.setDuration(200);
        }
        if (!hideAnimator.isRunning()) {
            // Hiding starts only from the resting position 0, so repeated scroll callbacks do not
            // restart the animation.
            if (titleLayout.getTranslationY() == 0) {
                hideAnimator.start();
            }
        }
        // Partial mask opacity, 160 of 255, while the title is hidden.
        gradientDrawable.setAlpha(160);
        mask.setBackground(gradientDrawable);
    }

    public void setTitleStatus(View view) {
        titleLayout = view;
        // The height is read at call time; a view that has not been laid out yet reports 0.
        this.titleHeight = view.getHeight();
        LogUtils.e("titleHeight=" + titleHeight);
    }

    public void setMaskStatus(View view) {
        mask = view;
    }

    public void setShowMoneyView(View view) {
        this.moneyView = view;
    }

    /**
     * 判断坐标是否在控件上
     *
     * @param view   控件
     * @param mRawX  X轴
     * @param mRawY  Y轴
     * @return true:在，false:不在
     */
    private boolean isViewUnder(View view,int mRawX,int mRawY) {
        if (view == null) return false;
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int[] scrollViewLocation = new int[2];
        getLocationOnScreen(scrollViewLocation);
        // The event coordinates are relative to this view, so adding this view's screen offset
        // turns them into screen coordinates before they are compared with the target's bounds,
        // whose right and bottom edges are exclusive.
        mRawX += scrollViewLocation[0];
        mRawY += scrollViewLocation[1];
        if (mRawX >= location[0] && mRawX < location[0] + view.getWidth() && mRawY >= location[1] && mRawY < location[1] + view.getHeight()) {
            return true;
        }
        return false;
    }
}
