/*
 * Red rounded TextView that shows an unread count; setBadgeCount sets both the text and the
 * visibility. setTargetView places it over another view. If the target's parent is a FrameLayout,
 * the badge joins that parent. Otherwise a new FrameLayout takes the target's place and params and
 * holds both the target and the badge, which its top-right gravity puts in the corner.
 */
package cn.lansabex.core.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 未读数角标：数量为0时隐藏，超过99显示 99+
 */
public class BadgeView extends TextView {

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setGravity(Gravity.CENTER);
        int padding = dp(4);
        setPadding(padding, 0, padding, 0);
        setMinWidth(dp(16));
        setMinHeight(dp(16));
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(dp(8));
        background.setColor(Color.RED);
        setBackground(background);
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.RIGHT));
        // Starting at zero keeps a new badge hidden until a count is set.
        setBadgeCount(0);
    }

    private int dp(int dp) {
        // Truncates instead of rounding: 16 dp at density 1.33 gives 21.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public void setBadgeCount(int count) {
        // Negative counts also hide the badge: 0 or -3 gives GONE, and 150 shows 99+.
        setText(count > 99 ? "99+" : String.valueOf(count));
        setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    public void setBadgeGravity(int gravity) {
        ViewGroup.LayoutParams params = getLayoutParams();
        // Only FrameLayout params carry gravity; other params are left unchanged.
        if (params instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) params).gravity = gravity;
            setLayoutParams(params);
        }
    }

    /**
     * 把角标放到目标视图的右上角：目标放进一个 FrameLayout（占原来的位置），角标叠在上面
     */
    public void setTargetView(View target) {
        // Detaching first lets the badge move to a new target; a null target just removes it.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (target == null) {
            return;
        }
        // A target without a parent leaves the badge detached. Adding the badge last makes it draw
        // above the other children.
        if (target.getParent() instanceof FrameLayout) {
            ((FrameLayout) target.getParent()).addView(this);
        } else if (target.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) target.getParent();
            int index = parent.indexOfChild(target);
            parent.removeView(target);
            FrameLayout container = new FrameLayout(getContext());
            // The container takes the target's params so it keeps the same slot, while the target
            // fills the container.
            container.setLayoutParams(target.getLayoutParams());
            target.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            parent.addView(container, index);
            container.addView(target);
            container.addView(this);
        }
    }
}
