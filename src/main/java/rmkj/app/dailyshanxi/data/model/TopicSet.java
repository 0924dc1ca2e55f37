/*
 * A list of Topic that serves cover URLs by position, with a maxCount value kept apart from the
 * list's actual size.
 */
package rmkj.app.dailyshanxi.data.model;

import com.rn.autolistview.api.UriContainer;

import java.util.ArrayList;

public class TopicSet extends ArrayList<Topic> implements UriContainer {

	private static final long serialVersionUID = 4069786029937714614L;

	private int               maxCount         = 0;

	@Override
	public String getUri(int index) {

		String result = null;

		// Indices past the end give null instead of throwing; a negative index still reaches get,
		// which throws IndexOutOfBoundsException.
		if (index >= getRealCount()) {
			result = null;
		} else {
			Topic topic = this.get(index);
			result = topic.getUri(index);
		}

		return result;
	}

	public int getMaxCount() {
		return maxCount;
	}

	public void setMaxCount(int maxCount) {
		this.maxCount = maxCount;
	}

	public int getRealCount() {
		return this.size();
	}
}
