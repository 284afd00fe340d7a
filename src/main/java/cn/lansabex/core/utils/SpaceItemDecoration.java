package cn.lansabex.core.utils;

import android.content.Context;

/**
 * 列表上下间距，同 SpaceItemDecoration2
 */
public class SpaceItemDecoration extends SpaceItemDecoration2 {

    public SpaceItemDecoration(Context context, int space) {
        super(context, space);
    }
}
