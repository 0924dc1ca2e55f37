/*
 * Loads a featured news list using a protocol supplied by the caller, rather than creating its
 * own.
 */
package rmkj.app.dailyshanxi.protocols.task;

import com.alderel.data.protocol.AppProtocolTask;
import com.alderel.debug.log.LogUtils;
import com.rn.autolistview.api.ListData;

import rmkj.app.dailyshanxi.home.protocol.BaseFeaturedNewsListProtocol;

/**
 * Extends AppProtocolTask directly, so it has no hasError or getMessage from the envelope.
 */
public class FeaturedNewsListTask extends AppProtocolTask<ListData> {
	private static final String TAG = "NewsHeaderTask";

	public FeaturedNewsListTask(BaseFeaturedNewsListProtocol featureProtocol) {
		setProtocol(featureProtocol);
	}

	@Override
	protected void onPostExecute(ListData result) {
		// Success is just a non-null ListData.
		if (null != result) {
			LogUtils.logi(TAG, "login success");
			success();
		} else {
			LogUtils.logi(TAG, "login failed");
			failed();
		}
	}

}
