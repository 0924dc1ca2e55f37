/*
 * Checks for a newer app version by sending the given version string through CheckUpdateProtocol;
 * success needs a parsed NewVersion and an error-free envelope.
 */
package rmkj.app.dailyshanxi.protocols.task;

import com.alderel.debug.log.LogUtils;

import rmkj.app.dailyshanxi.data.model.NewVersion;
import rmkj.app.dailyshanxi.protocols.CheckUpdateProtocol;

public class CheckupdateTask extends BaseProtocolTask<NewVersion> {
	private static final String TAG = "CheckupdateTask";

	public CheckupdateTask() {
		setProtocol(new CheckUpdateProtocol());
	}

	/**
	 * Forwards the version to the protocol; set it before execution so the request carries it.
	 */
	public void setVersion(String version) {
		((CheckUpdateProtocol) mProtocol).setVersion(version);
	}

	@Override
	protected void onPostExecute(NewVersion result) {
		if (null != result && !hasError()) {
			LogUtils.logi(TAG, "task success");
			success();
		} else {
			LogUtils.logi(TAG, "task failed");
			failed();
		}
	}

}
