/*
 * Builds the request for the server method "addNewQuestion" by copying each field of an
 * AccountAskQuestion into the parameter map under a key of the same name. The reply body is not
 * read: parseData returns a fresh Object whatever it is given. The question can come through the
 * constructor or the setter, but it must be in place before protocolParam runs.
 */
package rmkj.app.dailyshanxi.protocols;

import java.util.HashMap;

import rmkj.app.dailyshanxi.data.model.AccountAskQuestion;
import rmkj.app.dailyshanxi.protocols.base.BaseProtocol;

public class AccountAskQuestionProtocol extends BaseProtocol<Object> {
	private AccountAskQuestion question;

	public AccountAskQuestionProtocol() {
	}

	public AccountAskQuestionProtocol(AccountAskQuestion question) {
		this.question = question;
	}

	public void setQuestion(AccountAskQuestion question) {
		this.question = question;
	}

	@Override
	public Object parseData(Object obj) {
		return new Object();
	}

	@Override
	public String protocolMethod() {
		return "addNewQuestion";
	}

	@Override
	public HashMap<String, Object> protocolParam() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		// With no question set, the map goes out empty rather than failing, so a null question
		// yields zero parameters.
		if (question != null) {
			map.put("questionTitle", question.getQuestionTitle());
			map.put("questionContent", question.getQuestionContent());
			map.put("questionWhom", question.getQuestionWhom());
			map.put("questionWhomId", question.getQuestionWhomId());

			map.put("questionDomain", question.getQuestionDomain());
			map.put("questionCategory", question.getQuestionCategory());
			map.put("questionAccount", question.getQuestionAccount());
			map.put("questionAccountName", question.getQuestionAccountName());
			map.put("questionAccountNumber",
					question.getQuestionAccountNumber());
			map.put("questionPicUrl", question.getQuestionPicUrl());
		}
		return map;
	}

}
