/*
 * Stand-in for ShareSDK's Wechat platform, which can't be had here.
 */
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {
	public static final String NAME = "Wechat";
}
