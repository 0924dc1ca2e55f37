/*
 * Loads the page named by the "_EXTRA_String" extra into a WebView with JavaScript enabled. It
 * closes itself when the page tries to navigate to urlUp.
 */
package rmkj.app.dailyshanxi.right.bianmin;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import rmkj.app.dailyshanxi.AppActivity;
import rmkj.app.dailyshanxi.R;

public class ConvenientPlaneActivity extends AppActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bianmin_plane);

		String url = getIntent().getStringExtra("_EXTRA_String");
		// parent directory of the page; navigating there closes this screen
		final String urlUp = url.substring(0,url.lastIndexOf("/",url.length()-2));
		
		mWebView = (WebView) findViewById(R.id.webview);
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
			}
		});
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (String.valueOf(urlUp).equals(url)) {
					finish();
					return false;
				}
				return super.shouldOverrideUrlLoading(view, url);
			}
		});
		mWebView.loadUrl(url);
		mWebView.getSettings().setJavaScriptEnabled(true);
	}
	
	WebView mWebView;
}
