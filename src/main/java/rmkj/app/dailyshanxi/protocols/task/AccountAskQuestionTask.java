/*
 * Runs AccountAskQuestionProtocol in the background to post a question, and reports success
 * whenever the protocol returns any non-null result.
 */
package rmkj.app.dailyshanxi.protocols.task;

import com.alderel.debug.log.LogUtils;

import rmkj.app.dailyshanxi.data.model.AccountAskQuestion;
import rmkj.app.dailyshanxi.protocols.AccountAskQuestionProtocol;

public class AccountAskQuestionTask extends BaseProtocolTask<Object> {
	private static final String TAG = "AccountAskQuestionTask";

	public AccountAskQuestionTask() {
		setProtocol(new AccountAskQuestionProtocol());
	}

	/**
	 * Forwards to the protocol created in the constructor; the cast relies on mProtocol still
	 * being that protocol.
	 */
	public void setQuestion(AccountAskQuestion question) {
		((AccountAskQuestionProtocol) mProtocol).setQuestion(question);
	}

	@Override
	protected void onPostExecute(Object result) {
		// Success here depends only on a non-null parsed result, not on the envelope's hasError.
		if (null != result) {
			LogUtils.logi(TAG, "ask question success");
			success();
		} else {
			LogUtils.logi(TAG, "ask question failed");
			failed();
		}
	}

}
