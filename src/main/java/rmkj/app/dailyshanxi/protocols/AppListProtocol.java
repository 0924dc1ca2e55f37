/*
 * Fetches the featured app list from "getFeatureAppList" with a fixed platform, start and count,
 * and lays the apps out two to a row as OfficerEntity pairs inside a ListData. The total comes
 * from totalCount when present and non-zero; otherwise it falls back to the number of rows, not
 * the number of apps.
 */
package rmkj.app.dailyshanxi.protocols;

import com.rn.autolistview.api.ListData;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rmkj.app.dailyshanxi.left.officer.OfficerEntity;
import rmkj.app.dailyshanxi.protocols.base.BaseProtocol;

public class AppListProtocol extends BaseProtocol<ListData> {
	/**
	 * Start and count have no setters, so every request asks for start "0" and count "20".
	 */
	private String start = "0";
	private String count = "20";

	@Override
	public ListData parseData(Object o) {
		ListData listData = new ListData();
		if (o == null) {
			listData = null;
		} else if (o instanceof JSONObject) {
			JSONObject obj = (JSONObject) o;
			try {
				if (obj.has("totalCount")) {
					String totalCount = obj.getString("totalCount");
					if (totalCount.length() > 0) {
						listData.total = Integer.parseInt(totalCount);
					}
				}
				else {
					listData.total = 0;
				}
				if (obj.has("list")) {
					JSONArray items = obj.getJSONArray("list");
					if (items != null) {
						ArrayList<OfficerEntity[]> list = new ArrayList<OfficerEntity[]>();
						// items are grouped in pairs, one pair per row
						OfficerEntity[] entitys = null;
						for (int i = 0; i < items.length(); i++) {
							OfficerEntity newsItem = new OfficerEntity(
									items.getJSONObject(i));
							if (i % 2 == 0) {
								entitys = new OfficerEntity[2];
								entitys[0] = newsItem;
								// A row is added when it opens, so with an odd count the last app
								// has a row of its own; 5 apps give 3 rows.
								list.add(entitys);
							}
							else { 
								// At an odd index, the row opened at the index before gets its
								// second slot; entitys is never null here, because index 0 always
								// opens a row.
								entitys[1] = newsItem;
							}
							
						}
						listData.data = list;
					}
				}
				else {
					listData.data = null;
				}
				// With 5 apps and no totalCount, total becomes 3, the row count.
				if (listData.total == 0 && listData.data != null) {
					listData.total = listData.data.size();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return listData;
	}

	@Override
	public String protocolMethod() {
		return "getFeatureAppList";
	}

	@Override
	public HashMap<String, Object> protocolParam() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("platform", "0");
		map.put("start", start);
		map.put("count", count);
		return map;
	}
}
