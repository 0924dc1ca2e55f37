/*
 * Builds the paging request for the next batch of topics. The caller passes in the last displayed
 * TopicSet, and protocolParam reads the id and update time of one of its topics to use as the
 * cursor. Parsing is the same as in TopicListProtocol, so results still arrive grouped into rows
 * of LINE_CELL_COUNT topics. Until setLastTopicSet is called, both cursor values are sent as empty
 * strings.
 */
package rmkj.app.dailyshanxi.protocols;

import com.rn.autolistview.api.ListData;

import java.util.HashMap;

import rmkj.app.dailyshanxi.data.model.Topic;
import rmkj.app.dailyshanxi.data.model.TopicSet;

/**
 * 更多专题列表 继承自 TopicListProtocol 。
 * 请求新闻列表的参数，必要时，需要在 updateTime 之外增加一个 topicId 。
 * 
 */
public class MoreTopicListProtocol extends TopicListProtocol {

	/**
	 * Holds the most recent row of topics. The caller sets it before each request, and it is read
	 * only when parameters are built.
	 */
	private TopicSet lastTopicSet = null;
	
	@Override
	public ListData parseData(Object httpResponseData) {
		return parseFromTopicList(httpResponseData);
	}
	
	@Override
	public String protocolMethod() {		
		return "updateTopicList";
	}

	@Override
	public HashMap<String, Object> protocolParam() {
		HashMap<String, Object> result = new HashMap<String, Object>();  
        result.put("updateTime", lastTopicUpdateTime());    
        result.put("topicId", lastTopicId());
        result.put("count", "30");
        return result;
	}

	public void setLastTopicSet(TopicSet set) {
		this.lastTopicSet = set;
	}
	
	/**
	 * Reads the element at getRealCount()-1 of the set. lastTopicUpdateTime reads the same
	 * element, so both cursor values describe one topic.
	 */
	private String lastTopicId() {
		String topicId = "";
		if (lastTopicSet == null) {
			topicId = "";
		} else {
			Topic lastItem = lastTopicSet.get(lastTopicSet.getRealCount()-1);
			topicId = lastItem.getTopicId();				
		}
		
		return topicId;
	}	
	
	private String lastTopicUpdateTime() {
		String updateTime = "";
		if (lastTopicSet == null) {
			updateTime = "";
		} else {
			Topic lastItem = lastTopicSet.get(lastTopicSet.getRealCount()-1);
			updateTime = lastItem.getTopicUpdateTime();
		}
		
		return updateTime;
	}
}
