/*
 * Turns the data value of a server reply into a ListData of News items for paged list requests.
 * BaseProtocol.parse calls parseData, which hands the value to parseFromNewsList. Subclasses
 * record the last news item shown through setLastNews, keeping its update time and id for later
 * requests.
 */
package rmkj.app.dailyshanxi.protocols.base;

import com.rn.autolistview.api.ListData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rmkj.app.dailyshanxi.data.model.News;

public abstract class BaseNewsListProtocol extends BaseProtocol<ListData> {
	/**
	 * Empty until setLastNews gets a news item; setLastNews(null) resets both fields to empty
	 * strings.
	 */
	protected String lastUpdateTime = "";
	protected String lastNewsId = "";
	public final int PARAMETERS_VALUE_COUNT = 30;

	public void setLastNews(News news) {
		if (null != news) {
			lastUpdateTime = news.getNewsUpdateTime();
			lastNewsId = news.getNewsId();
		} else {
			lastUpdateTime = "";
			lastNewsId = "";
		}
	}

	@Override
	public ListData parseData(Object obj) {
		return parseFromNewsList(obj);
	}

	/**
	 * Returns null only for null input, and an empty ListData when the input is not a JSONObject.
	 * When totalCount is missing or zero, total falls back to the list size: for example, no
	 * totalCount and 12 list entries gives total 12. A JSONException partway through is logged,
	 * and whatever fields were already set are kept.
	 */
	public ListData parseFromNewsList(Object json) {
		ListData data = null;
		if (null != json) {
			data = new ListData();
			if (json instanceof JSONObject) {
				JSONObject obj = (JSONObject) json;
				try {
					if (obj.has("totalCount")) {
						String totalCountStr = obj.getString("totalCount");
						// An empty totalCount string leaves total unchanged.
						if (totalCountStr.length() > 0) {
							data.total = Integer.parseInt(totalCountStr);
						}
					} else {
						data.total = 0;
					}

					if (obj.has("list")) {
						JSONArray items = obj.getJSONArray("list");
						if (items != null) {
							ArrayList<News> newsList = new ArrayList<News>();
							for (int i = 0; i < items.length(); i++) {
								News news = new News(items.getJSONObject(i));
								newsList.add(news);
							}

							data.data = newsList;
						}
					} else {
						data.data = null;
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
