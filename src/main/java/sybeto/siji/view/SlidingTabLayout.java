/*
 * Tab header for a ViewPager that scrolls sideways when the tabs overflow. setViewPager fills the
 * SlidingTabStrip with one title view per adapter page and registers InternalViewPagerListener.
 * From then on, page scrolls move the strip's indicator and scroll this view, page selection
 * recolors the titles, and tab taps change the pager's page, which goes back through the listener.
 * The layout, size, color and distribution settings are read only while tabs are built, so they
 * must be set before setViewPager. setCustomTabItem edits tabs that already exist, so it comes
 * after.
 */
package sybeto.siji.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ViewPager 的标签栏：标签放在 SlidingTabStrip 里，下面画选中指示条，选中的标题换颜色
 */
public class SlidingTabLayout extends HorizontalScrollView {

    public interface TabColorizer {
        int getIndicatorColor(int position);
    }

    private static final int TITLE_OFFSET_DIPS = 24;
    private static final int TAB_VIEW_PADDING_DIPS = 16;

    /**
     * Gap kept to the left of the current tab when scrolling: 24dp converted to pixels.
     */
    private final int mTitleOffset;
    /**
     * 0 means the built-in TextView tab is used instead of an inflated layout.
     */
    private int mTabViewLayoutId;
    private int mTabViewTextViewId;
    private boolean mDistributeEvenly;
    private int mTitleTextSize = 14;
    private int mSelectedColor = Color.parseColor("#F78312");
    private int mNormalColor = Color.parseColor("#969696");

    private ViewPager mViewPager;
    private InternalViewPagerListener mPageChangeListener;
    private final SlidingTabStrip mTabStrip;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        // Fill viewport stretches the strip to at least this view's width, which the
        // even-distribution weights rely on.
        setFillViewport(true);
        mTitleOffset = (int) (TITLE_OFFSET_DIPS * getResources().getDisplayMetrics().density);
        mTabStrip = new SlidingTabStrip(context);
        addView(mTabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setDistributeEvenly(boolean distributeEvenly) {
        mDistributeEvenly = distributeEvenly;
    }

    /**
     * 选中指示条的宽度（px）
     */
    public void setTabStripWidth(int width) {
        mTabStrip.setWidth(width);
    }

    /**
     * 指示条是否渐变色
     */
    public void setIsJianbian(boolean isJianbian) {
        mTabStrip.setIsJianbian(isJianbian);
    }

    public void setTabTitleTextSize(int sp) {
        mTitleTextSize = sp;
    }

    /**
     * Takes effect at the next recolor, which happens on page selection or when the tabs are
     * rebuilt.
     */
    public void setTitleTextColor(int selectedColor, int normalColor) {
        mSelectedColor = selectedColor;
        mNormalColor = normalColor;
    }

    /**
     * 标签用自定义布局，textViewId 是其中显示标题的 TextView
     */
    public void setCustomTabView(int layoutResId, int textViewId) {
        mTabViewLayoutId = layoutResId;
        mTabViewTextViewId = textViewId;
    }

    /**
     * setViewPager 之后设置某个标签的图标（标题上方）和标题
     */
    public void setCustomTabItem(int position, int iconRes, String title) {
        View tab = mTabStrip.getChildAt(position);
        if (tab == null) return;
        // With no custom text id, the tab itself is the TextView; positions out of range have
        // already returned above.
        TextView tv = mTabViewTextViewId != 0 ? (TextView) tab.findViewById(mTabViewTextViewId) : (TextView) tab;
        tv.setText(title);
        // Places the icon above the text; an iconRes of 0 clears it.
        tv.setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0);
    }

    public void setViewPager(ViewPager viewPager) {
        // Old tabs and the old pager's listener are dropped first, so the previous pager no longer
        // moves this bar; passing null leaves the bar empty.
        mTabStrip.removeAllViews();
        if (mViewPager != null && mPageChangeListener != null) {
            mViewPager.removeOnPageChangeListener(mPageChangeListener);
            mPageChangeListener = null;
        }
        mViewPager = viewPager;
        if (viewPager != null) {
            mPageChangeListener = new InternalViewPagerListener();
            viewPager.addOnPageChangeListener(mPageChangeListener);
            populateTabStrip();
        }
    }

    private TextView createDefaultTabView(Context context) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        // LinearLayout params are set here because the even-distribution branch casts and edits
        // them.
        textView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        int padding = (int) (TAB_VIEW_PADDING_DIPS * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        return textView;
    }

    private void populateTabStrip() {
        final PagerAdapter adapter = mViewPager.getAdapter();
        if (adapter == null) return;
        for (int i = 0; i < adapter.getCount(); i++) {
            View tabView;
            TextView tabTitleView;
            if (mTabViewLayoutId != 0) {
                // Inflating with the strip as parent, but without attaching, gives the view layout
                // params from the layout's own attributes, which the code below may change.
                tabView = LayoutInflater.from(getContext()).inflate(mTabViewLayoutId, mTabStrip, false);
                tabTitleView = (TextView) tabView.findViewById(mTabViewTextViewId);
            } else {
                tabView = createDefaultTabView(getContext());
                tabTitleView = (TextView) tabView;
            }
            // Zero width with weight 1 splits the strip equally among the tabs.
            if (mDistributeEvenly) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                lp.width = 0;
                lp.weight = 1;
            }
            tabTitleView.setText(adapter.getPageTitle(i));
            tabTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTitleTextSize);
            final int position = i;
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Changes only the pager; colors and scrolling follow through the page
                    // listener.
                    mViewPager.setCurrentItem(position);
                }
            });
            mTabStrip.addView(tabView);
        }
        // Highlights the pager's current page, which may not be the first one.
        updateTitleColors(mViewPager.getCurrentItem());
    }

    private void updateTitleColors(int selected) {
        for (int i = 0; i < mTabStrip.getChildCount(); i++) {
            View tab = mTabStrip.getChildAt(i);
            TextView tv = mTabViewTextViewId != 0 ? (TextView) tab.findViewById(mTabViewTextViewId) : (TextView) tab;
            // A custom layout without the text id yields null and keeps its color; setSelected
            // still lets selector backgrounds react.
            if (tv != null) tv.setTextColor(i == selected ? mSelectedColor : mNormalColor);
            tab.setSelected(i == selected);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Brings the current tab into view once the bar is attached.
        if (mViewPager != null) scrollToTab(mViewPager.getCurrentItem(), 0);
    }

    private void scrollToTab(int tabIndex, int positionOffset) {
        final int tabStripChildCount = mTabStrip.getChildCount();
        if (tabStripChildCount == 0 || tabIndex < 0 || tabIndex >= tabStripChildCount) return;
        View selectedChild = mTabStrip.getChildAt(tabIndex);
        if (selectedChild != null) {
            int targetScrollX = selectedChild.getLeft() + positionOffset;
            // The first tab at rest stays flush with the left edge; every other position keeps
            // mTitleOffset of space. Example: a tab at left 600 with density 2 (offset 48) gives
            // scrollTo(552), and HorizontalScrollView clamps values out of range.
            if (tabIndex > 0 || positionOffset > 0) targetScrollX -= mTitleOffset;
            scrollTo(targetScrollX, 0);
        }
    }

    private class InternalViewPagerListener implements ViewPager.OnPageChangeListener {
        /**
         * The last pager scroll state, checked in onPageSelected.
         */
        private int mScrollState;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            int tabStripChildCount = mTabStrip.getChildCount();
            if (tabStripChildCount == 0 || position < 0 || position >= tabStripChildCount) return;
            mTabStrip.onViewPagerPageChanged(position, positionOffset);
            View selectedTitle = mTabStrip.getChildAt(position);
            // positionOffset is the fraction of the way to the next page; a 200px tab at 0.25 adds
            // 50px, so the scroll follows the swipe.
            int extraOffset = (selectedTitle != null) ? (int) (positionOffset * selectedTitle.getWidth()) : 0;
            scrollToTab(position, extraOffset);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            mScrollState = state;
        }

        @Override
        public void onPageSelected(int position) {
            // During a drag or settle, onPageScrolled already moves the indicator; when the pager
            // is idle, as with an instant jump, the indicator is snapped here instead.
            if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
                mTabStrip.onViewPagerPageChanged(position, 0f);
                scrollToTab(position, 0);
            }
            // Title colors change on every selection, whatever the scroll state.
            updateTitleColors(position);
        }
    }
}
