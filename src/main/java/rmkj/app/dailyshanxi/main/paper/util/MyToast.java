/*
 * Creates and shows a toast in one call; no reference is kept, so it cannot be cancelled
 * afterwards.
 */
package rmkj.app.dailyshanxi.main.paper.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 电子报的提示。
 */
public class MyToast {

	/** Shows text for duration (Toast.LENGTH_SHORT or Toast.LENGTH_LONG). */
	public static void showToast(Context context, String text, int duration) {
		Toast.makeText(context, text, duration).show();
	}
}
