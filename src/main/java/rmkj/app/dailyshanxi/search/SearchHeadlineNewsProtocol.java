/*
 * Describes the headline-list request: the remote method name, sent with an empty parameter map.
 */
package rmkj.app.dailyshanxi.search;

import java.util.HashMap;

import rmkj.app.dailyshanxi.protocols.base.BaseNewsListProtocol;

public class SearchHeadlineNewsProtocol extends BaseNewsListProtocol{
	@Override
	public String protocolMethod() {
		return "getSearchHeadlineNewsList";
	}

	@Override
	public HashMap<String, Object> protocolParam() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		return map;
	}

}
