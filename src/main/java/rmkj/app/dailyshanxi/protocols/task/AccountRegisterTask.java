/*
 * Registers an account through AccountRegisterProtocol. Account, password and register type are
 * forwarded to the protocol, and the completion callback decides success.
 */
package rmkj.app.dailyshanxi.protocols.task;

import com.alderel.debug.log.LogUtils;

import rmkj.app.dailyshanxi.data.model.User;
import rmkj.app.dailyshanxi.protocols.AccountRegisterProtocol;

public class AccountRegisterTask extends BaseProtocolTask<User> {
	private static final String TAG = "RegisterTask";

	public AccountRegisterTask() {
		setProtocol(new AccountRegisterProtocol());
	}

	public void setAccount(String account) {
		((AccountRegisterProtocol) mProtocol).setAccount(account);
	}

	public void setPassword(String password) {
		((AccountRegisterProtocol) mProtocol).setPassword(password);
	}
	
	/**
	 * Passes the int unchanged to the protocol's setType, where its meaning is defined.
	 */
	public void setRegisterType(int value) {
		((AccountRegisterProtocol) mProtocol).setType(value);
	}

	@Override
	protected void onPostExecute(User result) {
		// Requires a parsed User and no envelope error; if either is missing, failed is called.
		if (null != result && !hasError()) {
			LogUtils.logi(TAG, "register success");
			success();
		} else {
			LogUtils.logi(TAG, "register failed");
			failed();
		}
	}

}
