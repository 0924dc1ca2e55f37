/*
 * Shows the bundled page question_policy.html from the app assets in a WebView with JavaScript
 * turned off, under the title R.string.question_policy. The left button shows the close icon and
 * the right button is hidden.
 */
package rmkj.app.dailyshanxi.main.gov;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import rmkj.app.dailyshanxi.R;
import rmkj.app.dailyshanxi.TitleAppActivity;

public class QuestionPolicyAcitivity extends TitleAppActivity {


    private WebView wvContent;


    @Override
	protected void onClickRightButton()
	{

		finish();
	}

	@Override
	protected View getBottomView()
	{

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

    /**
     * wvContent must already exist from getCenterView before this runs.
     */
    protected void setupUI() {
		setLeftBtnBackground(R.drawable.close);
        hideRightBtn();
        setTitle(getResources().getString(R.string.question_policy));
        wvContent.getSettings().setJavaScriptEnabled(false);
        wvContent.loadUrl("file:///android_asset/question_policy.html");
    }
}
