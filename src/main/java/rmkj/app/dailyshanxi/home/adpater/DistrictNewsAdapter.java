/*
 * Lists district news by giving the base adapter a DistrictNewsListProtocol; setDistrictId passes
 * the id straight to that protocol.
 */
package rmkj.app.dailyshanxi.home.adpater;

import android.content.Context;

import rmkj.app.dailyshanxi.home.protocol.DistrictNewsListProtocol;

public class DistrictNewsAdapter extends BaseNewsAdapter {

    public DistrictNewsAdapter(Context mContext) {
        super(mContext);
        protocol = new DistrictNewsListProtocol();
    }

    public void setDistrictId(String districtId) {
        ((DistrictNewsListProtocol) protocol).setDistrictId(districtId);
    }

}
