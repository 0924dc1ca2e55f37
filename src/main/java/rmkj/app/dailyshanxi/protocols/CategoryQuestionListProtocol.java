/*
 * Asks "updateCategoryQuesionsList" for 30 questions of one category, sending the updateTime and
 * category id that the caller set.
 */
package rmkj.app.dailyshanxi.protocols;

import java.util.HashMap;

import rmkj.app.dailyshanxi.protocols.base.BaseQuestionListProtocol;

/**
 * 获取分类问答更新列表
 * 
 */
public class CategoryQuestionListProtocol extends BaseQuestionListProtocol {
	/**
	 * Stays null until setCateId runs, and until then the map carries a null category.
	 */
	protected String cateId;
	protected String updateTime = ""; // 更新时间

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public void setCateId(String cateId) {
		this.cateId = cateId;
	}

	@Override
	public String protocolMethod() {
		return "updateCategoryQuesionsList";
	}

	@Override
	public HashMap<String, Object> protocolParam() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("updateTime", updateTime);
		map.put("category", cateId);
		map.put("count", "30");
		return map;
	}
}
