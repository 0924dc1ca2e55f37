/*
 * Requests "getFeaturedNewsList" with only a count of 30; the caller sets no state, and
 * BaseNewsListProtocol parses the reply.
 */
package rmkj.app.dailyshanxi.protocols;

import java.util.HashMap;

import rmkj.app.dailyshanxi.protocols.base.BaseNewsListProtocol;

public class FeaturedNewsListProtocol extends BaseNewsListProtocol {
	@Override
	public String protocolMethod() {
		return "getFeaturedNewsList";
	}

	@Override
	public HashMap<String, Object> protocolParam() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("count", "30");
		return map;
	}
}
