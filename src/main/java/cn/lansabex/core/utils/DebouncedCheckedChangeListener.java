/*
 * Forwards a checked change to onDebouncedChecked only when more than 2000 ms have passed since
 * the last forwarded one. Changes inside the window are dropped, not delayed. The first one always
 * passes because lastCheckTime starts at 0.
 */
package cn.lansabex.core.utils;

import android.widget.CompoundButton;

import java.util.Calendar;

/**
 * <pre>
 *     desc   : 防止选择操作过多的防抖
 * </pre>
 */
public abstract class DebouncedCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
	public static final int DEBOUNCE_INTERVAL = 2000;

	private long lastCheckTime = 0;

	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
		long elapsedMillis = Calendar.getInstance().getTimeInMillis();
		if (elapsedMillis - lastCheckTime > DEBOUNCE_INTERVAL) {
			lastCheckTime = elapsedMillis;
			onDebouncedChecked(compoundButton, b);
		}
	}

	/**
	 * 带防抖功能的监听实现
	 *
	 * @param button 被点击的按钮
	 */
	public abstract void onDebouncedChecked(CompoundButton button, boolean isChecked);
}
