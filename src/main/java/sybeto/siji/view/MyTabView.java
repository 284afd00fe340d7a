/*
 * A bottom-bar tab that inflates its own icon-and-title layout, switches its icon and title color
 * between a default and a checked state, and shows unread state either as a numbered badge or as a
 * separate dot. initialize must run before the first setChecked, because setChecked only applies
 * the drawable ids and colors already stored.
 */
package sybeto.siji.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lansabex.core.view.BadgeView;

import com.apkfuns.logutils.LogUtils;

import me.majiajie.pagerbottomtabstrip.item.BaseTabItem;

import sybeto.siji.R;

public class MyTabView extends BaseTabItem {

    private int mDefaultDrawable;
    private int mCheckedDrawable;
    private int mDefaultTextColor = Color.parseColor("#505050");
    private int mCheckedTextColor = Color.parseColor("#f78312");

    private ImageView mIcon;
    private TextView mTitle;
    private RelativeLayout relativeLayout;

    private BadgeView badgeView;

    public MyTabView(Context context) {
        this(context, null);

    }

    public MyTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so every instance inflates the layout into itself and
     * attaches the badge to the wrapper at its top-right corner.
     */
    public MyTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.item_tab, this, true);
        mIcon = (ImageView) findViewById(R.id.icon);
        mTitle = (TextView) findViewById(R.id.title);
        relativeLayout = (RelativeLayout) findViewById(R.id.wrap);
        badgeView = new BadgeView(getContext());
        badgeView.setTargetView(relativeLayout);
        badgeView.setBadgeGravity(Gravity.TOP | Gravity.RIGHT);

    }


    /**
     * 初始化
     *
     * @param defaultDrawable
     *         默认状态图标
     * @param checkedDrawable
     *         选中状态图标
     * @param title
     *         标题
     */
    public void initialize(@DrawableRes int defaultDrawable, @DrawableRes int checkedDrawable, String title) {
        mDefaultDrawable = defaultDrawable;
        mCheckedDrawable = checkedDrawable;
        mTitle.setText(title);
    }

    @Override
    public void setChecked(boolean checked) {
        // This is the only place that applies icons and title colors, so the color setters take
        // effect on the next call.
        if (checked) {
            mIcon.setImageResource(mCheckedDrawable);
            mTitle.setTextColor(mCheckedTextColor);
        } else {
            mIcon.setImageResource(mDefaultDrawable);
            mTitle.setTextColor(mDefaultTextColor);
        }
    }

    @Override
    public void setMessageNumber(int number) {
        // The count goes only to the badge; the message dot is controlled separately by
        // setHasMessage.
        badgeView.setBadgeCount(number);
    }

    @Override
    public void setHasMessage(boolean hasMessage) {
        LogUtils.v("hasMessage " + hasMessage);
        if (hasMessage) {
            findViewById(R.id.message_dot).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.message_dot).setVisibility(View.GONE);
        }
    }

    @Override
    public String getTitle() {
        // Returns the title text currently shown, which is the one last passed to initialize.
        return mTitle.getText().toString();
    }

    /**
     * 设置文字默认颜色
     */
    public void setTextDefaultColor(@ColorInt int color) {
        // Only stored; the title is not recolored until setChecked runs again.
        mDefaultTextColor = color;
    }

    /**
     * 设置文字选中状态颜色
     */
    public void setTextCheckedColor(@ColorInt int color) {
        mCheckedTextColor = color;
    }

}
