/*
 * Shows a full-width comment editor whose text box accepts at most 1000 characters. Save checks
 * that the user is logged in and that the text is not empty, then sends the comment with
 * AccountCommitNewsCommentTask. The task carries the current user's account and password and the
 * id of the News passed in the intent. On either result the task's message is shown and the screen
 * closes; Cancel closes it straight away.
 */
package rmkj.app.dailyshanxi.left.news.detail;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.alderel.task.Task;

import rmkj.app.dailyshanxi.AppActivity;
import rmkj.app.dailyshanxi.R;
import rmkj.app.dailyshanxi.data.business.UserManager;
import rmkj.app.dailyshanxi.data.model.News;
import rmkj.app.dailyshanxi.protocols.task.AccountCommitNewsCommentTask;

public class CommentEditActivity extends AppActivity implements View.OnClickListener{
	public static final String KEY_NEWS = "new";
	
	private News mNews;
	private TextView mCancelView;
	private EditText mEditView;
	private TextView mSaveView;
	private String content;

	@Override
	public void onClick(View v) {
		// Both views are registered in onCreate; any other id is ignored.
		int id = v.getId();
		switch (id) {
		case R.id.tv_cancel:
			finish();
			break;
		case R.id.tv_save:
			onSubmitComment();
			break;
		default:
			break;
		}
	}
	
	protected void onSubmitComment() {
		if (!UserManager.sharedInstance().isLogin()) {
		    showToast("请先登录！");
		    return;
		} 
		
		// The text is read straight from the edit box. Empty input shows a toast and starts no
		// task.
		content = mEditView.getText().toString();
		if (content == null || content.length() <= 0) {
		    showToast("请输入评论!");
		    return;
		}
		
		commitNewsComment(content);		
	}
	
	/*********************************提交评论**********************/
	protected void commitNewsComment(String text) {
		final AccountCommitNewsCommentTask task = new AccountCommitNewsCommentTask();
		// getCurrentUser is dereferenced without a check; onSubmitComment verifies login before
		// reaching this call.
		task.setAccountAndPassword(UserManager.sharedInstance().getCurrentUser().getAccount(), UserManager.sharedInstance().getCurrentUser().getPassword());
		// The numeric id becomes its decimal text, for example 42 becomes "42".
		task.setNewsId("" + mNews.getNewsId());
		task.setComment(text);

		// Success and failure both show the task's message and then finish, so either way the user
		// sees the result as the screen closes.
		Task.onPostResultListener listener = new Task.onPostResultListener() {
			@Override
			public void onSuccess() {
				showToast(task.getMessage());
				finish();
			}


			@Override
			public void onFailed() {
				showToast(task.getMessage());
				finish();
			}
		};
		task.addOnPostResultListener(listener);
		task.execute();
		
	}
	
	protected void getIntentData(){
		Intent intent = getIntent();
		mNews = (News) intent.getSerializableExtra(KEY_NEWS);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mNews is read before the layout is set and is used only when a comment is submitted.
		getIntentData();
		setContentView(R.layout.comment_edit_dialog);

		Display display = getWindowManager().getDefaultDisplay();

		WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
		// Widens the window to the display width so the dialog-style layout spans the screen.
		layoutParams.width = display.getWidth(); 

		getWindow().setAttributes(layoutParams);

		mEditView = (EditText) findViewById(R.id.et_content);		
		// LengthFilter drops any input beyond 1000 characters.
		mEditView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1000)});
	
		mCancelView = (TextView)findViewById(R.id.tv_cancel);
		mSaveView = (TextView)findViewById(R.id.tv_save);
		mCancelView.setOnClickListener(this);
		mSaveView.setOnClickListener(this);
		mEditView.setBackgroundResource(R.drawable.comment_edit_dialog_background);
		mEditView.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				// Keeps content in step with the box, though onSubmitComment reads the box again
				// before sending.
				content = editable.toString();					
			}
		});
		
	}

}
