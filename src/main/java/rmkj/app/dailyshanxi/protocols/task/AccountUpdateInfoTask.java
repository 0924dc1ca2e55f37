/*
 * Updates account details through AccountUpdateInfoProtocol. The current account and password,
 * plus any of nickname, phone, email, new password and head image, are forwarded to the protocol.
 * The completion callback checks both the returned User and the envelope.
 */
package rmkj.app.dailyshanxi.protocols.task;

import com.alderel.debug.log.LogUtils;

import rmkj.app.dailyshanxi.data.model.User;
import rmkj.app.dailyshanxi.protocols.AccountUpdateInfoProtocol;

public class AccountUpdateInfoTask extends BaseProtocolTask<User> {
	private static final String TAG = "AccountUpdateInfoTask";

	public AccountUpdateInfoTask() {
		setProtocol(new AccountUpdateInfoProtocol());
	}

	/**
	 * Each setter casts mProtocol to the protocol created in the constructor, so the task must
	 * keep that protocol; values take effect only if set before execution.
	 */
	public void setAccount(String account) {
		((AccountUpdateInfoProtocol) mProtocol).setAccount(account);
	}

	public void setPassword(String password) {
		((AccountUpdateInfoProtocol) mProtocol).setPassword(password);
	}

	public void setNewNickname(String username) {
		((AccountUpdateInfoProtocol) mProtocol).setNewNickname(username);
	}

	public void setNewPhoneNumber(String phoneNumber) {
		((AccountUpdateInfoProtocol) mProtocol)
				.setNewPhoneNumber(phoneNumber);
	}

	public void setNewEmail(String email) {
		((AccountUpdateInfoProtocol) mProtocol).setNewEmail(email);
	}

	public void setNewPwd(String pwd) {
		((AccountUpdateInfoProtocol) mProtocol).setNewPwd(pwd);
	}
	
	public void setHeadImg(String headImg) {
		((AccountUpdateInfoProtocol) mProtocol).setHeadImg(headImg);
	}

	@Override
	protected void onPostExecute(User result) {
		// A missing User or an envelope error leads to failed.
		if (null != result && !hasError()) {
			LogUtils.logi(TAG, "account updateinfo success");
			success();
		} else {
			LogUtils.logi(TAG, "account updateinfo failed");
			failed();
		}
	}

}
