/*
 * Requests the next 30 questions of a type from "getMoreQuesionsList", using the last loaded
 * question for its id and update time.
 */
package rmkj.app.dailyshanxi.protocols;

import java.util.HashMap;

import rmkj.app.dailyshanxi.data.model.Question;

public class MoreQuestionListProtocol extends QuestionListProtocol {
	private Question lastQuestion;

	public void setLastQuestion(Question lastQuestion) {
		// Unlike the other paging setters, this one ignores a null argument, so an earlier
		// question stays in place.
		if (lastQuestion != null) {
			this.lastQuestion = lastQuestion;
			setUpdateTime(lastQuestion.getUpdateTime());
		}
	}

	@Override
	public String protocolMethod() {
		return "getMoreQuesionsList";
	}

	@Override
	public HashMap<String, Object> protocolParam() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("updateTime", updateTime);
		map.put("type", type + "");
		map.put("count", "30");
		if(lastQuestion != null) {
			map.put("questionId", lastQuestion.getQuestionId());
		}
		else {
			map.put("questionId", "");
		}
		return map;
	}
}
