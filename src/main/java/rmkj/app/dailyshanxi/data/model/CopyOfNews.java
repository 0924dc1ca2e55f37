/*
 * Implements UriContainer with getUri returning null for every position, and holds no fields.
 */
package rmkj.app.dailyshanxi.data.model;

import com.rn.autolistview.api.UriContainer;

import java.io.Serializable;

public class CopyOfNews implements Serializable, UriContainer {

    @Override
    public String getUri(int position) {
        return null;
    }

}
