/*
 * Submits content, contact name, contact phone and a picture URL through SubmitDiscoveryProtocol,
 * and expects a String result.
 */
package rmkj.app.dailyshanxi.protocols.task;

import com.alderel.debug.log.LogUtils;

import rmkj.app.dailyshanxi.protocols.SubmitDiscoveryProtocol;

public class SubmitDiscoveryTask extends BaseProtocolTask<String> {
	private static final String TAG = "SubmitBrokeTask";

	public SubmitDiscoveryTask() {
		setProtocol(new SubmitDiscoveryProtocol());
	}

	public void setData(String content, String contactor, String contactPhone,
			String picUrl) {
		((SubmitDiscoveryProtocol) mProtocol).setData(content, contactor,
				contactPhone, picUrl);
	}

	@Override
	protected void onPostExecute(String result) {
		// Success needs both a non-null String and an error-free envelope.
		if (null != result && !hasError()) {
			LogUtils.logi(TAG, "login success");
			success();
		} else {
			LogUtils.logi(TAG, "login failed");
			failed();
		}
	}

}
