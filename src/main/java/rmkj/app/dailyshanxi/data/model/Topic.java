/*
 * Holds one topic's id, title, cover URL and update time. It is built either from its own JSON
 * object or, through Creator, from a News of type 4. getUri returns the cover URL for the image
 * loader, whatever the index.
 */
package rmkj.app.dailyshanxi.data.model;

import com.rn.autolistview.api.UriContainer;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Topic implements UriContainer, Serializable {

	private static final long serialVersionUID = 8946986723571789721L;

	private String            topicId;
	private String            topicTitle;
	private String            topicCoverUrl;
	private String            topicUpdateTime;

	public String getTopicId() {
		return topicId;
	}

	public void setTopicId(String topicId) {
		this.topicId = topicId;
	}

	public String getTopicTitle() {
		return topicTitle;
	}

	public void setTopicTitle(String topicTitle) {
		this.topicTitle = topicTitle;
	}

	public String getTopicCoverUrl() {
		return topicCoverUrl;
	}

	public void setTopicCoverUrl(String topicCoverUrl) {
		this.topicCoverUrl = topicCoverUrl;
	}

	public String getTopicUpdateTime() {
		return topicUpdateTime;
	}

	public void setTopicUpdateTime(String topicUpdateTime) {
		this.topicUpdateTime = topicUpdateTime;
	}

	@Override
	public String getUri(int index) {

		return topicCoverUrl;
	}

	/**
	 * Used only by Creator, which sets the fields directly.
	 */
	private Topic() {
	}

	/**
	 * A null object leaves all fields null; otherwise the four keys are required, and the time
	 * comes from "topicUpdateTime".
	 */
	public Topic(JSONObject object) throws JSONException {
		if (object != null) {
			this.topicId = object.getString("topicId");
			this.topicTitle = object.getString("topicTitle");
			this.topicCoverUrl = object.getString("topicCoverUrl");
			this.topicUpdateTime = object.getString("topicUpdateTime");
		}
	}

	public static class Creator {
		public static Topic createFromNews(News news) {
			// Returns null for a null News or one whose type is not 4. Otherwise it copies the
			// four fields of its contentDataE, so that content must be present.
			Topic tp = null;
			if (news == null) {
			} else if (news.getNewsType() != News.TYPE_D_TO) {

			} else {
				News.contentDataE contentData = (News.contentDataE) news.getContentData();
				tp = new Topic();
				tp.topicId = contentData.topicId;
				tp.topicTitle = contentData.topicTitle;
				tp.topicCoverUrl = contentData.topicCoverUrl;
				tp.topicUpdateTime = contentData.topicUpdateTime;
			}
			return tp;
		}
	}
}
