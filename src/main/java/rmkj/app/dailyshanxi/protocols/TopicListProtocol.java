/*
 * Requests the topic list and reshapes it for a grid. Parsed Topic objects are grouped into
 * TopicSet rows of LINE_CELL_COUNT, and totalCount is converted from topics to rows so the total
 * matches the grouped data. Subclasses reuse parseFromTopicList and supply their own cursor
 * parameters.
 */
package rmkj.app.dailyshanxi.protocols;

import com.rn.autolistview.api.ListData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rmkj.app.dailyshanxi.data.model.Topic;
import rmkj.app.dailyshanxi.data.model.TopicSet;
import rmkj.app.dailyshanxi.protocols.base.BaseProtocol;

/**
 * 专题列表协议(一个专题数据结构包含;专题ID、专题名称、专题图片、专题更新时间)
 * 注意：
 * 返回数据(ListData)是专题分组(TopicSet)的集合，每组最多 LINE_CELL_COUNT 个专题；
 * total 为分组后的行数。
 * 
 */
public class TopicListProtocol extends BaseProtocol<ListData> {
	public static final int LINE_CELL_COUNT = 2; // 一行显示几个cell
	
	/**
	 * Instance constant sent as the page size string "30".
	 */
	public final int PARAMETERS_VALUE_COUNT = 30;
	public final String DATA_KEY_COUNT = "totalCount";
	
	private String updateTime = ""; // 下载分页数据需要此参数。
	
	public TopicListProtocol() { }
	
	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
	
	private void autoUpdateTime() {
		setUpdateTime("");
	}
	
	@Override
	public ListData parseData(Object httpResponseData) {
		return parseFromTopicList(httpResponseData);
	}

	/**
	 * 将专题列表 按指定的 分组 分发为 N个数组。
	 * @param srcArray
	 * @param groupItemCount
	 * @return
	 */
	private List<TopicSet> groupTopicList(List<Topic> srcArray, int groupItemCount) {
		List<TopicSet> destArray = null;
		
		// A null or empty source returns null rather than an empty list, so result.data is null
		// when the reply has no items.
		if (srcArray != null && srcArray.size() > 0) {
			// Rounds the row count up: 5 topics in groups of 2 gives 2 full rows plus 1 for the
			// remainder, so 3 rows.
			int remainCount = srcArray.size() % groupItemCount;
			int arrayCount = srcArray.size() / groupItemCount;
			if (remainCount > 0)
				arrayCount += 1; // 补一个空缺名额
			
			destArray = new ArrayList<TopicSet>();
			for (int i = 0; i < arrayCount; i++) {
				TopicSet subArray = new TopicSet();
				subArray.setMaxCount(groupItemCount);
				
				for (int j = 0; j < groupItemCount; j++) {
					// Row i takes source indexes from i*groupItemCount up to
					// i*groupItemCount+groupItemCount-1. For row 2 of 5 topics only index 4
					// exists, so the loop stops after one item.
					int srcItemIndex = i * groupItemCount + j;
					if (srcItemIndex >= srcArray.size()) // 最后一个分组条目不足时结束
						break;
					
					Topic item = srcArray.get(srcItemIndex);
					subArray.add(item);
				}
				
				destArray.add(subArray);
			}
		}
		
		return destArray;
	}
	
	public ListData parseFromTopicList(Object httpResponseData) {
		if (httpResponseData == null)
			return null;
		
		ListData result = new ListData();
		if (httpResponseData instanceof JSONObject) {
			JSONObject data = (JSONObject) httpResponseData;
			try {
				// A missing or empty totalCount leaves total at its initial value before the row
				// conversion. A non-numeric value throws NumberFormatException, which is not
				// caught here.
				if (data.has(DATA_KEY_COUNT)) {
					String count = data.getString(DATA_KEY_COUNT);
					if (count.length() > 0)
						result.total = Integer.parseInt(count); // 数据记录总数
				}
				if (true) { // 将数据记录总数 转化为行数
					// Same ceiling division as groupTopicList: totalCount 7 becomes 7/2 + 1 = 4
					// rows, and totalCount 6 becomes 3.
					int total = result.total / LINE_CELL_COUNT + ((result.total % LINE_CELL_COUNT == 0) ? 0 : 1);
					result.total = total;
				}
				
				// A missing items key throws JSONException, and the catch returns the result with
				// the row total set and data unset.
				JSONArray itemArray = data.getJSONArray("items");
				if (itemArray != null) {
					List<Topic> array = new ArrayList<Topic>();
					for (int i = 0; i < itemArray.length(); i++) {
						JSONObject item = itemArray.getJSONObject(i);
						Topic topic = new Topic(item);
						array.add(topic);
					}
					result.data = groupTopicList(array, LINE_CELL_COUNT);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return result;
	}

	@Override
	public String protocolMethod() {
		return "updateTopicList";
	}

	@Override
	public HashMap<String, Object> protocolParam() {
		// Clears updateTime first, so the request always carries an empty updateTime; a value
		// passed to setUpdateTime is overwritten here.
		autoUpdateTime();
		HashMap<String, Object> result = new HashMap<String, Object>();  
        result.put("updateTime", updateTime);
        result.put("count", "" + PARAMETERS_VALUE_COUNT);
        return result;
	}
}
