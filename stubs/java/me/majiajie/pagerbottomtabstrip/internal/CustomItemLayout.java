// Stand-in for PagerBottomTabStrip (me.majiajie.pagerbottomtabstrip.internal.CustomItemLayout): the row of tab items, equal widths.
package me.majiajie.pagerbottomtabstrip.internal;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

import me.majiajie.pagerbottomtabstrip.item.BaseTabItem;

public class CustomItemLayout extends LinearLayout {

    public CustomItemLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public void initialize(List<BaseTabItem> items, final ItemClick click) {
        removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            final int index = i;
            BaseTabItem item = items.get(i);
            addView(item, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    click.onClick(index);
                }
            });
        }
    }

    public interface ItemClick {
        void onClick(int index);
    }
}
