/*
 * Requests featured news for one category; parsing comes from BaseFeaturedNewsListProtocol.
 */
package rmkj.app.dailyshanxi.home.protocol;

import java.util.HashMap;

public class CategoryFeaturedNewsListProtocol extends
        BaseFeaturedNewsListProtocol {
    /**
     * Sent as-is until the setter is called; the default is "0".
     */
    private String categoryId = "0";

    public void setCategorytId(String categoryId) {
        this.categoryId = categoryId;
    }

    @Override
    public String protocolMethod() {
        return "getCategoryFeatureNewsList";
    }

    @Override
    public HashMap<String, Object> protocolParam() {
        // Only the category id is sent; featured lists take no paging values.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("categoryId", categoryId);
        return params;
    }
}
