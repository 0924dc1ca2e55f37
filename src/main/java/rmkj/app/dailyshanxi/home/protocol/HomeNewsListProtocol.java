/*
 * Requests the home news list in pages of 30, paging with values held by BaseNewsListProtocol.
 */
package rmkj.app.dailyshanxi.home.protocol;

import java.util.HashMap;

import rmkj.app.dailyshanxi.protocols.base.BaseNewsListProtocol;

/**
 * 获取新闻列表
 *
 */
public class HomeNewsListProtocol extends BaseNewsListProtocol {


    public HomeNewsListProtocol() {

    }

    @Override
    public String protocolMethod() {
        return "getHomeNewsList";
    }

    @Override
    public HashMap<String, Object> protocolParam() {
        // The inherited lastNewsId and lastUpdateTime are sent as startId and updateTime, read
        // fresh on every call.
        HashMap<String, Object> params = new HashMap<String, Object>();
        // The count goes as the string "30".
        params.put("count", "30");
        params.put("startId", lastNewsId);
        params.put("updateTime", lastUpdateTime);
        return params;
    }
}
