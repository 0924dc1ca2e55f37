/*
 * Turns a reply's data object into a ListData of Question items, in the same way as the news list
 * parser, but it reads the items array instead of list.
 */
package rmkj.app.dailyshanxi.protocols.base;

import com.rn.autolistview.api.ListData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rmkj.app.dailyshanxi.data.model.Question;

public abstract class BaseQuestionListProtocol extends BaseProtocol<ListData> {

	public final int PARAMETERS_VALUE_COUNT = 30;
	public final String DATA_KEY_COUNT = "totalCount";

	@Override
	public ListData parseData(Object json) {
		return parseFromQuestionsList(json);
	}

	/**
	 * Null input returns null, and a non-JSONObject returns an empty ListData. If the items key is
	 * missing, getJSONArray throws; the exception is logged, data.data stays unset, and total
	 * keeps any parsed count. A zero total falls back to the item count: totalCount "0" with 5
	 * items gives 5.
	 */
	public ListData parseFromQuestionsList(Object json) {
		ListData data = null;
		if (null == json) {

		} else {
			data = new ListData();
			if (json instanceof JSONObject) {
				JSONObject obj = (JSONObject) json;
				try {
					if (obj.has(DATA_KEY_COUNT)) {
						String totalCountStr = obj.getString(DATA_KEY_COUNT);
						if (totalCountStr.length() > 0) {
							data.total = Integer.parseInt(totalCountStr);
						}
					} else {
						data.total = 0;
					}
					
					JSONArray items = obj.getJSONArray("items");
					if (items != null) {
						ArrayList<Question> newsList = new ArrayList<Question>();
						for (int i = 0; i < items.length(); i++) {
							Question question = new Question(items.getJSONObject(i));
							newsList.add(question);
						}

						data.data = newsList;
					}
					
					if (data.total == 0 && data.data != null) {
						data.total = data.data.size();
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return data;
	}

}
