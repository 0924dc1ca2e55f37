/*
 * Sends a feedback text to "feedback" with empty account and password, so no user identity goes
 * with it; the reply is not read.
 */
package rmkj.app.dailyshanxi.protocols;

import java.util.HashMap;

import rmkj.app.dailyshanxi.protocols.base.BaseProtocol;

public class FeedbackProtocol extends BaseProtocol<Object> {
	private String content;

	public void setContent(String content) {
		this.content = content;
	}

	@Override
	public Object parseData(Object obj) {
		return new Object();
	}

	@Override
	public String protocolMethod() {
		return "feedback";
	}

	@Override
	public HashMap<String, Object> protocolParam() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("account", "");
		map.put("password", "");
		// Null until setContent runs.
		map.put("content", content);
		return map;
	}
}
