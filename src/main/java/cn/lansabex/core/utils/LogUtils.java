/*
 * Wraps the library logger behind one private ENABLED flag. Nothing in this class assigns it, so
 * it keeps the default false. The static block turns off the library's own output at class load,
 * and every method returns without logging.
 */
package cn.lansabex.core.utils;

public class LogUtils {

	private static boolean ENABLED;

	static {
		com.apkfuns.logutils.LogUtils.configAllowLog = ENABLED;
	}

	public static void logVerbose(String message) {
		if (ENABLED) {
			com.apkfuns.logutils.LogUtils.v(message);
		}
	}

	public static boolean isEnabled() {
		return ENABLED;
	}

	public static void logDebug(String message) {
		if (ENABLED) {
			com.apkfuns.logutils.LogUtils.d(message);
		}
	}

	public static void logError(String message) {
		if (ENABLED) {
			com.apkfuns.logutils.LogUtils.e(message);
		}
	}

	public static void logObject(String message) {
		if (ENABLED) {
			// The cast selects the library's Object overload of i.
			com.apkfuns.logutils.LogUtils.i((Object)message);
		}
	}

	public static void logInfo(String message) {
		if (ENABLED) {
			com.apkfuns.logutils.LogUtils.i(message);
		}
	}

}
