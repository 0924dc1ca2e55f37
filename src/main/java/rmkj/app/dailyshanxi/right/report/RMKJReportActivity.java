/*
 * Sends the typed problem report through FeedbackTask. A waiting indicator shows during the
 * request, and the task's message is toasted afterwards. Success closes the screen through
 * finishAsync. The upload icon opens a photo-selection dialog. Its result comes back through
 * onActivityResult, and the chosen file's path is only shown in a toast.
 */
package rmkj.app.dailyshanxi.right.report;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alderel.task.Task;

import java.io.File;

import rmkj.app.dailyshanxi.AppActivity;
import rmkj.app.dailyshanxi.R;
import rmkj.app.dailyshanxi.protocols.task.FeedbackTask;

import zsx.lib.base.widget.Lib_Dialog_SelectPhoto;

/**
 * 问题反馈
 */
public class RMKJReportActivity extends AppActivity implements View.OnClickListener {

	private EditText contentET;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_activity_problem);
		findViewById(R.id.btn_left).setOnClickListener(this);
		findViewById(R.id.btn_commit).setOnClickListener(this);
		contentET = (EditText) findViewById(R.id.et_content);
		findViewById(R.id.iv_upload).setOnClickListener(this);
		setTitle("问题反馈");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		case R.id.btn_commit:
			String message = contentET.getText().toString();
			// Empty text shows a prompt and never creates a task.
			if (TextUtils.isEmpty(message)) {
				showToast("请填写反馈内容");
			} else {
				showWaiting();
				// final so the listener callbacks can read the task's message.
				final FeedbackTask task = new FeedbackTask();
				task.setContent(message);
				task.addOnPostResultListener(new Task.onPostResultListener() {
					@Override
					public void onSuccess() {
						hideWaiting();
						showToast(task.getMessage());
						finishAsync();
					}

					@Override
					public void onFailed() {
						hideWaiting();
						showToast(task.getMessage());
					}
				});
				task.execute();
			}
			break;
		case R.id.iv_upload:
			// The dialog is created once and reused, so onActivityResult forwards results to the
			// same instance that started the picker.
			if (dialog == null) {
				dialog = new Lib_Dialog_SelectPhoto(this);
			}
			dialog.show();
			break;
		}

	}

	Lib_Dialog_SelectPhoto dialog;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null dialog means the picker was never opened, so the result is ignored.
		if (dialog != null) {
			dialog._onActivityResult(requestCode, resultCode, data, new Lib_Dialog_SelectPhoto.onDataListener() {
				@Override
				public void onPhoto(File saveFile) {
					showToast(saveFile.getPath());
				}
			});
		}

	}
}
