/*
 * Sends a profile update to "accountUpdateInfo" and parses the reply into a User, the same way the
 * login request does. Account and password identify the user. Each new value set before a request
 * is sent once, because protocolParam clears all five pending changes after building the map. So
 * set the changes first, then build the parameters; a second build with no new setter calls sends
 * every changeable field as an empty string.
 */
package rmkj.app.dailyshanxi.protocols;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import rmkj.app.dailyshanxi.data.model.User;
import rmkj.app.dailyshanxi.protocols.base.BaseProtocol;

public class AccountUpdateInfoProtocol extends BaseProtocol<User> {
	private String account;
	private String password;
	private String newNickname;
	private String newPhoneNumber;
	private String newEmail;
	private String newHeadImg;
	private String newPwd;

	public AccountUpdateInfoProtocol() {
		account = null;
		password = null;
	}

	public AccountUpdateInfoProtocol(String username, String password) {
		account = username;
		this.password = password;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setNewNickname(String username) {
		newNickname = username;
	}

	public void setNewPhoneNumber(String phoneNumber) {
		newPhoneNumber = phoneNumber;
	}

	public void setNewEmail(String email) {
		newEmail = email;
	}

	public void setNewPwd(String pwd) {
		newPwd = pwd;
	}

	public void setHeadImg(String headImg) {
		newHeadImg = headImg;
	}

	@Override
	public User parseData(Object obj) {
		User user = null;
		if (obj instanceof JSONObject) {
			try {
				user = new User((JSONObject) obj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return user;
	}

	@Override
	public String protocolMethod() {
		return "accountUpdateInfo";
	}

	@Override
	public HashMap<String, Object> protocolParam() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("account", account); // 用户名
		map.put("password", password); // 用户密码
		// A null pending value goes out as an empty string, never as null, so all five keys are
		// always present.
		if (newNickname != null) {
			map.put("nickName", newNickname); // 用户昵称
		} else {
			map.put("nickName", ""); // 用户昵称
		}

		if (newPhoneNumber != null) {
			map.put("phoneNumber", newPhoneNumber); // 手机号码
		} else {
			map.put("phoneNumber", ""); // 手机号码
		}

		if (newEmail != null) {
			map.put("email", newEmail);
		} else {
			map.put("email", ""); // 用户邮箱
		}

		if (newHeadImg != null) {
			map.put("headImg", newHeadImg);
		} else {
			map.put("headImg", ""); // 用户头像
		}

		if(newPwd != null) {
			map.put("newPwd", newPwd);
		} else {
			map.put("newPwd", ""); // 用户密码
		}
		// The pending changes are cleared only after they are copied, so the map keeps the values
		// while the next request starts empty; account and password are kept.
		reset();
		return map;
	}

	private void reset() {
		newNickname = null;
		newPhoneNumber = null;
		newEmail = null;
		newHeadImg = null;
		newPwd = null;
	}
}
