package cn.lansabex.core.utils;

import java.util.Calendar;

/**
 * <pre>
 *     desc   : 节流阀
 * </pre>
 */
public class ThrottleTimer {

	/**
	 * 防抖默认时间
	 */
	private static final int DEFAULT_INTERVAL = 1000;

	/**
	 * TAG
	 */
	private String key;

	/**
	 * 上次时间
	 */
	private long lastTime = 0;

	public ThrottleTimer(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}

	/**
	 * 是否进入节流阀
	 *
	 * @return true : 节流阀 , false : 正常
	 */
	public boolean isThrottled() {
		long elapsedMillis = Calendar.getInstance().getTimeInMillis();
		// Returns false and restarts the window only when more than the interval has passed; a
		// throttled call does not extend the window. Both overloads share lastTime, and the first
		// call is never throttled.
		if (elapsedMillis - lastTime > DEFAULT_INTERVAL) {
			lastTime = elapsedMillis;
			return false;
		}
		return true;
	}

	/**
	 * 是否进入节流阀
	 *
	 * @return true : 节流阀 , false : 正常
	 */
	public boolean isThrottled(long interval) {
		long elapsedMillis = Calendar.getInstance().getTimeInMillis();
		if (elapsedMillis - lastTime > interval) {
			lastTime = elapsedMillis;
			return false;
		}
		return true;
	}

}
