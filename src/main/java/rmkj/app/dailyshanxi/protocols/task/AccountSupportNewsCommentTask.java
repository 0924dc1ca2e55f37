/*
 * Sends a support action for one comment on one news item through
 * AccountSupportNewsCommentProtocol.
 */
package rmkj.app.dailyshanxi.protocols.task;

import com.alderel.debug.log.LogUtils;

import rmkj.app.dailyshanxi.protocols.AccountSupportNewsCommentProtocol;

public class AccountSupportNewsCommentTask extends BaseProtocolTask<Object> {
	private static final String TAG = "AccountSupportNewsCommentTask";

	public AccountSupportNewsCommentTask() {
		setProtocol(new AccountSupportNewsCommentProtocol());
	}

	/**
	 * Both ids go to the protocol in one call, before the task runs.
	 */
	public void setNews(String newsId, String commentId) {
		((AccountSupportNewsCommentProtocol) mProtocol).setNews(newsId, commentId);
	}

	@Override
	protected void onPostExecute(Object result) {
		// Only the envelope's error state decides the outcome; the returned object is not checked.
		if (!hasError()) {
			LogUtils.logi(TAG, "login success");
			success();
		} else {
			LogUtils.logi(TAG, "login failed");
			failed();
		}
	}

}
