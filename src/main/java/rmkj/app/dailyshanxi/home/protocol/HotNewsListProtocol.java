/*
 * Requests headline news in pages of 30, using the inherited paging fields.
 */
package rmkj.app.dailyshanxi.home.protocol;

import java.util.HashMap;

import rmkj.app.dailyshanxi.protocols.base.BaseNewsListProtocol;

public class HotNewsListProtocol extends BaseNewsListProtocol {

    @Override
    public String protocolMethod() {
        return "getHeadlineNewsList";
    }

    @Override
    public HashMap<String, Object> protocolParam() {
        // The map is rebuilt per call from lastNewsId and lastUpdateTime as they stand then.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("count", "30");
        params.put("startId", lastNewsId);
        params.put("updateTime", lastUpdateTime);
        return params;
    }
}
