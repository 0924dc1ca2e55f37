/*
 * Requests 30 items from "getHomeNewsList", positioned by the values given to setStartId; both
 * values start as empty strings, which is what the first request sends.
 */
package rmkj.app.dailyshanxi.protocols;

import java.util.HashMap;

import rmkj.app.dailyshanxi.protocols.base.BaseNewsListProtocol;

public class HomeNewsListProtocol extends BaseNewsListProtocol {
	protected String updateTime = "";
	private String startId = "";

	public HomeNewsListProtocol() {
	}

	@Override
	public String protocolMethod() {
		return "getHomeNewsList";
	}

	@Override
	public HashMap<String, Object> protocolParam() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("startId", startId);
		map.put("updateTime", updateTime);
		map.put("count", "30");
		return map;
	}

	/**
	 * The update time comes first and the id second.
	 */
	public void setStartId(String updateTime, String startId) {
		this.startId = startId;
		this.updateTime = updateTime;
	}
}
