/*
 * Builds the getSearchNewsList request, turning the page number into a start offset.
 */
package rmkj.app.dailyshanxi.search;

import java.util.HashMap;

import rmkj.app.dailyshanxi.protocols.base.BaseNewsListProtocol;

/**
 * 按关键词与时间段 (yyyy-MM-dd HH:mm:ss) 搜索新闻, 按页读取, 每页 PARAMETERS_VALUE_COUNT 条.
 */
public class SearchNewsProtocol extends BaseNewsListProtocol {
	private String keyword;
	private String startTime;
	private String endTime;
	private int page;

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setPage(int page) {
		this.page = page;
	}

	@Override
	public String protocolMethod() {
		return "getSearchNewsList";
	}

	@Override
	public HashMap<String, Object> protocolParam() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("keyword", keyword);
		map.put("startTime", startTime);
		map.put("endTime", endTime);
		// page is zero-based: page 0 starts at 0, and page 2 starts at twice the page size.
		map.put("start", page * PARAMETERS_VALUE_COUNT + "");
		map.put("count", PARAMETERS_VALUE_COUNT + "");
		return map;
	}
}
