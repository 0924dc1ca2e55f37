/*
 * Holds the logged-in user read from a server reply. uid and account are required and the profile
 * fields are optional. The password is never read from JSON; it is set afterwards with
 * setPassword.
 */
package rmkj.app.dailyshanxi.data.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录用户: 由 accountLogin、accountUpdateInfo 与注册的返回数据构造. 密码不在返回数据中, 由客户端设置.
 */
public class User {
	/** 注册方式: 1 手机号, 2 邮箱 (与注册时发送的 type 相同) */
	private static final String REGISTER_TYPE_PHONE = "1";

	private String uid;
	private String account;
	private String password;
	private String nickname;
	private String headImg;
	private String email;
	private String phoneNumber;
	private String registerType;
	private boolean canModifyEmail;
	private boolean canModifyPhone;

	/** uid 与 account 必须有, 其余缺少时为 null 或 false. */
	public User(JSONObject json) throws JSONException {
		uid = json.getString("uid");
		account = json.getString("account");
		// optString with a null fallback leaves a missing field as null rather than an empty
		// string.
		nickname = json.optString("nickName", null);
		headImg = json.optString("headImg", null);
		email = json.optString("email", null);
		phoneNumber = json.optString("phoneNumber", null);
		registerType = json.optString("registerType", null);
		// optBoolean gives false when the key is missing.
		canModifyEmail = json.optBoolean("canModifyEmail");
		canModifyPhone = json.optBoolean("canModifyPhone");
	}

	public String getUid() {
		return uid;
	}

	public String getAccount() {
		return account;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getNickname() {
		return nickname;
	}

	public String getHeadImg() {
		return headImg;
	}

	public String getEmail() {
		return email;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public boolean isRegisterFromPhone() {
		// The comparison starts from the constant, so a missing registerType (null) yields false.
		// Only "1" yields true.
		return REGISTER_TYPE_PHONE.equals(registerType);
	}

	public boolean canModifyEmail() {
		return canModifyEmail;
	}

	public boolean canModifyPhone() {
		return canModifyPhone;
	}
}
