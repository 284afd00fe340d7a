/*
 * Stacks a scrolling panel over a background view inside a frame layout and splits touches between
 * them. Child 0 must be the background view and child 1 a NestedScrollView. That scroll view's
 * single ViewGroup child holds a spacer first and the scrollable content second. Touches on the
 * spacer go to the background view; the rest go to the scroll view unless one of the two enable
 * flags blocks them. The setPanelHeight methods resize the spacer so a chosen panel height shows
 * above the screen bottom, and scroll changes reach a ScrollListener 500 ms after they stop.
 */
package cn.lansabex.core.view;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.lansabex.core.utils.DensityUtils;

import com.apkfuns.logutils.LogUtils;

public class SimpleSlideView extends FrameLayout {

    private static final String TAG = "SimpleSlideView";
    private static final int MESSAGE_SEARCH = 1;
    /**
     * 位于下层的View
     */
    View under;
    /**
     * 随着手指滑动的View
     */
    NestedScrollView uper;
    /**
     * 落在此区域的触摸事件交给under处理
     */
    View space;
    /**
     * uper内容中的可滑动区域
     */
    View canScrollView;

    /**
     * Bound to the looper of the thread that constructs the view, so scroll reports arrive on that
     * thread; msg.arg1 carries the accumulated scroll_dy.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MESSAGE_SEARCH:
                    if (scrollListener != null) {
                        scrollListener.scroll(uper, msg.arg1);
                    }

                    break;
            }
        }
    };


    /**
     * Running sum of oldScrollY minus scrollY, so scrolling the content upward makes it negative;
     * it restarts from zero whenever the scroll view is at the top.
     */
    int scroll_dy = 0;
    private ScrollListener scrollListener;

    /**
     * Last panel height given to or derived by setPanelHeight; 200 until then.
     */
    private int pannelHeight=200;

    boolean canScrollList = true;
    boolean canScrollListInAnyEvent = true;

    public NestedScrollView getScrollView() {
        return uper;
    }

    public SimpleSlideView(Context context) {
        super(context);

    }

    public SimpleSlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleSlideView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SimpleSlideView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        LogUtils.v(TAG + "--->onFinishInflate");

        // Depends on the fixed child order described above; any other structure makes these casts
        // or lookups fail.
        under = getChildAt(0);
        uper = (NestedScrollView) getChildAt(1);
        space = ((ViewGroup) uper.getChildAt(0)).getChildAt(0);
        canScrollView = ((ViewGroup) uper.getChildAt(0)).getChildAt(1);
        uper.setSmoothScrollingEnabled(true);

    }

    /**
     * The scroll view is observed only on API 23 and later; on older versions the listener is
     * stored but never called.
     */
    public void setScrollListener(ScrollListener listener) {
        this.scrollListener = listener;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            uper.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // Example: scrolling from 0 to 50 and then to 120 gives -50 and then -120. A
                    // step back to 0 resets the sum first, so it becomes that step's oldScrollY,
                    // here 120.
                    if (uper.getScrollY() == 0) {
                        scroll_dy = 0;
                    }
                    scroll_dy += (oldScrollY - scrollY);
                    // Each change cancels the pending report and queues a new one, so the listener
                    // fires once, with the latest sum, after 500 ms without changes.
                    if (handler.hasMessages(MESSAGE_SEARCH)){
                        handler.removeMessages(MESSAGE_SEARCH);
                    }
                    // 滚动停止500ms后再通知监听者
                    Message msg = new Message();
                    msg.what = MESSAGE_SEARCH;
                    msg.arg1 = scroll_dy;
                    handler.sendMessageDelayed(msg, 500);
                }
            });
        }
    }

    /**
     * x and y are relative to this layout; adding its screen origin lets them be compared with the
     * target's screen rectangle, whose right and bottom edges are excluded. A null view never
     * matches.
     */
    private boolean isViewUnder(View view, int x, int y) {
        if (view == null) return false;
        int[] viewLeftTop = new int[2];
        view.getLocationOnScreen(viewLeftTop);
        int[] loc=new int[2];
        getLocationOnScreen(loc);
        int truthX = loc[0] + x;
        int truthY = loc[1] + y;
        return truthX >= viewLeftTop[0] && truthX < viewLeftTop[0] + view.getWidth() &&
                truthY >= viewLeftTop[1] && truthY < viewLeftTop[1] + view.getHeight();
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Spacer touches go straight to the background view, bypassing the scroll view.
        if (isViewUnder(space, (int) ev.getX(), (int) ev.getY())) {
            return under.dispatchTouchEvent(ev);
        } else {
            //触摸落在可滑动区域且禁止滑动时，不消费事件
            if(isViewUnder(canScrollView, (int) ev.getX(), (int) ev.getY())){
                if(!canScrollList)
                    return false;
            }


            // Returning false refuses the event, and when that event is a down it refuses the rest
            // of the gesture too, so nothing reaches the scroll view.
            if(!canScrollListInAnyEvent){
                return false;
            }

            return super.dispatchTouchEvent(ev);

        }
    }

    public void setPanelHeight(int panelHeight) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) space.getLayoutParams();
        // The spacer fills the screen minus the panel and the status bar: a 1920 px screen, a 600
        // px panel and a 72 px status bar give a 1248 px spacer.
        int h = DensityUtils.getScreenHeight(getContext()) - panelHeight - DensityUtils.getStatusBarHeight(getContext());
        this.pannelHeight=panelHeight;
        lp.height = h;
        space.setLayoutParams(lp);
        invalidate();
    }

    public int getPannelHeight() {
        return pannelHeight;
    }

    /**
     * The panel is sized to the measured height of the first attached row, which is known only
     * after the list has been laid out.
     */
    public void setPanelHeight(RecyclerView recyclerView) {
        LogUtils.v(TAG + "setPanelHeight  " + recyclerView.getLayoutManager().getChildCount());

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // With no rows, the panel height becomes 0 and the spacer takes the full screen height.
        if (recyclerView.getLayoutManager().getChildCount()==0) {
            pannelHeight = 0;
            lp.height = DensityUtils.getScreenHeight(getContext());
            space.setLayoutParams(lp);
        } else {
            View child = recyclerView.getLayoutManager().getChildAt(0);
            int h = child.getMeasuredHeight();

            pannelHeight=h;
            int[] loc = new int[2];
            space.getLocationOnScreen(loc);
            // If the spacer has been scrolled above the screen top, pannelHeight is still updated
            // but the spacer keeps its current size.
            if (loc[1] < 0) {
                return;
            }
            // Example: a 1920 px screen, a 300 px row and a spacer top at 72 give a 1548 px
            // spacer, which leaves exactly one row's height visible at the bottom.
            int space_h = DensityUtils.getScreenHeight(getContext()) - h - loc[1];

            lp.height = space_h;
            space.setLayoutParams(lp);

            // With two or more rows and the scroll view at offset 0, the panel is raised by 200
            // px.
            if (recyclerView.getLayoutManager().getChildCount() >= 2 && uper.getScrollY() == 0) {
                uper.scrollBy(0,200);
            }
            LogUtils.v(TAG + "setPanelHeight  under H=" + space_h);
        }

        invalidate();
    }

    /**
     * Scrolls smoothly by dy relative to the current offset, not to an absolute position.
     */
    public void scrollTo(int dy){
        uper.smoothScrollBy(0,dy);
        invalidate();
        LogUtils.v("scroll->"+dy);
    }

    public void scrollToBottom(){
        uper.fling(0);
        // Offset 0 is where the whole spacer sits above the panel, so the panel is at its lowest.
        uper.smoothScrollTo(0,0);
        LogUtils.v("scroll Y->"+uper.getScrollY());
        invalidate();
    }

    /**
     * This flag blocks only touches inside canScrollView, while setEnableScroll2 blocks every
     * touch outside the spacer.
     */
    public void setEnableScroll(boolean isEnable) {
        this.canScrollList = isEnable;
    }
    public void setEnableScroll2(boolean isEnable) {
        this.canScrollListInAnyEvent = isEnable;
    }



    public interface ScrollListener {
        void scroll(NestedScrollView scrollView, int scroll_dy);
    }

}
