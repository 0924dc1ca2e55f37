/*
 * Requests a page of a district's news, with parsing from BaseNewsListProtocol.
 */
package rmkj.app.dailyshanxi.home.protocol;

import java.util.HashMap;

import rmkj.app.dailyshanxi.protocols.base.BaseNewsListProtocol;

public class DistrictNewsListProtocol extends BaseNewsListProtocol {
    /**
     * The default here is "-1", unlike the featured district protocol's "0".
     */
    private String districtId = "-1";

    public void setDistrictId(String districtId) {
        this.districtId = districtId;
    }

    @Override
    public String protocolMethod() {
        return "getDistrictNewsList";
    }

    @Override
    public HashMap<String, Object> protocolParam() {
        // The inherited lastNewsId and lastUpdateTime are read when the map is built, so set them
        // before each request.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("count", "30");
        params.put("startId", lastNewsId);
        params.put("updateTime", lastUpdateTime);
        // Uses the same "dictrictId" key as DistrictFeaturedNewsListProtocol.
        params.put("dictrictId", districtId);
        return params;
    }
}
