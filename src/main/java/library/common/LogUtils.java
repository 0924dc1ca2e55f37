/*
 * Logs errors under the fixed tag "library", optionally with a throwable's stack trace; null text
 * prints as "null".
 */
package library.common;

import android.util.Log;

/**
 * 库内日志输出。
 */
public class LogUtils {
	private static final String TAG = "library";

	public static void e(String content) {
		Log.e(TAG, String.valueOf(content));
	}

	public static void e(String content, Throwable tr) {
		Log.e(TAG, String.valueOf(content), tr);
	}
}
