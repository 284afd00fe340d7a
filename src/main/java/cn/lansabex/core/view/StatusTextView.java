/*
 * Builds a compound label from a text, an arrow icon and a location icon inflated from
 * view_address_status, with its look driven by a four-value STATUS. setStatus picks gray or orange
 * for the arrow and text, and turns the arrow 0 or 180 degrees. setNearByStatus swaps the arrow
 * for the location icon, using the same two colours. setDot shows a dot view and also saves the
 * flag in CacheUtils under a key built from index. In XML, the text and status come from the
 * status_text_view styleable.
 */
package cn.lansabex.core.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lansabex.core.R;
import cn.lansabex.core.utils.CacheUtils;

import com.apkfuns.logutils.LogUtils;

import java.io.Serializable;

public class StatusTextView extends LinearLayout {

    ImageView iv, nearBy;
    TextView tv;

    /**
     * Null after the one-argument constructor until setStatus is called.
     */
    STATUS status;

    /**
     * true gives the gray icon and near-black text, false the orange icon and orange text. The
     * arrow stays hidden afterwards, because setStatus changes only its image and rotation.
     */
    public void setNearByStatus(boolean str) {
        nearBy.setVisibility(VISIBLE);
        iv.setVisibility(GONE);
        if (str) {
            nearBy.setImageResource(R.drawable.ic_main_address_gray);
            tv.setTextColor(Color.parseColor("#0A0A0A"));
        } else {
            nearBy.setImageResource(R.drawable.ic_main_address_orange);
            tv.setTextColor(Color.parseColor("#F78312"));
        }
    }

    public void setDot(int index, boolean isShow) {
        LogUtils.v("StatusTextView setDot "+isShow);
        // Persisted under a key ending in index, so each index keeps its own flag, while the view
        // shows a single dot.
        CacheUtils.put(getContext(), "supei_filter_dot_" + index, isShow ? true : false);
        View dot = findViewById(R.id.message_dot);
        dot.setVisibility(isShow ? VISIBLE : GONE);
    }

    public StatusTextView(Context context) {
        super(context);
        initStatusView();
    }

    private void initStatusView() {
        inflate(getContext(), R.layout.view_address_status, this);
        tv = (TextView) findViewById(R.id.tv);
        iv = (ImageView) findViewById(R.id.iv);
        nearBy = (ImageView) findViewById(R.id.nearBy);
    }

    public void setIvGone() {
        iv.setVisibility(GONE);
    }

    public StatusTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.status_text_view);
        String text = typedArray.getString(R.styleable.status_text_view_text);
        // The attribute holds the enum ordinal, so the order of the STATUS constants must not
        // change; a missing attribute means GRAY_0.
        STATUS status = STATUS.values()[typedArray.getInt(R.styleable.status_text_view_status, STATUS.GRAY_0.ordinal())];
        typedArray.recycle();

        // The children must exist before setText and setStatus touch them.
        initStatusView();
        setText(text);
        setStatus(status);
        invalidate();
    }


    /*-------------APIs-------------*/

    public String getTxt() {
        return tv.getText().toString();
    }

    /**
     * str must be non-null. The two fixed labels are shown whole, and other strings longer than
     * three characters keep three plus an ellipsis, so "ABCDE" shows as "ABC...".
     */
    public void setText(String str) {
        if (str.equals("匹配行程") || str.equals("匹配货源")) {
            tv.setText(str);
        } else if(str.length() > 3) {
            //超过3个字时截断并加省略号
            tv.setText(str.substring(0, 3) + "...");
        }else {
            tv.setText(str);
        }
    }

    public STATUS getStatus() {
        return status;
    }

    /**
     * A value matching none of the four constants, such as null, is stored without changing the
     * icon or colour.
     */
    public void setStatus(STATUS status) {
        this.status = status;
        if (status == STATUS.GRAY_0) {
            iv.setImageResource(R.drawable.ic_main_arrow_gray);
            iv.setRotation(0);
            tv.setTextColor(Color.parseColor("#0A0A0A"));
        } else if (status == STATUS.GRAY_180) {
            iv.setImageResource(R.drawable.ic_main_arrow_gray);
            iv.setRotation(180);
            tv.setTextColor(Color.parseColor("#0A0A0A"));
        } else if (status == STATUS.ORANGE_0) {
            iv.setImageResource(R.drawable.ic_main_arrow_orange);
            iv.setRotation(0);
            tv.setTextColor(Color.parseColor("#F78312"));
        } else if (status == STATUS.ORANGE_180) {
            iv.setImageResource(R.drawable.ic_main_arrow_orange);
            iv.setRotation(180);
            tv.setTextColor(Color.parseColor("#F78312"));
        }
    }


    public enum STATUS implements Serializable {
        GRAY_0,
        GRAY_180,
        ORANGE_0,
        ORANGE_180,

    }
}
