/*
 * Requests the news list of one category from "updateNewsList", 30 items at a time, with the
 * parsing left to BaseNewsListProtocol.
 */
package rmkj.app.dailyshanxi.protocols;

import java.util.HashMap;

import rmkj.app.dailyshanxi.protocols.base.BaseNewsListProtocol;

public class CategoryNewsListProtocol extends BaseNewsListProtocol {
	/**
	 * Category "1" is sent until another id is set.
	 */
	private String categoryId = "1";
	/**
	 * Starts empty; MoreCategoryNewsListProtocol fills it from the last news item shown.
	 */
	protected String updateTime = "";

	public CategoryNewsListProtocol() {
	}


	public CategoryNewsListProtocol(String categoryId) {
		super();
		setCategoryId(categoryId);
	}

	@Override
	public String protocolMethod() {
		return "updateNewsList";
	}

	@Override
	public HashMap<String, Object> protocolParam() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("category", categoryId);
		map.put("updateTime", updateTime);
		map.put("count", "30");
		return map;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}
}
