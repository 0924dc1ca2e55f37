/*
 * Logs in by forwarding account and password to AccountLoginProtocol, then reports success or
 * failure when the request finishes.
 */
package rmkj.app.dailyshanxi.protocols.task;

import com.alderel.debug.log.LogUtils;

import rmkj.app.dailyshanxi.data.model.User;
import rmkj.app.dailyshanxi.protocols.AccountLoginProtocol;

public class AccountLoginTask extends BaseProtocolTask<User> {
	private static final String TAG = "LoginTask";

	public AccountLoginTask() {
		setProtocol(new AccountLoginProtocol());
	}

	public void setAccount(String account) {
		((AccountLoginProtocol) mProtocol).setAccount(account);
	}

	public void setPassword(String password) {
		((AccountLoginProtocol) mProtocol).setPassword(password);
	}

	@Override
	protected void onPostExecute(User result) {
		// Success needs both a parsed User and an error-free envelope; a null User counts as
		// failure even when the envelope has no error.
		if (null != result && !hasError()) {
			LogUtils.logi(TAG, "login success");
			success();
		} else {
			LogUtils.logi(TAG, "login failed");
			failed();
		}
	}

}
