/*
 * Registers support for one comment on one news item through "supportNewsComment", identifying the
 * device by ID and name; the reply body is ignored.
 */
package rmkj.app.dailyshanxi.protocols;

import com.alderel.info.SystemInfo;

import java.util.HashMap;

import rmkj.app.dailyshanxi.AppApplication;
import rmkj.app.dailyshanxi.protocols.base.BaseProtocol;

public class AccountSupportNewsCommentProtocol extends BaseProtocol<Object> {
	private String newsId;
	private String commentId;

	/**
	 * Both ids are set together; without this call, each is sent as null.
	 */
	public void setNews(String newsId, String commentId) {
		this.newsId = newsId;
		this.commentId = commentId;
	}

	@Override
	public Object parseData(Object obj) {
		return new Object();
	}

	@Override
	public String protocolMethod() {
		return "supportNewsComment";
	}

	@Override
	public HashMap<String, Object> protocolParam() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("newsId", newsId);
		map.put("commentId", commentId);
		// The key here is "deviceId", not "deviceID" as in the account requests.
		map.put("deviceId", SystemInfo.getDeviceUniqueString(AppApplication
				.getAppContext()));
		map.put("deviceName",
				SystemInfo.getDeviceName(AppApplication.getAppContext()));
		return map;
	}
}
