/*
 * Requests one page of a category's news, parsing inherited from BaseNewsListProtocol.
 */
package rmkj.app.dailyshanxi.home.protocol;

import java.util.HashMap;

import rmkj.app.dailyshanxi.protocols.base.BaseNewsListProtocol;

public class CategoryNewsListProtocol extends BaseNewsListProtocol {
    /**
     * The default "0" is sent when no category has been set.
     */
    private String categoryId = "0";

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    @Override
    public String protocolMethod() {
        return "getCategoryNewsList";
    }

    @Override
    public HashMap<String, Object> protocolParam() {
        // A fresh map is built on each call, so the inherited lastNewsId and lastUpdateTime go out
        // with their values at call time.
        HashMap<String, Object> params = new HashMap<String, Object>();
        // The page size goes as the string "30", not a number.
        params.put("count", "30");
        params.put("startId", lastNewsId);
        params.put("updateTime", lastUpdateTime);
        params.put("categoryId", categoryId);
        return params;
    }
}
