/*
 * Lists home news by giving the base adapter a HomeNewsListProtocol as its data source.
 */
package rmkj.app.dailyshanxi.home.adpater;

import android.content.Context;

import rmkj.app.dailyshanxi.home.protocol.HomeNewsListProtocol;

public class HomeNewsAdapter extends BaseNewsAdapter {

    public HomeNewsAdapter(Context mContext) {
        super(mContext);
        protocol = new HomeNewsListProtocol();
    }

}
