/*
 * Requests the home page featured news, sending no parameters, and parses through
 * BaseFeaturedNewsListProtocol.
 */
package rmkj.app.dailyshanxi.home.protocol;

import java.util.HashMap;

/**
 * 获取精选新闻
 */
public class HomeFeaturedNewsListProtocol extends BaseFeaturedNewsListProtocol {

    @Override
    public String protocolMethod() {
        return "getHomeFeatureNewsList";
    }

    @Override
    public HashMap<String, Object> protocolParam() {
        // An empty map: this request needs only the method name.
        HashMap<String, Object> params = new HashMap<String, Object>();
        return params;
    }
}
