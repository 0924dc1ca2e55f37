/*
 * Fetches one page of comments for a news item and turns the JSON reply into ListData holding
 * NewsComment objects. Callers set newsId, and optionally updateTime, before protocolParam runs,
 * and each request asks for COMMENT_COUNT_PERTIME comments. parseData reads totalCount and the
 * items array, and uses the number of parsed items when no usable total was given.
 */
package rmkj.app.dailyshanxi.protocols;

import com.rn.autolistview.api.ListData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rmkj.app.dailyshanxi.data.model.NewsComment;
import rmkj.app.dailyshanxi.protocols.base.BaseProtocol;

/**
 * 新闻评论列表协议。
 * 
 */
public class NewsCommentListProtocol extends BaseProtocol<ListData> {
	public static final String DATA_KEY_COUNT = "totalCount";
	/**
	 * Kept as a string because protocolParam puts every value into the map as text.
	 */
	public static final String COMMENT_COUNT_PERTIME = "50";
	
	protected String newsId; //必填参数。
	protected String updateTime;
	
	public String getNewsId() {
		return newsId;
	}

	public void setNewsId(String newsId) {
		this.newsId = newsId;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	@Override
	public ListData parseData(Object httpResponseData) {
		return parseFromNewsCommentsList(httpResponseData);
	}

	public ListData parseFromNewsCommentsList(Object httpResponseData) {
		if (httpResponseData == null)
			return null;
		ListData result = new ListData();
		if (httpResponseData instanceof JSONObject) {
			JSONObject data = (JSONObject) httpResponseData;
			try {
				// An empty totalCount string leaves total untouched. A non-numeric one throws
				// NumberFormatException, which is not caught here and reaches the caller.
				if (data.has(DATA_KEY_COUNT)) {
					String count = data.getString(DATA_KEY_COUNT);
					if (count.length() > 0)
						result.total = Integer.parseInt(count);
				} else {
					result.total = 0;
				}
				// getJSONArray throws when "items" is absent, so the catch below returns a result
				// whose total is set but whose data is not.
				JSONArray itemArray = data.getJSONArray("items");
				if (itemArray != null) {
					List<NewsComment> array = new ArrayList<NewsComment>();
					for (int i = 0; i < itemArray.length(); i++) {
						JSONObject item = itemArray.getJSONObject(i);
						NewsComment newsItem = new NewsComment(item);
						array.add(newsItem);
					}
					result.data = array;
				}
				
				// Example: a reply with no totalCount and five items ends with total 5.
				if (result.total == 0 && result.data != null) {
					result.total = result.data.size();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	@Override
	public String protocolMethod() {
		return "updateNewsCommentList";
	}

	@Override
	public HashMap<String, Object> protocolParam() {
		HashMap<String, Object> result = new HashMap<String, Object>();
		result.put("newsId", getNewsId()); // 必填参数
		result.put("updateTime", getUpdateTime());
		result.put("count", COMMENT_COUNT_PERTIME);
		return result;
	}
}
