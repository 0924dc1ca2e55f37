/*
 * Stand-in for the JPush push service's SDK, which can't be had here: it delivers no messages,
 * so starting, stopping and resuming it do nothing.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
	public static void setDebugMode(boolean debug) {
	}

	public static void init(Context context) {
	}

	public static void resumePush(Context context) {
	}

	public static void stopPush(Context context) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
