/*
 * Submits feedback text through FeedbackProtocol and reports the outcome from the envelope's error
 * state only.
 */
package rmkj.app.dailyshanxi.protocols.task;

import com.alderel.debug.log.LogUtils;

import rmkj.app.dailyshanxi.protocols.FeedbackProtocol;

public class FeedbackTask extends BaseProtocolTask<Object> {
	private static final String TAG = "FeedbackTask";

	public FeedbackTask() {
		setProtocol(new FeedbackProtocol());
	}

	public void setContent(String content) {
		((FeedbackProtocol) mProtocol).setContent(content);
	}

	@Override
	protected void onPostExecute(Object result) {
		// hasError is true when no envelope was parsed, so a null or malformed reply ends in
		// failed.
		if (!hasError()) {
			LogUtils.logi(TAG, "task success");
			success();
		} else {
			LogUtils.logi(TAG, "task failed");
			failed();
		}
	}

}
