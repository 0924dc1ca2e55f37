/*
 * Shows a two-button confirmation dialog; confirming finishes the activity, and cancelling only
 * closes the dialog.
 */
package rmkj.app.dailyshanxi.main.paper.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 退出确认对话框: 确定则关闭所在的界面。
 */
public class ExitDialog {

	/** context is the activity that closes on confirmation. */
	public static void dialog(final Context context) {
		new AlertDialog.Builder(context).setTitle("提示").setMessage("确定要退出吗？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Next, context is cast to Activity, so any other kind of Context throws
						// ClassCastException when the user confirms.
						dialog.dismiss();
						((Activity) context).finish();
					}
				}).setNegativeButton("取消", null).show();
	}
}
