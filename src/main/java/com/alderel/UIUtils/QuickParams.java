/*
 * Builds a new RelativeLayout parameter object that fills the parent's width and wraps content
 * height; RL must be instantiated because fill_wrap is not static.
 */
package com.alderel.UIUtils;

import android.widget.RelativeLayout;

/**
 * 快速生成 LayoutParams
 */
public class QuickParams {

	/**
	 * RelativeLayout 的 LayoutParams
	 */
	public static class RL {
		/**
		 * 宽 MATCH_PARENT，高 WRAP_CONTENT
		 */
		public RelativeLayout.LayoutParams fill_wrap() {
			return new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
		}
	}
}
