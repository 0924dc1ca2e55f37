/*
 * Shows one promotion page in a WebView. A caller starts it through startFromListAdv, which packs
 * a title and a link into the Intent extras. onCreate reads those extras back, sets the page title
 * and loads the link into the WebView built by getCenterView. getItentData has to run before
 * setTitle and loadUrl, because both read the fields it fills.
 */
package rmkj.app.dailyshanxi.adv;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import rmkj.app.dailyshanxi.TitleAppActivity;

public class AdvDetailActivity extends TitleAppActivity {
	/** 界面标题的键值 **/
	public static String KEY_TITLE = "key_title";
	/** 界面内容的键值 **/
	public static String KEY_URL = "key_url";

	private String title;
	private String url;
	private WebView wv;

	@Override
	protected void onClickRightButton() {

	}

	@Override
	protected View getBottomView() {
		// No bottom area is supplied for this screen.
		return null;
	}

	@Override
	protected View getCenterView() {
		wv = new WebView(this);
		return wv;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getItentData();
		hideRightBtn();
		setTitle(title);
		loadUrl();
	}

	private void loadUrl() {
		// If getCenterView has not created the WebView yet, nothing is loaded.
		if (wv != null) {
			wv.loadUrl(url);
		}
	}

	/** 获取并解析启动Intent内的数据 **/
	private void getItentData() {
		Intent in = getIntent();
		if (in != null) {
			title = in.getExtras().getString(KEY_TITLE);
			url = in.getExtras().getString(KEY_URL);

			// A missing or empty title falls back to a fixed default label, so the title bar is
			// never blank.
			if (title == null || title.length() <= 0) {
				title = "推广";
			}
		}
	}

	/** 从Adv ListActivity启动Detail界面 **/
	public static void startFromListAdv(Context from, String advTitle, String advLink) {
		Intent in = new Intent(from, AdvDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString(KEY_TITLE, advTitle);
		bundle.putString(KEY_URL, advLink);
		// The keys used here must match the ones getItentData reads.
		in.putExtras(bundle);
		from.startActivity(in);
	}
}
