/*
 * Sends account, phone number and nickname to "accountFindPassword". The reply is not read, and
 * parseData returns a new Object for any input. Fields left unset go into the map as null values.
 */
package rmkj.app.dailyshanxi.protocols;

import java.util.HashMap;

import rmkj.app.dailyshanxi.protocols.base.BaseProtocol;

public class AccountRequestFindPwdProtocol extends BaseProtocol<Object> {
	private String account;
	private String phoneNumber;
	private String nickName;

	/**
	 * Only account and phoneNumber are cleared here; nickName keeps its default of null until
	 * setNickName runs.
	 */
	public AccountRequestFindPwdProtocol() {
		account = null;
		phoneNumber = null;
	}

	public AccountRequestFindPwdProtocol(String username, String phoneNumber) {
		account = username;
		this.phoneNumber = phoneNumber;
	}

	public void setAccount(String username) {
		account = username;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}


	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	@Override
	public Object parseData(Object obj) {
		return new Object();
	}

	@Override
	public String protocolMethod() {
		return "accountFindPassword";
	}

	@Override
	public HashMap<String, Object> protocolParam() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("account", account);
		map.put("phoneNumber", phoneNumber);
		map.put("nickName", nickName);
		return map;
	}
}
