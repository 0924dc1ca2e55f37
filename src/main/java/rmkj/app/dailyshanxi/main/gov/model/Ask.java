/*
 * Serializable data holder for one record made of eighteen string fields, each with a plain getter
 * and setter, plus a toString that concatenates the fields. Nothing is validated or converted, so
 * every field is null until it is set and may hold any text.
 */
package rmkj.app.dailyshanxi.main.gov.model;

import java.io.Serializable;

public class Ask implements Serializable {

	/**
	 * Changing this value makes Java serialization reject objects written with the old value,
	 * throwing InvalidClassException.
	 */
	private static final long serialVersionUID = 8917722883139892781L;

	/**
	 * Setters store the references as given, with no trimming and no null checks.
	 */
	private String summary;
	
	private String fid;
	
	private String forumName;
	
	private String forumUrl;
	
	/**
	 * dateline and datelineShow are separate strings; neither is parsed here or derived from the
	 * other.
	 */
	private String dateline;
	
	private String organization;
	
	private String nickName;
	
	private String userId;
	
	private String tid;
	
	private String asid;
	
	private String threadUrl;
	
	private String fdid;
	
	private String datelineShow;
	
	private String typeName;
	
	private String subject;
	private String content;
	
	
	/**
	 * handleState stays a raw string; this class does no mapping to a state code.
	 */
	private String handleState;
	
	private String domainName;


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
		// Null fields appear as the text "null", since string concatenation renders null that way,
		// and the string is rebuilt on every call.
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
