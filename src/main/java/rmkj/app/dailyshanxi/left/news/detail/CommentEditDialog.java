/*
 * Lets a signed-in user type a comment on one news item and submit it. onCreate builds the dialog
 * and wires the cancel and save labels to onClick. Save reads the text and rejects an empty string
 * with a toast; otherwise it starts a commit task carrying the current user's account, password,
 * news id and text. The task's success or failure goes to the listener given to the constructor,
 * which decides what happens next, since nothing here dismisses the dialog after a submission.
 */
package rmkj.app.dailyshanxi.left.news.detail;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alderel.task.Task;

import rmkj.app.dailyshanxi.R;
import rmkj.app.dailyshanxi.data.business.UserManager;
import rmkj.app.dailyshanxi.data.model.News;
import rmkj.app.dailyshanxi.protocols.task.AccountCommitNewsCommentTask;

public class CommentEditDialog extends Dialog implements android.view.View.OnClickListener {

	private EditText mEditView;
	private TextView mCancelView;
	private TextView mSaveView;
	/**
	 * Last text seen; the text watcher refreshes it on every edit, and onSubmitComment sets it
	 * again just before sending.
	 */
	private String content;

	private News mNews;

	private CommentEditDialogListener dialogListener;

	public CommentEditDialog(Context context, News news, CommentEditDialogListener listener) {
		super(context, R.style.dialog);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除标题栏
		mNews = news;
		dialogListener = listener;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cancel:
			dismiss();
			break;
		case R.id.tv_save:
			onSubmitComment();
			break;
		}
	}

	protected void showToast(String text) {
		Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Reads the field directly rather than relying on the watcher. Only a zero-length text is
	 * refused, so a text of only spaces, e.g. two blanks with length 2, is still sent.
	 */
	protected void onSubmitComment() {
		content = mEditView.getText().toString();
		if (content != null && content.length() > 0) {
			commitNewsComment(content);
		} else {
			showToast("请输入评论!");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.comment_edit_dialog);
		mEditView = (EditText) findViewById(R.id.et_content);
		// Caps what can be typed or pasted at 1000 characters, so a submitted comment never
		// exceeds that length.
		mEditView.setFilters(new InputFilter[] { 
			new InputFilter.LengthFilter(1000)
		});
		mCancelView = (TextView) findViewById(R.id.tv_cancel);
		mSaveView = (TextView) findViewById(R.id.tv_save);
		mCancelView.setOnClickListener(this);
		mSaveView.setOnClickListener(this);
		mEditView.setBackgroundResource(R.drawable.comment_edit_dialog_background);

		mEditView.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				content = s.toString();
			}
		});
	}

	/**
	 * The task reports through its own result listener, and each callback is passed on without
	 * switching threads; onError receives the task's message. Both are skipped when no listener
	 * was given.
	 */
	protected void commitNewsComment(String text) {
		final AccountCommitNewsCommentTask task = new AccountCommitNewsCommentTask();
		task.setAccountAndPassword(UserManager.sharedInstance().getCurrentUser().getAccount(), UserManager
				.sharedInstance().getCurrentUser().getPassword());
		task.setNewsId("" + mNews.getNewsId());
		task.setComment(text);
		Task.onPostResultListener listener = new Task.onPostResultListener() {

			@Override
			public void onSuccess() {
				if (dialogListener != null) {
					dialogListener.onSuccess();
				}
			}

			@Override
			public void onFailed() {
				if (dialogListener != null) {
					dialogListener.onError(task.getMessage());
				}
			}
		};
		task.addOnPostResultListener(listener);
		task.execute();
	}

	public interface CommentEditDialogListener {
		public void onSuccess();

		public void onError(String errorMsg);
	}
}
