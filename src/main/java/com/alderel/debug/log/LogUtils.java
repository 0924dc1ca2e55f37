/*
 * Writes tagged log lines at info, error or verbose level, all gated by the mutable static DEBUG
 * switch; log is an alias for info.
 */
package com.alderel.debug.log;

import android.util.Log;

/**
 * 日志工具：按级别输出带标签的日志
 */
public class LogUtils {
	public static boolean DEBUG = true;

	public static void log(String tag, String msg) {
		logi(tag, msg);
	}

	public static void logi(String tag, String msg) {
		// String.valueOf turns a null message into the text "null".
		if (DEBUG)
			Log.i(tag, String.valueOf(msg));
	}

	public static void loge(String tag, String msg) {
		if (DEBUG)
			Log.e(tag, String.valueOf(msg));
	}

	public static void logv(String tag, String msg) {
		if (DEBUG)
			Log.v(tag, String.valueOf(msg));
	}
}
