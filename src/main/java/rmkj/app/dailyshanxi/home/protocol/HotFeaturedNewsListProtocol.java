/*
 * Requests the headline featured news with no parameters; parsing is inherited.
 */
package rmkj.app.dailyshanxi.home.protocol;

import java.util.HashMap;

public class HotFeaturedNewsListProtocol extends
        BaseFeaturedNewsListProtocol {
    @Override
    public String protocolMethod() {
        return "getHeadlineFeatureNewsList";
    }

    @Override
    public HashMap<String, Object> protocolParam() {
        // An empty map, since the method name alone selects the list.
        HashMap<String, Object> params = new HashMap<String, Object>();
        return params;
    }
}
