/*
 * Asks "getAccountQuesionsList" for one account's questions in fixed pages of 30, with the reply
 * parsed by BaseQuestionListProtocol.
 */
package rmkj.app.dailyshanxi.protocols;

import java.util.HashMap;

import rmkj.app.dailyshanxi.protocols.base.BaseQuestionListProtocol;

/**
 * 获取用户问答列表
 * 
 */
public class AccountQuestionListProtocol extends BaseQuestionListProtocol {
	/**
	 * The status filter is sent as its decimal string, without checks.
	 */
	protected int status;
	protected String account;
	protected int page;
	protected String updateTime = ""; // 更新时间

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public void setPage(int page) {
		this.page = page;
	}

	@Override
	public String protocolMethod() {
		return "getAccountQuesionsList";
	}

	@Override
	public HashMap<String, Object> protocolParam() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("account", account);
		// Pages count from 0 and become an offset: page 2 sends start "60" with count "30".
		map.put("start", page * 30 + "");
		map.put("count", "30");
		map.put("status", status + "");
		return map;
	}
}
