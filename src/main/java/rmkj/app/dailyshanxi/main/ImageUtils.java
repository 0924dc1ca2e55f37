/*
 * Computes image sizes in pixels from the screen width: top and topic title images span the whole
 * width, and topic images fit two per row after three gaps.
 */
package rmkj.app.dailyshanxi.main;

import android.content.Context;

import com.alderel.UIUtils.DimenUtils;
import com.alderel.info.SystemInfo;

public class ImageUtils {

	public static int getTopImageWidth(Context context) {
		return SystemInfo.getScreenWidth(context);
	}
	public static int getTopImageHeight(Context context) {
		return getTopImageWidth(context) * 1 / 2;
	}
	
	public static int getTopicImageWidth(Context context) {
		final int small_position = 3;
		// Three gaps of DimenUtils.applyDP(context, 10) are taken off the width before halving. If
		// that gap is 30, a 1080 screen gives (1080-90)/2 = 495, and the height is 495*2/3 = 330.
		int width = SystemInfo.getScreenWidth(context)
				- DimenUtils.applyDP(context, 10) * small_position;
		return width / 2;
	}
	public static int getTopicImageHeight(Context context) {
		return getTopicImageWidth(context) * 2 / 3;
	}
	
	public static int getTopicTitleImageWidth(Context context) {
		return SystemInfo.getScreenWidth(context);
	}
	public static int getTopicTitleImageHeight(Context context) {
		return getTopicTitleImageWidth(context) * 2 / 3;
	}
}
