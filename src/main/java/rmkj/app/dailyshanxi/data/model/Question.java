/*
 * Holds one question parsed from JSON: its text, the person asked, the asker, a status code and
 * the reply details. The constructor copies thirteen string keys. The display helpers build
 * Chinese labels from those fields: who asked whom, which unit replied, and the status. The status
 * stays a string, and getQuestionStateInt parses it for comparison with the QUESTION_STATE
 * constants.
 */
package rmkj.app.dailyshanxi.data.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Question implements Serializable {
	/**
	 * Numeric states matching the status codes "0" to "3" that getQuestionStateInt returns.
	 */
	public static final int   QUESTION_STATE_UNKNOWN   = 0;
	public static final int   QUESTION_STATE_UNPASS    = 1;
	public static final int   QUESTION_STATE_UNREPLIED = 2;
	public static final int   QUESTION_STATE_REPLIED   = 3;

	private static final long serialVersionUID = 6872779841702389782L;
	private String            questionId;
	private String            questionTitle;
	private String            questionContent;

	private String            questionStatus;
	private String            questionWhom;
	private String            questionDomain;
	private String            questionCategory;
	private String            updateTime;
	private String            reply;
	private String            replyContent;
	private String            replyTime;
	private String            questionDetailURL;
	private String            questionAsker;

	public String getQuestionAskFromDetail() {

		// String.format writes "null" for a missing asker or target, so this label does not fail
		// on null fields.
		String text = String.format("%s 对 %s 提问", questionAsker, questionWhom);
		return text;
	}

	public String getQuestionReplyDetail() {
		// A null reply likewise prints as "null" after the fixed prefix.
		String text = String.format("回复单位:%s", reply);
		return text;
	}

	public String getQuestionStateString() {
		// Maps "0" to "3" to fixed labels and any other value to an unknown-status label; a null
		// status throws NullPointerException, since equals is called on it.
		return questionStatus.equals("0") ? "未审核" : questionStatus.equals("1") ? "未通过" : questionStatus.equals("2") ? "未回复" : questionStatus.equals("3") ? "官方回复" : "未知状态";
	}

	public int getQuestionStateInt() {
		// A null or non-numeric status throws NumberFormatException; for example "2" gives 2,
		// which equals QUESTION_STATE_UNREPLIED.
		return Integer.parseInt(questionStatus);
	}

	public String getQuestionDetailURL() {
		return questionDetailURL;
	}

	public String getQuestionAsker() {
		return questionAsker;
	}

	public String getQuestionId() {
		return questionId;
	}

	public void setQuestionId(String questionId) {
		this.questionId = questionId;
	}

	public String getQuestionTitle() {
		return questionTitle;
	}

	/**
	 * @param questionTitle the questionTitle to set
	 */
	public void setQuestionTitle(String questionTitle) {
		this.questionTitle = questionTitle;
	}

	/**
	 * @return the questionContent
	 */
	public String getQuestionContent() {
		return questionContent;
	}

	/**
	 * @param questionContent the questionContent to set
	 */
	public void setQuestionContent(String questionContent) {
		this.questionContent = questionContent;
	}

	/**
	 * @return the questionStatus
	 */
	public String getQuestionStatus() {
		return questionStatus;
	}

	/**
	 * @param questionStatus the questionStatus to set
	 */
	public void setQuestionStatus(String questionStatus) {
		this.questionStatus = questionStatus;
	}

	/**
	 * @return the questionWhom
	 */
	public String getQuestionWhom() {
		return questionWhom;
	}

	/**
	 * @param questionWhom the questionWhom to set
	 */
	public void setQuestionWhom(String questionWhom) {
		this.questionWhom = questionWhom;
	}

	/**
	 * @return the questionDomain
	 */
	public String getQuestionDomain() {
		return questionDomain;
	}

	/**
	 * @param questionDomain the questionDomain to set
	 */
	public void setQuestionDomain(String questionDomain) {
		this.questionDomain = questionDomain;
	}

	/**
	 * @return the questionCategory
	 */
	public String getQuestionCategory() {
		return questionCategory;
	}

	/**
	 * @param questionCategory the questionCategory to set
	 */
	public void setQuestionCategory(String questionCategory) {
		this.questionCategory = questionCategory;
	}

	/**
	 * @return the updateTime
	 */
	public String getUpdateTime() {
		return updateTime;
	}

	/**
	 * @param updateTime the updateTime to set
	 */
	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	/**
	 * @return the reply
	 */
	public String getReply() {
		return reply;
	}

	/**
	 * @param reply the reply to set
	 */
	public void setReply(String reply) {
		this.reply = reply;
	}

	/**
	 * @return the replyContent
	 */
	public String getReplyContent() {
		return replyContent;
	}

	/**
	 * @param replyContent the replyContent to set
	 */
	public void setReplyContent(String replyContent) {
		this.replyContent = replyContent;
	}

	/**
	 * @return the replyTime
	 */
	public String getReplyTime() {
		return replyTime;
	}

	/**
	 * @param replyTime the replyTime to set
	 */
	public void setReplyTime(String replyTime) {
		this.replyTime = replyTime;
	}


	/**
	 * A null object leaves every field null; otherwise all thirteen keys must be present, or
	 * getString throws JSONException.
	 */
	public Question(JSONObject object) throws JSONException {

		if (object != null) {
			this.questionId = object.getString("questionId");
			this.questionTitle = object.getString("questionTitle");
			this.questionContent = object.getString("questionContent");
			this.questionStatus = object.getString("questionStatus");
			this.questionWhom = object.getString("questionWhom");
			this.questionDomain = object.getString("questionDomain");
			this.questionCategory = object.getString("questionCategory");
			this.updateTime = object.getString("updateTime");
			this.reply = object.getString("reply");
			this.replyContent = object.getString("replyContent");
			this.replyTime = object.getString("replyTime");
			this.questionDetailURL = object.getString("questionDetailURL");
			this.questionAsker = object.getString("questionAsker");
		}
	}
}
