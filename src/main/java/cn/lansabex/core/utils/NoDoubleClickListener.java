/*
 * Click listener that passes a click to onNoDoubleClick only when more than MIN_CLICK_DELAY_TIME
 * ms have passed since the last passed click. The field initializer runs before either constructor
 * body, which then sets the interval, 1000 ms by default.
 */
package cn.lansabex.core.utils;

import android.view.View;

import java.util.Calendar;

/**
 * <pre>
 *     desc   : 防按钮多次点击
 * </pre>
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {

	public NoDoubleClickListener() {
		MIN_CLICK_DELAY_TIME = 1000;//一秒

	}

	public NoDoubleClickListener(int MIN) {
		MIN_CLICK_DELAY_TIME = MIN;//自定义时间
	}

	private int MIN_CLICK_DELAY_TIME = 1000;
	private long lastClickTime = 0;

	@Override
	public void onClick(View v) {
		long currentTime = Calendar.getInstance().getTimeInMillis();
		if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
			lastClickTime = currentTime;
			onNoDoubleClick(v);
		}
	}

	public abstract void onNoDoubleClick(View view);
}
