/*
 * Requests a page of news for one topic, sending topicId, updateTime and a page size of 30.
 * Response parsing is left to BaseNewsListProtocol.
 */
package rmkj.app.dailyshanxi.protocols;

import java.util.HashMap;

import rmkj.app.dailyshanxi.protocols.base.BaseNewsListProtocol;

/**
 * 专题新闻列表
 * 
 * 
 */
public class TopicNewsListProtocol extends BaseNewsListProtocol {
	/**
	 * Used when the no-argument constructor is called. The other constructor replaces it and
	 * passes a null argument through unchanged.
	 */
	protected String topicId = "1"; // 必填参数，默认 专题ID = 1;
	/**
	 * No setter here, so it stays empty unless a subclass assigns it.
	 */
	protected String updateTime = "";
	
	public TopicNewsListProtocol() { }
	
	public TopicNewsListProtocol(String topicId) {
		this.topicId = topicId;
	}
	
	@Override
	public String protocolMethod() {
		return "updateTopicNewsList";
	}

	@Override
	public HashMap<String, Object> protocolParam() {
		HashMap<String, Object> result = new HashMap<String, Object>();
		result.put("topicId", topicId);
		result.put("updateTime", updateTime);
		result.put("count", "30");
		return result;
	}
}
