/*
 * Stand-in for ShareSDK's SinaWeibo platform, which can't be had here.
 */
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {
	public static final String NAME = "SinaWeibo";

	public static class ShareParams extends Platform.ShareParams {
		public String text;
	}
}
