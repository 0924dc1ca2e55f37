/*
 * Uploads one file in the background with UploadFileProtocol, bypassing BaseProtocolTask. Do calls
 * the protocol's upload and keeps the returned envelope in mResult. onPostExecute reports success
 * when that envelope exists and has no error. Callers then read getResult, getUploadResult and
 * getMessage.
 */
package rmkj.app.dailyshanxi.protocols.task;

import com.alderel.debug.log.LogUtils;
import com.alderel.task.AsyncTask;

import java.io.File;

import rmkj.app.dailyshanxi.protocols.UploadFileProtocol;
import rmkj.app.dailyshanxi.protocols.model.ProtocolResult;

public class UploadFileTask extends AsyncTask<Void, Void, ProtocolResult> {
	private static final String TAG = "UploadFileTask";
	/**
	 * Null until Do has run; getResult and getMessage depend on it.
	 */
	private ProtocolResult mResult = null;
	private UploadFileProtocol mProtocol;

	public UploadFileTask() {
		mProtocol = new UploadFileProtocol();
	}

	/**
	 * Set this before execution, since Do uploads whatever file the protocol holds.
	 */
	public void setUploadFile(File file) {
		mProtocol.setUploadFile(file);
	}

	@Override
	protected ProtocolResult Do(Void... params) {
		mResult = mProtocol.upload();
		return mResult;
	}

	@Override
	protected void onPostExecute(ProtocolResult result) {
		if (result != null && !result.hasError()) {
			LogUtils.logi(TAG, "task success");
			success();
		} else {
			LogUtils.logi(TAG, "task failed");
			failed();
		}
	}

	public ProtocolResult getResult() {
		return mResult;
	}
	
	/**
	 * Reads the upload data from the protocol rather than from mResult.
	 */
	public UploadFileProtocol.UploadResultData getUploadResult() {
		return mProtocol.getUploadResult();
	}
	
	public String getMessage() {
		// Falls back to a fixed message when Do has not produced an envelope.
		return mResult != null ? mResult.getMessage() : "错误结果";
	}

}
