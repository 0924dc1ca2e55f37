/*
 * Shows the question policy page, bundled as an HTML asset, in a WebView, with the left button
 * changed to a close icon and the right button hidden.
 */
package rmkj.app.dailyshanxi.left.gov;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import rmkj.app.dailyshanxi.R;
import rmkj.app.dailyshanxi.TitleAppActivity;

public class QuestionPolicyAcitivity extends TitleAppActivity {
	
	private WebView wvContent;

	@Override
	protected void onClickRightButton() {
		finish();
	}

	@Override
	protected View getBottomView() {
		return null;
	}

	@Override
	protected View getCenterView() {
		wvContent = new WebView(this);
		return wvContent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupUI();
	}
	
	protected void setupUI() {
		setLeftBtnBackground(R.drawable.close);
		hideRightBtn();
		setTitle(getResources().getString(R.string.question_policy));
		// JavaScript is turned off, so the asset page shows as static HTML.
		wvContent.getSettings().setJavaScriptEnabled(false);
		wvContent.loadUrl("file:///android_asset/question_policy.html");
	}
}
