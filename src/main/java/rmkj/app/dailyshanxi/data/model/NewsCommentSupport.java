/*
 * Plain holder for one liked comment: the news id, the comment id and the time, all strings set
 * through setters.
 */
package rmkj.app.dailyshanxi.data.model;

/**
 * 已点赞的新闻评论: 点赞表 tb_news_comment_support 的一行.
 */
public class NewsCommentSupport {
	private String newsId;
	private String commentId;
	private String time;

	public String getNewsId() {
		return newsId;
	}

	public void setNewsId(String newsId) {
		this.newsId = newsId;
	}

	public String getCommentId() {
		return commentId;
	}

	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
