/*
 * Builds a category question request like its parent's, under the same method name, and adds the
 * id of the last question, or an empty string if none is set.
 */
package rmkj.app.dailyshanxi.protocols;

import java.util.HashMap;

import rmkj.app.dailyshanxi.data.model.Question;

public class MoreCategoryQuestionListProtocol extends CategoryQuestionListProtocol {
	private Question lastQuestion;
	@Override
	public String protocolMethod() {
		return "updateCategoryQuesionsList";
	}

	@Override
	public HashMap<String, Object> protocolParam() {
		// The map is rebuilt here rather than taken from the parent, so a key change must be made
		// in both classes.
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("updateTime", updateTime);
		map.put("category", cateId);
		map.put("count", "30");
		if(lastQuestion != null) {
			map.put("questionId", lastQuestion.getQuestionId());
		}
		else {
			map.put("questionId", "");
		}
		return map;
	}

	public void setLastQuestion(Question lastQuestion) {
		this.lastQuestion = lastQuestion;
	}
}
