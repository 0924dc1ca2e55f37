/*
 * Represents one saved news item. It holds the News object together with the id, title and
 * category copied from it. The News is stored as its JSON string and rebuilt from that string when
 * read back.
 */
package rmkj.app.dailyshanxi.data.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新闻收藏: 收藏表 tb_collection 的一行, news_info 列存新闻的 JSON 字符串.
 */
public class NewsCollection {
	private String newsId;
	private String newsTitle;
	private String newsCategory;
	private String time;
	private News news;

	public String getNewsId() {
		return newsId;
	}

	public void setNewsId(String newsId) {
		this.newsId = newsId;
	}

	public String getNewsTitle() {
		return newsTitle;
	}

	public void setNewsTitle(String newsTitle) {
		this.newsTitle = newsTitle;
	}

	public String getNewsCategory() {
		return newsCategory;
	}

	public void setNewsCategory(String newsCategory) {
		this.newsCategory = newsCategory;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public News getNews() {
		return news;
	}

	/** 收藏一条新闻: id、标题与分类取自新闻. */
	public void setNews(News news) {
		// news must be non-null here, because its getters are called.
		this.news = news;
		newsId = news.getNewsId();
		newsTitle = news.getNewsTitle();
		newsCategory = news.getNewsCategoryName();
	}

	/** 从数据库读出的新闻 JSON 字符串还原新闻; 无法解析时新闻为 null. */
	public void setNews(String newsJson) {
		try {
			// Only news is replaced; newsId, title and category keep whatever was set separately.
			news = new News(new JSONObject(newsJson));
		} catch (JSONException e) {
			e.printStackTrace();
			news = null;
		}
	}

	public String getNewsJsonString() {
		// Returns null when no News is held, including after a parse failure.
		return news == null ? null : news.toJsonString();
	}
}
