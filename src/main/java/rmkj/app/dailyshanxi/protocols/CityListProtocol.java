/*
 * Calls "getNewsCategoryList" with no parameters, returning a new empty map on each call and
 * reusing BaseQuestionListProtocol for the reply.
 */
package rmkj.app.dailyshanxi.protocols;

import java.util.HashMap;

import rmkj.app.dailyshanxi.protocols.base.BaseQuestionListProtocol;

public class CityListProtocol extends BaseQuestionListProtocol {
	@Override
	public String protocolMethod() {
		return "getNewsCategoryList";
	}

	@Override
	public HashMap<String, Object> protocolParam() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		return map;
	}
}
