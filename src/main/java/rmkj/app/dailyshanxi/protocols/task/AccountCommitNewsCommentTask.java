/*
 * Sends a news comment together with account credentials through AccountCommitNewsCommentProtocol.
 * The setters forward their values to the protocol before the task runs, and the outcome is taken
 * from the reply envelope.
 */
package rmkj.app.dailyshanxi.protocols.task;

import com.alderel.debug.log.LogUtils;

import rmkj.app.dailyshanxi.protocols.AccountCommitNewsCommentProtocol;

public class AccountCommitNewsCommentTask extends BaseProtocolTask<Object> {
	private static final String TAG = "AccountCommitNewsCommentTask";

	public AccountCommitNewsCommentTask() {
		setProtocol(new AccountCommitNewsCommentProtocol());
	}

	/**
	 * Both values go to the protocol created in the constructor, so call this before execution.
	 */
	public void setAccountAndPassword(String account, String password) {
		((AccountCommitNewsCommentProtocol) mProtocol).setAccount(account);
		((AccountCommitNewsCommentProtocol) mProtocol).setPassword(password);
	}
	
	public void setNewsId(String newsId) {
		((AccountCommitNewsCommentProtocol) mProtocol).setNewsId(newsId);
	}
	
	public void setComment(String comment) {
		((AccountCommitNewsCommentProtocol) mProtocol).setComment(comment);
	}

	@Override
	protected void onPostExecute(Object result) {
		// The parsed result is ignored: success depends only on hasError, which is true when no
		// envelope was parsed.
		if (!hasError()) {
			LogUtils.logi(TAG, "ask question success");
			success();
		} else {
			LogUtils.logi(TAG, "ask question failed");
			failed();
		}
	}

}
