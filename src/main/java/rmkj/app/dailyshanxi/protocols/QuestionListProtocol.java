/*
 * Requests a page of questions of one type, new or replied, sending the type, the updateTime
 * cursor and a fixed count of 30. Parsing is left to BaseQuestionListProtocol.
 */
package rmkj.app.dailyshanxi.protocols;

import java.util.HashMap;

import rmkj.app.dailyshanxi.protocols.base.BaseQuestionListProtocol;

/**
 * 问政新建、回复列表协议
 * 
 */
public class QuestionListProtocol extends BaseQuestionListProtocol {
	public static final int QUESTION_TYPE_NEW = 1; // 目录类型 = 新建
	public static final int QUESTION_TYPE_REPLY = 2; // 目录类型 = 回复

	protected String updateTime = ""; // 下载分页数据需要此参数。
	/**
	 * Defaults to 0 when setType is never called, which matches neither defined constant.
	 */
	protected int type; // 必填参数
	
	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
	
	public void setType(int type) {
		this.type = type;
	}
	
	@Override
	public String protocolMethod() {
		return "updateQuesionsList";
	}

	@Override
	public HashMap<String, Object> protocolParam() {
		HashMap<String, Object> result = new HashMap<String, Object>();
		result.put("updateTime", updateTime);
		// Concatenation turns the int into text; for example, QUESTION_TYPE_REPLY goes out as "2".
		result.put("type", "" + type);
		result.put("count", "30");
		return result;
	}
}
