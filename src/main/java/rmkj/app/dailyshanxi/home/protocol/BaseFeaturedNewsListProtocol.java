/*
 * Turns a featured-news JSON response into a ListData for all featured-list protocols, which only
 * supply the method name and parameters. parseData hands the raw result to parseFromNewsList. It
 * reads an optional "totalCount" and an optional "list" array, wrapping each array element in a
 * NewsFeatureEntity. When the count is missing or zero, the item count stands in for the total.
 */
package rmkj.app.dailyshanxi.home.protocol;

import com.rn.autolistview.api.ListData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rmkj.app.dailyshanxi.data.model.News;
import rmkj.app.dailyshanxi.data.model.NewsFeatureEntity;
import rmkj.app.dailyshanxi.protocols.base.BaseProtocol;

public abstract class BaseFeaturedNewsListProtocol extends BaseProtocol<ListData> {
	@Override
	public ListData parseData(Object result) {
		return parseFromNewsList(result);
	}

	/**
	 * Returns null only for a null result; a non-null result that is not a JSONObject yields a
	 * fresh ListData with nothing set here.
	 */
	public ListData parseFromNewsList(Object result) {
		ListData listData = null;
		if (result != null) {
			listData = new ListData();
			if (result instanceof JSONObject) {
				JSONObject jsonObject = (JSONObject) result;
				try {
					if (jsonObject.has("totalCount")) {
						String totalCount = jsonObject.getString("totalCount");
						// An empty "totalCount" string leaves total at whatever ListData starts
						// with.
						if (totalCount.length() > 0) {
							listData.total = Integer.parseInt(totalCount);
						}
					} else {
						listData.total = 0;
					}
					if (jsonObject.has("list")) {
						JSONArray jsonArray = jsonObject.getJSONArray("list");
						if (jsonArray != null) {
							ArrayList<News> list = new ArrayList<News>();
							// A JSONException on any element goes to the catch below, so items
							// parsed before it are never attached to listData.
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject j = jsonArray.getJSONObject(i);
								News newsItem = new NewsFeatureEntity(j);
								list.add(newsItem);
							}
							listData.data = list;
						}
					} else {
						listData.data = null;
					}
					// Falls back to the item count, e.g. no "totalCount" and 12 list entries gives
					// total 12.
					if (listData.total == 0 && listData.data != null) {
						listData.total = listData.data.size();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return listData;
	}
}
