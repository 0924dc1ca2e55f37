/*
 * Abstract bridge whose zoomImg receives a clicked image's index and all image URLs.
 */
package rmkj.app.dailyshanxi.js;

import android.webkit.JavascriptInterface;

/**
 * 用于和JS交互的代理类
 */
 public abstract class IJavaScriptInterface {
	@JavascriptInterface
	public abstract void zoomImg(int position, String[] imgUrls);
}
