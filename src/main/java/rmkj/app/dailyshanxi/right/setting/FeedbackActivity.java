/*
 * Sends typed feedback through FeedbackTask while a waiting indicator shows, then toasts the
 * task's message. Success closes the screen via finishAsync, which this class overrides to finish
 * after a short delay.
 */
package rmkj.app.dailyshanxi.right.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alderel.task.Task;
import com.alderel.utils.StringUtils;

import rmkj.app.dailyshanxi.R;
import rmkj.app.dailyshanxi.TitleAppActivity;
import rmkj.app.dailyshanxi.protocols.task.FeedbackTask;

public class FeedbackActivity extends TitleAppActivity {

	private EditText etContent;

	private Button btnCommit;

	@Override
	protected void onClickRightButton() {

	}

	@Override
	protected View getBottomView() {

		return null;
	}

	@Override
	protected View getCenterView() {

		return inflater.inflate(R.layout.activity_feedback, null);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupUI();
	}

	protected void setupUI() {
		hideRightBtn();
		setTitle(R.string.setting_feed_back);
		etContent = (EditText) findViewById(R.id.et_content);
		btnCommit = (Button) findViewById(R.id.btn_commit);

		btnCommit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onCommit();
			}
		});

	}

	protected void onCommit() {
		String contentString = etContent.getText().toString();

		// When StringUtils.isEmpty reports the text empty, only a toast shows and nothing is sent.
		if (contentString != null && !StringUtils.isEmpty(contentString)) {

			showWaiting();

			// final so both callbacks can read the task's message after it completes.
			final FeedbackTask task = new FeedbackTask();
			task.setContent(contentString);

			Task.onPostResultListener listener = new Task.onPostResultListener() {
				@Override
				public void onSuccess() {
					hideWaiting();
					showToast(task.getMessage());
					// Only success closes the screen. On failure the user can edit and resend.
					finishAsync();
				}

				@Override
				public void onFailed() {
					hideWaiting();
					showToast(task.getMessage());
				}
			};
			task.addOnPostResultListener(listener);
			task.execute();

		} else {
			showToast("意见不能为空");
		}
	}

	@Override
	protected void finishAsync() {
		Runnable finsih = new Runnable() {
			@Override
			public void run() {
				finish();
			}
		};
		doSomethingDelayShort(finsih);
	}
}
