/*
 * Lists hot news by giving the base adapter a HotNewsListProtocol as its data source.
 */
package rmkj.app.dailyshanxi.home.adpater;

import android.content.Context;

import rmkj.app.dailyshanxi.home.protocol.HotNewsListProtocol;

public class HotNewsAdapter extends BaseNewsAdapter {

    public HotNewsAdapter(Context mContext) {
        super(mContext);
        protocol = new HotNewsListProtocol();
    }

}
