// Stand-in for JTabLayout (com.liang.widget): a tab strip bound to a ViewPager, built on the design library's TabLayout.
package com.liang.widget;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;

public class JTabLayout extends TabLayout {

    public JTabLayout(Context context) {
        super(context);
    }

    public JTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
