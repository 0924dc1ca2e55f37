/*
 * Requests featured news for one district; parsing comes from BaseFeaturedNewsListProtocol.
 */
package rmkj.app.dailyshanxi.home.protocol;

import java.util.HashMap;

public class DistrictFeaturedNewsListProtocol extends
		BaseFeaturedNewsListProtocol {
    /**
     * Sent as-is until setDistrictId is called; the default is "0".
     */
    private String districtId = "0";

    public void setDistrictId(String districtId) {
        this.districtId = districtId;
    }

    @Override
    public String protocolMethod() {
        return "getDistrictFeatureNewsList";
    }

    @Override
    public HashMap<String, Object> protocolParam() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // The server receives this value under the key "dictrictId".
        params.put("dictrictId", districtId);
        return params;
    }
}
