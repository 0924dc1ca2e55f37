/*
 * Stand-in for the Thinkland data service's SDK, which can't be had here: initialising it does
 * nothing.
 */
package com.thinkland.sdk.android;

import android.content.Context;

public class SDKInitializer {
	public static void initialize(Context context) {
	}
}
