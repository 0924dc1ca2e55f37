/*
 * Uploads one file to the upload endpoint and reads the file's address from the reply. Call
 * setUploadFile, then upload, which returns the parsed ProtocolResult. getUploadResult then
 * exposes the url taken from that result's data.
 */
package rmkj.app.dailyshanxi.protocols;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

import rmkj.app.dailyshanxi.protocols.base.BaseProtocol;
import rmkj.app.dailyshanxi.protocols.model.ProtocolResult;
import rmkj.app.dailyshanxi.protocols.util.UploadUtil;

public class UploadFileProtocol {
	private ProtocolResult mResult;
	private UploadResultData mUploadResult = null;
	private File toUploadFile;
	/**
	 * Computed once when the class loads, so a rmkj.server property set later does not change
	 * where uploads go.
	 */
	private static final String serverUrl = ProtocolConstant.getUploadProtocolURL();

	public UploadFileProtocol() {
		mResult = null;
	}

	public ProtocolResult upload() {
		String responseString = UploadUtil.uploadFile(toUploadFile, serverUrl);
		// A null response leaves mResult as it was, so upload returns null on a fresh instance or
		// the previous result on a reused one.
		if (responseString != null) {
			ProtocolResult result = BaseProtocol
					.parseProtocolResult(responseString);
			setResult(result);
		}
		return mResult;
	}

	public void setUploadFile(File file) {
		this.toUploadFile = file;
	}

	public ProtocolResult getResult() {
		return mResult;
	}

	public void setResult(ProtocolResult result) {
		mResult = result;
		if (mResult != null) {
			try {
				// On JSONException mUploadResult keeps its previous value and may no longer match
				// mResult.
				mUploadResult = new UploadResultData(mResult.getData());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public UploadResultData getUploadResult() {
		return mUploadResult;
	}

	public class UploadResultData {
		private String url = null;

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		/**
		 * Only a JSON object is read. Any other data leaves url null, and a missing url key throws
		 * JSONException to the caller.
		 */
		public UploadResultData(Object httpResponseData) throws JSONException {
			if (httpResponseData != null
					&& httpResponseData instanceof JSONObject) {
				JSONObject obj = (JSONObject) httpResponseData;
				url = obj.getString("url");
			}
		}
	}

}
