/*
 * Requests the next page of a topic's news. The id and update time of the last news item already
 * loaded are sent as the cursor, together with the topicId inherited from TopicNewsListProtocol.
 * setLastNews stores that item, and while it is null both cursor fields go out as empty strings.
 */
package rmkj.app.dailyshanxi.protocols;

import java.util.HashMap;

import rmkj.app.dailyshanxi.data.model.News;

/**
 * 更多专题新闻列表 继承自: TopicNewsListProtocol 。
 * 请求新闻列表的参数，必要时，需要在 updateTime 之外增加一个 newsId 的参数。
 * 
 */
public class MoreTopicNewsListProtocol extends TopicNewsListProtocol {
	private News lastNews = null;
	
	public MoreTopicNewsListProtocol(String topicId) {
		super(topicId);
	}
	
	@Override
	public String protocolMethod() {
		return "updateTopicNewsList";
	}

	@Override
	public HashMap<String, Object> protocolParam() {
		HashMap<String, Object> result = new HashMap<String, Object>();  
		result.put("topicId", topicId);
		result.put("newsId", lastNewsId());
		// The inherited updateTime field is not used here; the cursor time always comes from
		// lastNews.
		result.put("updateTime", lastNewsUpdateTime());
		result.put("count", "30");
        return result;
	}
	
	private String lastNewsId() {
		return lastNews != null ? lastNews.getNewsId() : "";
	}

	private String lastNewsUpdateTime() {
		return lastNews != null ? lastNews.getNewsUpdateTime() : "";
	}	
	
	@Override
	public void setLastNews(News news) {
		this.lastNews = news;
	}
	
}
