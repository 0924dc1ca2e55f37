/*
 * Stand-in for ShareSDK's TencentWeibo platform, which can't be had here.
 */
package cn.sharesdk.tencent.weibo;

import cn.sharesdk.framework.Platform;

public class TencentWeibo extends Platform {
	public static final String NAME = "TencentWeibo";

	public static class ShareParams extends Platform.ShareParams {
		public String text;
	}
}
