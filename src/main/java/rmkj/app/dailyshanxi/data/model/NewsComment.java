/*
 * Holds one comment parsed from JSON, with its author, avatar URL, like count and a local liked
 * flag. The constructor fills the fields, the setters and addSupportCount change them afterwards,
 * and getUri hands the avatar URL to the list view for image loading.
 */
package rmkj.app.dailyshanxi.data.model;

import com.rn.autolistview.api.UriContainer;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsComment implements Serializable, UriContainer {
	private static final long serialVersionUID = -867715081152156526L;
	private String            commentId;
	private String            commentContent;
	private String            commentAccountName;
	private String            commentAccountHead;
	private String            updateTime;
	private String            supportCount;
	/**
	 * Not read from JSON; starts false and changes only through setDing.
	 */
	private boolean           isDing;

	/**
	 * Ignores the index, since a comment has a single image.
	 */
	@Override
	public String getUri(int index) {
		return this.getCommentAccountHead();
	}

	public boolean isDing() {
		return isDing;
	}

	public void setDing(boolean isDing) {
		this.isDing = isDing;
	}

	/**
	 * A null object leaves every field null. Otherwise all six keys are required; the time comes
	 * from the "newsUpdateTime" key.
	 */
	public NewsComment(JSONObject object) throws JSONException {
		if (object != null) {
			this.commentId = object.getString("commentId");
			this.commentContent = object.getString("commentContent");
			this.commentAccountName = object.getString("commentAccountName");
			this.commentAccountHead = object.getString("commentAccountHead");
			this.updateTime = object.getString("newsUpdateTime");
			this.supportCount = object.getString("supportCount");
		}
	}

	public String getCommentId() {
		return commentId;
	}

	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}

	public String getCommentContent() {
		return commentContent;
	}

	public void setCommentContent(String commentContent) {
		this.commentContent = commentContent;
	}

	public String getCommentAccountName() {
		return commentAccountName;
	}

	public void setCommentAccountName(String commentAccountName) {
		this.commentAccountName = commentAccountName;
	}

	public String getCommentAccountHead() {
		return commentAccountHead;
	}

	public void setCommentAccountHead(String commentAccountHead) {
		this.commentAccountHead = commentAccountHead;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getSupportCount() {
		return supportCount;
	}

	public void addSupportCount() {
		// The count is kept as a string, so "12" becomes "13"; a null or non-numeric value throws
		// NumberFormatException.
		int num = Integer.parseInt(supportCount);
		this.supportCount = (num + 1) + "";
	}

	public void setSupportCount(String supportCount) {
		this.supportCount = supportCount;
	}

}
