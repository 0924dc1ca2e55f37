/*
 * Reads device facts from the context and the Build constants: screen width in pixels,
 * manufacturer plus model joined by one space, and the ANDROID_ID setting.
 */
package com.alderel.info;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * 设备信息
 */
public class SystemInfo {

	/**
	 * 屏幕宽度（像素）
	 */
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * 设备名称：厂商与型号
	 */
	public static String getDeviceName(Context context) {
		return Build.MANUFACTURER + " " + Build.MODEL;
	}

	/**
	 * 设备唯一标识（ANDROID_ID），取不到时为空串
	 */
	public static String getDeviceUniqueString(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// Never returns null, so callers can concatenate or compare without a check.
		return id != null ? id : "";
	}
}
