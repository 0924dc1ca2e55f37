/*
 * Sends account, password, device ID and device name to the server method "accountLogin" and turns
 * the JSON reply into a User. The credentials come through the two-argument constructor or the
 * setters, and they are read only when protocolParam builds the map.
 */
package rmkj.app.dailyshanxi.protocols;

import com.alderel.info.SystemInfo;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import rmkj.app.dailyshanxi.AppApplication;
import rmkj.app.dailyshanxi.data.model.User;
import rmkj.app.dailyshanxi.protocols.base.BaseProtocol;

public class AccountLoginProtocol extends BaseProtocol<User> {
	private String account;
	private String password;

	public AccountLoginProtocol() {
		account = null;
		password = null;
	}

	public AccountLoginProtocol(String username, String password) {
		account = username;
		this.password = password;
	}

	public void setAccount(String username) {
		account = username;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	@Override
	public User parseData(Object obj) {
		User user = null;
		// A reply that is not a JSONObject, or a JSONException from the User constructor, yields
		// null, so callers must treat null as no user.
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
		return "accountLogin";
	}

	@Override
	public HashMap<String, Object> protocolParam() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("account", account);
		map.put("password", password);
		map.put("deviceID", SystemInfo.getDeviceUniqueString(AppApplication
				.getAppContext()));
		map.put("deviceName",
				SystemInfo.getDeviceName(AppApplication.getAppContext()));
		return map;
	}
}
