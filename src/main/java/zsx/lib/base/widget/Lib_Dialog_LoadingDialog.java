/*
 * Builds a title-less dialog in code, with a spinning progress bar beside a loading label.
 */
package zsx.lib.base.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 请求进行中显示的转圈对话框。
 */
public class Lib_Dialog_LoadingDialog extends Dialog {

	public Lib_Dialog_LoadingDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(context);
		// Padding values are raw pixels, not scaled for density.
		layout.setPadding(40, 30, 40, 30);
		layout.addView(new ProgressBar(context));
		TextView text = new TextView(context);
		text.setText("加载中...");
		text.setPadding(30, 0, 0, 0);
		text.setGravity(Gravity.CENTER_VERTICAL);
		// The label fills the row's height, so CENTER_VERTICAL lines it up with the spinner.
		layout.addView(text, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		setContentView(layout);
	}
}
