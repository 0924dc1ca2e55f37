/*
 * Sends an account, phone number and nickname through AccountRequestFindPwdProtocol, and reports
 * the outcome from the reply envelope alone.
 */
package rmkj.app.dailyshanxi.protocols.task;

import com.alderel.debug.log.LogUtils;

import rmkj.app.dailyshanxi.protocols.AccountRequestFindPwdProtocol;

public class AccountRequestFindPwdTask extends BaseProtocolTask<Object> {
	private static final String TAG = "AccountRequestFindPwdTask";

	public AccountRequestFindPwdTask() {
		setProtocol(new AccountRequestFindPwdProtocol());
	}

	public void setAccount(String account) {
		((AccountRequestFindPwdProtocol) mProtocol).setAccount(account);
	}
	
	public void setPhoneNumber(String phoneNumber) {
		((AccountRequestFindPwdProtocol) mProtocol).setPhoneNumber(phoneNumber);
	}
	
	public void setNickName(String nickname) {
		((AccountRequestFindPwdProtocol) mProtocol).setNickName(nickname);
	}

	@Override
	protected void onPostExecute(Object result) {
		// Result data is not checked, so an error-free envelope with null data still counts as
		// success. A reply that failed to parse counts as failure, because hasError then returns
		// true.
		if (!hasError()) {
			LogUtils.logi(TAG, "account updateinfo success");
			success();
		} else {
			LogUtils.logi(TAG, "account updateinfo failed");
			failed();
		}
	}

}
