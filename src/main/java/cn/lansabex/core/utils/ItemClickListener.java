/*
 * Adapter item-click listener that calls onDebouncedItemClick only when more than 1000 ms have
 * passed since the last forwarded click on this instance. Clicks inside the window are discarded.
 * The window is shared by all positions, so a quick click on a different item is dropped too.
 */
package cn.lansabex.core.utils;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.Calendar;

/**
 * <pre>
 *     desc   : 防止列表无限制点击操作
 * </pre>
 */
public abstract class ItemClickListener implements BaseQuickAdapter.OnItemClickListener {
	public static final int DEBOUNCE_INTERVAL = 1000;

	private long lastClickTime = 0;

	@Override
	public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
		long elapsedMillis = Calendar.getInstance().getTimeInMillis();
		if (elapsedMillis - lastClickTime > DEBOUNCE_INTERVAL) {
			lastClickTime = elapsedMillis;
			onDebouncedItemClick(adapter, view, position);
		}
	}

	public abstract void onDebouncedItemClick(BaseQuickAdapter adapter, View view, int position);
}
