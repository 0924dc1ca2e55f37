/*
 * Requests the next 50 comments of a news item from "getMoreNewsCommentList", positioned by the id
 * and update time of the last comment already loaded.
 */
package rmkj.app.dailyshanxi.protocols;

import java.util.HashMap;

import rmkj.app.dailyshanxi.data.model.NewsComment;

public class MoreNewsCommentListProtocol extends NewsCommentListProtocol {
	private NewsComment lastComment;

	public void setLastComment(NewsComment comment) {
		lastComment = comment;
		// A null comment clears the stored one but leaves the earlier updateTime in place.
		if(comment != null) {
			updateTime = comment.getUpdateTime();
		}
	}

	@Override
	public String protocolMethod() {
		return "getMoreNewsCommentList";
	}

	@Override
	public HashMap<String, Object> protocolParam() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("newsId", getNewsId());
		map.put("updateTime", getUpdateTime());
		map.put("count", "50");
		if(lastComment != null) {
			map.put("commentId", lastComment.getCommentId());
		}
		else {
			map.put("commentId", "");
		}
		return map;
	}
}
