/*
 * Sends the login parameters plus type under the accountRegister method name.
 */
package rmkj.app.dailyshanxi.protocols;

import java.util.HashMap;

/**
 * 注册: 与登录相同的参数, 另加注册方式 type (1 手机号, 2 邮箱); 成功时返回新用户.
 */
public class AccountRegisterProtocol extends AccountLoginProtocol {
	private int type;

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public String protocolMethod() {
		return "accountRegister";
	}

	@Override
	public HashMap<String, Object> protocolParam() {
		HashMap<String, Object> map = super.protocolParam();
		// type is sent as a string; if it was never set, it is "0".
		map.put("type", type + "");
		return map;
	}
}
