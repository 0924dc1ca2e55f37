/*
 * Stand-in for ShareSDK (sharing and sign-in service), which can't be had here. It hands out
 * one platform per name.
 */
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;

public class ShareSDK {
	private static final HashMap<String, Platform> PLATFORMS = new HashMap<String, Platform>();

	public static void initSDK(Context context) {
	}

	public static void stopSDK(Context context) {
		PLATFORMS.clear();
	}

	public static Platform getPlatform(Context context, String name) {
		return getPlatform(name);
	}

	/**
	 * Each name gets a bare Platform, not an instance of that platform's class such as Wechat,
	 * unlike ShareSDK.
	 */
	public static synchronized Platform getPlatform(String name) {
		Platform platform = PLATFORMS.get(name);
		if (platform == null) {
			platform = new Platform() {
			};
			PLATFORMS.put(name, platform);
		}
		return platform;
	}
}
