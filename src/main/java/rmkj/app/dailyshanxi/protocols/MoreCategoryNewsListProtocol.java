/*
 * Loads the next page of a category's news from "getMoreNewsList". It sends the parent's category,
 * updateTime and count, plus the id of the last news item already shown.
 */
package rmkj.app.dailyshanxi.protocols;

import java.util.HashMap;

import rmkj.app.dailyshanxi.data.model.News;

public class MoreCategoryNewsListProtocol extends CategoryNewsListProtocol {
	private News lastNews;

	public MoreCategoryNewsListProtocol() {
	}

	public MoreCategoryNewsListProtocol(String categoryId) {
		super();
		setCategoryId(categoryId);
	}


	@Override
	public void setLastNews(News item) {
		lastNews = item;
		// A null item clears the stored item but keeps the previous updateTime.
		if (item != null) {
			updateTime = item.getNewsUpdateTime();
		}
	}


	@Override
	public String protocolMethod() {
		return "getMoreNewsList";
	}
	
	@Override
	public HashMap<String, Object> protocolParam() {
		HashMap<String, Object> map = super.protocolParam();
		if(lastNews != null) {
			map.put("startNewsId", lastNews.getNewsId());
		}
		else {
			map.put("startNewsId", "");
		}
		return map;
	}
}
