/*
 * WebView subclass whose constructors only forward to WebView.
 */
package rmkj.app.dailyshanxi.left.news.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class NewsDetailWebView extends WebView {

	public NewsDetailWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public NewsDetailWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NewsDetailWebView(Context context) {
		super(context);
	}

	/**
	 * The owner must call this after construction; it turns off scrollbar fading so the scrollbars
	 * stay visible.
	 */
	public void setup() {
		setScrollbarFadingEnabled(false);
	}
}
