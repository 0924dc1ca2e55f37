/*
 * Lists category news by giving the base adapter a CategoryNewsListProtocol; setCategoryId passes
 * the id straight to that protocol.
 */
package rmkj.app.dailyshanxi.home.adpater;

import android.content.Context;

import rmkj.app.dailyshanxi.home.protocol.CategoryNewsListProtocol;

public class CategoryNewsAdapter extends BaseNewsAdapter {

    public CategoryNewsAdapter(Context mContext) {
        super(mContext);
        protocol = new CategoryNewsListProtocol();
    }

    public void setCategoryId(String categoryId) {
        ((CategoryNewsListProtocol) protocol).setCategoryId(categoryId);
    }

}
