/*
 * Converts a dp count to whole pixels using the context's display metrics; the int cast truncates,
 * so 1.5 px becomes 1.
 */
package com.alderel.UIUtils;

import android.content.Context;
import android.util.TypedValue;

/**
 * 尺寸换算
 */
public class DimenUtils {

	/**
	 * dp 换算为像素
	 */
	public static int applyDP(Context context, int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				context.getResources().getDisplayMetrics());
	}
}
