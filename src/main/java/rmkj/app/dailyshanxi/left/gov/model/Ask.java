/*
 * Serializable bean holding one asked question as plain strings, covering its identifiers, text,
 * unit, forum, thread and handling state. Getters and setters only read and write fields, with no
 * checks.
 */
package rmkj.app.dailyshanxi.left.gov.model;

import java.io.Serializable;

public class Ask implements Serializable {

	/**
	 * Fixed value so serialized instances keep matching this class; changing it makes earlier
	 * serialized forms fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 8917722883139892781L;
	
	/** 政务提问id 唯一标识 */
	private String asid;
	private String content;
	/**
	 * Dates, like ids, are kept as strings, so any parsing or formatting is left to the callers.
	 */
	private String dateline;
	private String datelineShow;
	/**提问选择的单位名称（二级或三级）*/
	private String domainName;
	/**二级单位id*/
	private String fdid;
	/**学校id*/
	private String fid;
	/**学校名称*/
	private String forumName;
	/**学校url*/
	private String forumUrl;
	/**处理状态*/
	private String handleState;
	/**学生昵称*/
	private String nickName;
	private String organization;
	private String subject;
	private String summary;
	/**回复内容的url*/
	private String threadUrl;
	/**帖子id*/
	private String tid;
	/**政务提问*/
	private String typeName;
	/**学生id*/
	private String userId;
	
	
	/**
	 * Each getter returns null until the matching setter or deserialization has filled the field.
	 */
	public String getAsid() {
		return asid;
	}
	public String getContent() {
		return content;
	}
	public String getDateline() {
		return dateline;
	}
	public String getDatelineShow() {
		return datelineShow;
	}
	public String getDomainName() {
		return domainName;
	}
	public String getFdid() {
		return fdid;
	}
	public String getFid() {
		return fid;
	}
	public String getForumName() {
		return forumName;
	}
	public String getForumUrl() {
		return forumUrl;
	}
	public String getHandleState() {
		return handleState;
	}
	public String getNickName() {
		return nickName;
	}
	public String getOrganization() {
		return organization;
	}
	public String getSubject() {
		return subject;
	}
	public String getSummary() {
		return summary;
	}
	public String getThreadUrl() {
		return threadUrl;
	}
	public String getTid() {
		return tid;
	}
	public String getTypeName() {
		return typeName;
	}
	public String getUserId() {
		return userId;
	}
	/**
	 * Setters store the value as given; null and empty strings are accepted.
	 */
	public void setAsid(String asid) {
		this.asid = asid;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setDateline(String dateline) {
		this.dateline = dateline;
	}
	public void setDatelineShow(String datelineShow) {
		this.datelineShow = datelineShow;
	}
	public void setDomainName(String domainName) {
		this.domainName = domainName;
	}
	public void setFdid(String fdid) {
		this.fdid = fdid;
	}
	public void setFid(String fid) {
		this.fid = fid;
	}
	public void setForumName(String forumName) {
		this.forumName = forumName;
	}
	public void setForumUrl(String forumUrl) {
		this.forumUrl = forumUrl;
	}
	public void setHandleState(String handleState) {
		this.handleState = handleState;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public void setOrganization(String organization) {
		this.organization = organization;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
	public void setThreadUrl(String threadUrl) {
		this.threadUrl = threadUrl;
	}
	public void setTid(String tid) {
		this.tid = tid;
	}
	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	
	@Override
	public String toString() {
		// Plain concatenation, so a field that is null prints as the text "null".
		return "Ask [summary=" + summary + ", fid=" + fid + ", forumName="
				+ forumName + ", forumUrl=" + forumUrl + ", dateline="
				+ dateline + ", organization=" + organization + ", nickName="
				+ nickName + ", userId=" + userId + ", tid=" + tid + ", asid="
				+ asid + ", threadUrl=" + threadUrl + ", fdid=" + fdid
				+ ", datelineShow=" + datelineShow + ", typeName=" + typeName
				+ ", subject=" + subject + ", content=" + content
				+ ", domainName=" + domainName + "]";
	}
	
}
