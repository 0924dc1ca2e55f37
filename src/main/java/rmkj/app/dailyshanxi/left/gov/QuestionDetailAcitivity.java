/*
 * Shows one question's detail page by loading the URL carried by the Question extra into a WebView
 * with JavaScript turned off.
 */
package rmkj.app.dailyshanxi.left.gov;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import rmkj.app.dailyshanxi.R;
import rmkj.app.dailyshanxi.TitleAppActivity;
import rmkj.app.dailyshanxi.data.model.Question;

/**
 * 问题详情页
 */
public class QuestionDetailAcitivity extends TitleAppActivity {

	public static final String KEY_QUESTION = "questions";

	private WebView wvContent;

	private Question mQuestions;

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
		// setupUI configures this WebView, so getCenterView must have created it before setupUI
		// runs.
		wvContent = new WebView(this);
		return wvContent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getIntentData();
		setupUI();
	}

	protected void getIntentData() {
		Intent intent = getIntent();
		mQuestions = (Question) intent
				.getSerializableExtra(KEY_QUESTION);
	}

	protected void setupUI() {
		setLeftBtnBackground(R.drawable.close);
		hideRightBtn();
		setTitle(getResources().getString(R.string.question_detail));
		// Without a Question extra nothing is loaded, and the screen shows only the title and the
		// close button.
		if (mQuestions != null){
			wvContent.getSettings().setJavaScriptEnabled(false);
			wvContent.loadUrl(mQuestions.getQuestionDetailURL());
		}

	}

}
