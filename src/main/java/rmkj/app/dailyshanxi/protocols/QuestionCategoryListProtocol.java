/*
 * Fetches the full list of question categories, sending no parameters. The reply, a bare JSON
 * array, becomes a ListData of QuestionCategory objects whose total is the number parsed.
 */
package rmkj.app.dailyshanxi.protocols;

import com.rn.autolistview.api.ListData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rmkj.app.dailyshanxi.data.model.QuestionCategory;
import rmkj.app.dailyshanxi.protocols.base.BaseProtocol;

/**
 * 问政分类列表协议
 * 
 */
public class QuestionCategoryListProtocol extends BaseProtocol<ListData> {

	@Override
	public ListData parseData(Object httpResponseData) {
		return parseFromCategoryList(httpResponseData);
	}

	public ListData parseFromCategoryList(Object httpResponseData) {
		if (httpResponseData == null) 
			return null;
		
		ListData result = new ListData();
		// A reply that is a JSON object rather than an array yields an empty ListData with neither
		// data nor total set.
		if (httpResponseData instanceof JSONArray) {
			JSONArray items = (JSONArray) httpResponseData;
			if (items != null) {
				List<QuestionCategory> array = new ArrayList<QuestionCategory>();
				for (int i = 0; i < items.length(); i++) {
					try {
						JSONObject item = items.getJSONObject(i);
						QuestionCategory topic = new QuestionCategory(item);
						array.add(topic);
					} catch (JSONException e) {
						e.printStackTrace();
						break;
					}
				}
				result.data = array;
				result.total = array.size();
			}
		}
		
		return result;
	}	
	
	@Override
	public String protocolMethod() {
		return "getQuestionCategoryList";
	}

	@Override
	public HashMap<String, Object> protocolParam() {
		HashMap<String, Object> result = new HashMap<String, Object>();
		return result;
	}

}
