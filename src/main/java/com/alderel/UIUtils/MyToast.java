/*
 * Shows short toasts through one Toast slot, so each new message cancels the one still on screen
 * instead of queueing behind it.
 */
package com.alderel.UIUtils;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示：复用同一个 Toast，新的提示替换正在显示的
 */
public class MyToast {
	private final Context mContext;
	private Toast mToast;

	public MyToast(Context context) {
		mContext = context;
	}

	/**
	 * 短时提示
	 */
	public void toastS(String text) {
		// Null only before the first message.
		if (mToast != null)
			mToast.cancel();
		mToast = Toast.makeText(mContext, text, Toast.LENGTH_SHORT);
		mToast.show();
	}
}
