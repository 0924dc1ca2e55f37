/*
 * Builds the commitNewsComment request from four values set beforehand; any that were never set go
 * into the map as null. parseData ignores the response and returns a fresh Object, so no response
 * data reaches the caller.
 */
package rmkj.app.dailyshanxi.protocols;

import java.util.HashMap;

import rmkj.app.dailyshanxi.protocols.base.BaseProtocol;

/**
 * 发表新闻评论: 以登录用户的账号与密码提交.
 */
public class AccountCommitNewsCommentProtocol extends BaseProtocol<Object> {
	private String account;
	private String password;
	private String newsId;
	private String comment;

	public void setAccount(String account) {
		this.account = account;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setNewsId(String newsId) {
		this.newsId = newsId;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	@Override
	public Object parseData(Object obj) {
		return new Object();
	}

	@Override
	public String protocolMethod() {
		return "commitNewsComment";
	}

	@Override
	public HashMap<String, Object> protocolParam() {
		// A new map is built on every call, so setter calls affect only requests built afterwards.
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("account", account);
		map.put("password", password);
		map.put("newsId", newsId);
		map.put("comment", comment);
		return map;
	}
}
