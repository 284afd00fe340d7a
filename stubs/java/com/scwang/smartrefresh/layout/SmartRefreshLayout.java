// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.SmartRefreshLayout): a ViewGroup that lays out its content
// between a header and a footer; pulling the content down past the header (or autoRefresh) starts a refresh, pulling it up
// past the footer (or scrolling to the end) starts a load-more, each calling the app's listener until finish... is called.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Drags are seen only through touch interception here; the library also works as a
 * nested-scrolling parent and child, which this class does not do.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static final int NONE = 0, REFRESHING = 1, LOADING = 2;

    private View content;
    private View header;
    private View footer;
    private int state = NONE;
    private float spinner;
    private float downY;
    private int dragging; // 0, REFRESHING (pulling down) or LOADING (pulling up)
    private final int touchSlop;

    private boolean enableRefresh = true;
    private boolean enableLoadMore;
    private boolean manualLoadMore;
    private boolean enableAutoLoadMore = true;
    private boolean enableLoadMoreWhenContentNotFull = true;
    private boolean disableContentWhenRefresh;
    private boolean disableContentWhenLoading;
    private boolean noMoreData;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;

    private final ViewTreeObserver.OnScrollChangedListener scrollWatcher = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            // Auto load-more: the content was scrolled and reached its end.
            if (enableAutoLoadMore && content != null && content.canScrollVertically(-1)
                    && !content.canScrollVertically(1)) {
                autoLoadMore();
            }
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setupChildren();
    }

    /** Runs once: after inflation, or on attach when the content was added in code. */
    private void setupChildren() {
        if (content != null) return;
        int count = getChildCount();
        // The content is the scrolling child; children before it are the header, after it the footer.
        int index = count >= 2 ? 1 : 0;
        for (int i = 0; i < count; i++) {
            View v = getChildAt(i);
            if (v instanceof android.support.v7.widget.RecyclerView || v instanceof AbsListView || v instanceof ScrollView
                    || v instanceof android.support.v4.widget.NestedScrollView || v instanceof WebView) {
                index = i;
                break;
            }
        }
        if (count > 0) content = getChildAt(index);
        if (index > 0) header = getChildAt(0);
        if (count > index + 1) footer = getChildAt(index + 1);
        // The library puts its own default header and footer views here; this stub adds plain text
        // labels whose wording is the only thing that changes.
        if (header == null) addView(header = newLabel("下拉可以刷新"));
        if (footer == null) addView(footer = newLabel("上拉加载更多"));
    }

    private TextView newLabel(String text) {
        TextView tv = new TextView(getContext());
        tv.setGravity(Gravity.CENTER);
        int pad = (int) (20 * getResources().getDisplayMetrics().density);
        tv.setPadding(0, pad, 0, pad);
        tv.setText(text);
        tv.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return tv;
    }

    private void setLabel(View v, String text) {
        if (v instanceof TextView) ((TextView) v).setText(text);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        int innerW = Math.max(0, w - getPaddingLeft() - getPaddingRight());
        int innerH = Math.max(0, h - getPaddingTop() - getPaddingBottom());
        int contentH = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == content) {
                LayoutParams lp = child.getLayoutParams();
                int hSpec = lp.height >= 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                        : lp.height == LayoutParams.MATCH_PARENT || MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                        ? MeasureSpec.makeMeasureSpec(innerH, MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                        ? MeasureSpec.UNSPECIFIED : MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(innerH, MeasureSpec.AT_MOST);
                child.measure(MeasureSpec.makeMeasureSpec(innerW, MeasureSpec.EXACTLY), hSpec);
                contentH = child.getMeasuredHeight();
            } else {
                child.measure(MeasureSpec.makeMeasureSpec(innerW, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            }
        }
        setMeasuredDimension(resolveSize(w, widthMeasureSpec),
                resolveSize(contentH + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = b - t - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int cw = child.getMeasuredWidth(), ch = child.getMeasuredHeight();
            if (child == content) child.layout(left, top, left + cw, top + ch);
            else if (child == header) child.layout(left, top - ch, left + cw, top);
            else child.layout(left, bottom, left + cw, bottom + ch);
        }
        moveSpinner(spinner);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setupChildren();
        getViewTreeObserver().addOnScrollChangedListener(scrollWatcher);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollWatcher);
        super.onDetachedFromWindow();
    }

    /** Moves content, header and footer together; positive shows the header, negative the footer. */
    private void moveSpinner(float value) {
        // The children jump straight to the new offset; the library animates the same moves
        // (opening, rebounding, closing) over time.
        spinner = value;
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).setTranslationY(value);
    }

    private boolean canLoadMore() {
        return enableLoadMore && !noMoreData && state == NONE && content != null
                && (enableLoadMoreWhenContentNotFull || content.canScrollVertically(-1));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While refreshing/loading the content can be made to ignore touches.
        if ((state == REFRESHING && disableContentWhenRefresh) || (state == LOADING && disableContentWhenLoading)) return true;
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || content == null || state != NONE) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (dy > touchSlop && enableRefresh && !content.canScrollVertically(-1)) dragging = REFRESHING;
                else if (dy < -touchSlop && canLoadMore() && !content.canScrollVertically(1)) dragging = LOADING;
                break;
            default:
                break;
        }
        return dragging != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragging == 0) return super.onTouchEvent(ev);
        float dy = (ev.getY() - downY) / 2; // drag rate 0.5
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (dragging == REFRESHING) {
                    moveSpinner(Math.max(0, dy));
                    setLabel(header, spinner >= header.getHeight() ? "释放立即刷新" : "下拉可以刷新");
                } else {
                    moveSpinner(Math.min(0, dy));
                    setLabel(footer, -spinner >= footer.getHeight() ? "释放立即加载" : "上拉加载更多");
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int which = dragging;
                dragging = 0;
                if (which == REFRESHING && spinner >= header.getHeight() && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    autoRefresh();
                } else if (which == LOADING && -spinner >= footer.getHeight() && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    autoLoadMore();
                } else {
                    moveSpinner(0);
                }
                return true;
            default:
                return true;
        }
    }

    /** Starts a refresh now: shows the header and calls the refresh listener. */
    @Override
    public boolean autoRefresh() {
        // The listener is called at once, with the header already fully shown, where the library
        // first animates the header open.
        if (state != NONE || !enableRefresh) return false;
        state = REFRESHING;
        setLabel(header, "正在刷新...");
        moveSpinner(header != null ? header.getHeight() : 0);
        if (refreshListener != null) refreshListener.onRefresh(this);
        return true;
    }

    /** Starts a load-more now: shows the footer and calls the load-more listener. */
    public boolean autoLoadMore() {
        if (!canLoadMore()) return false;
        state = LOADING;
        setLabel(footer, "正在加载...");
        moveSpinner(footer != null ? -footer.getHeight() : 0);
        if (loadMoreListener != null) loadMoreListener.onLoadMore(this);
        return true;
    }

    private void runLater(int delayed, Runnable r) {
        if (delayed > 0) postDelayed(r, delayed);
        else r.run();
    }

    @Override
    public SmartRefreshLayout finishRefresh(int delayed, final boolean success) {
        runLater(delayed, new Runnable() {
            @Override
            public void run() {
                // The header goes back as soon as the delay ends; the library shows its finished
                // state for a moment and then animates the header away.
                if (state == REFRESHING) {
                    state = NONE;
                    setLabel(header, success ? "刷新完成" : "刷新失败");
                    moveSpinner(0);
                }
            }
        });
        return this;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        return finishRefresh(0, true);
    }

    @Override
    public SmartRefreshLayout finishRefresh(int delayed) {
        return finishRefresh(delayed, true);
    }

    @Override
    public SmartRefreshLayout finishRefresh(boolean success) {
        return finishRefresh(0, success);
    }

    @Override
    public SmartRefreshLayout finishLoadMore(int delayed, final boolean success, final boolean noMore) {
        runLater(delayed, new Runnable() {
            @Override
            public void run() {
                if (state == LOADING) {
                    state = NONE;
                    setLabel(footer, success ? "加载完成" : "加载失败");
                    moveSpinner(0);
                }
                setNoMoreData(noMore);
            }
        });
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore() {
        return finishLoadMore(0, true, false);
    }

    @Override
    public SmartRefreshLayout finishLoadMore(int delayed) {
        return finishLoadMore(delayed, true, false);
    }

    @Override
    public SmartRefreshLayout finishLoadMore(boolean success) {
        return finishLoadMore(0, success, false);
    }

    @Override
    public SmartRefreshLayout finishLoadMoreWithNoMoreData() {
        return finishLoadMore(0, true, true);
    }

    /** With no more data, load-more is not started any more and the footer says so. */
    @Override
    public SmartRefreshLayout setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        setLabel(footer, noMoreData ? "没有更多数据了" : "上拉加载更多");
        return this;
    }

    @Override
    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    /** Setting a load-more listener turns load-more on, unless setEnableLoadMore was called. */
    @Override
    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        enableLoadMore = enableLoadMore || (!manualLoadMore && listener != null);
        return this;
    }

    @Override
    public SmartRefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        setOnRefreshListener(listener);
        return setOnLoadMoreListener(listener);
    }

    @Override
    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        manualLoadMore = true;
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableAutoLoadMore(boolean enabled) {
        enableAutoLoadMore = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadMoreWhenContentNotFull(boolean enabled) {
        enableLoadMoreWhenContentNotFull = enabled;
        return this;
    }

    /** Where the footer rests after the last page is a drawing choice; here it always slides away, so nothing to keep. */
    @Override
    public SmartRefreshLayout setEnableFooterFollowWhenLoadFinished(boolean enabled) {
        return this;
    }

    @Override
    public SmartRefreshLayout setDisableContentWhenRefresh(boolean disable) {
        disableContentWhenRefresh = disable;
        return this;
    }

    @Override
    public SmartRefreshLayout setDisableContentWhenLoading(boolean disable) {
        disableContentWhenLoading = disable;
        return this;
    }
}
