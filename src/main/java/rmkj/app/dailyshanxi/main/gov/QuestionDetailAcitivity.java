/*
 * Shows one Question's detail page in a WebView. The Question arrives as the KEY_QUESTION extra,
 * and its detail URL is loaded with JavaScript turned off. Without the extra, nothing is loaded.
 */
package rmkj.app.dailyshanxi.main.gov;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import rmkj.app.dailyshanxi.R;
import rmkj.app.dailyshanxi.TitleAppActivity;
import rmkj.app.dailyshanxi.data.model.Question;

public class QuestionDetailAcitivity extends TitleAppActivity {
	public static final String KEY_QUESTION="questions";
	private Question mQuestions;
	private WebView wvContent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getIntentData();
		
		setupUI();
	}

	protected void getIntentData() {
		mQuestions = (Question) getIntent().getSerializableExtra(KEY_QUESTION);
	}
	
	/**
	 * wvContent is created in getCenterView and must already exist when this runs.
	 */
	protected void setupUI() {
		setLeftBtnBackground(R.drawable.close);
		hideRightBtn();
		setTitle(getResources().getString(R.string.question_detail));
		
		if(mQuestions != null){
			wvContent.getSettings().setJavaScriptEnabled(false);
			wvContent.loadUrl(mQuestions.getQuestionDetailURL());
		}
	}
	
	/**
	 * Closes the screen, although setupUI hides the right button.
	 */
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
}
