/*
 * Fetches one news item's detail by id through NewsDetailProtocol; success needs a parsed News and
 * an error-free envelope.
 */
package rmkj.app.dailyshanxi.protocols.task;

import com.alderel.debug.log.LogUtils;

import rmkj.app.dailyshanxi.data.model.News;
import rmkj.app.dailyshanxi.protocols.NewsDetailProtocol;

public class NewsDetailTask extends BaseProtocolTask<News> {
	private static final String TAG = "NewsDetailTask";

	public NewsDetailTask() {
		setProtocol(new NewsDetailProtocol());
	}

	/**
	 * Forwards the id to the protocol; set it before the task runs.
	 */
	public void setNewsId(String newsId) {
		((NewsDetailProtocol) mProtocol).setNewsId(newsId); 
	}

	@Override
	protected void onPostExecute(News result) {
		if (null != result && !hasError()) {
			LogUtils.logi(TAG, "task success");
			success();
		} else {
			LogUtils.logi(TAG, "task failed");
			failed();
		}
	}

}
