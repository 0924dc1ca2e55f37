/*
 * Logs a throwable as a warning under one fixed tag, with its message.
 */
package zsx.lib.base.log;

import android.util.Log;

/**
 * 日志输出。
 */
public class LogUtil {
	private static final String TAG = "zsx";

	public static void w(Throwable e) {
		Log.w(TAG, String.valueOf(e.getMessage()), e);
	}
}
