/*
 * Wraps an HTTP request listener with a loading dialog. The dialog shows when a load starts and is
 * cancelled on error or on completion, and subclasses receive completed results through
 * loadComplete.
 */
package rmkj.app.dailyshanxi.network.zxs;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import zsx.lib.base.network.Lib_BaseHttpRequestData;
import zsx.lib.base.network.Lib_HttpResult;
import zsx.lib.base.network.Lib_OnHttpLoadingListener;
import zsx.lib.base.widget.Lib_Dialog_LoadingDialog;

/**
 * 
 * 简单的网络访问回调
 * 
 */
public abstract class Lib_Simple_HttpLoadDataProgress<M> implements Lib_OnHttpLoadingListener<Lib_HttpResult<M>> {
	private Context context;
	/**
	 * Built once in the constructor, so the same dialog is shown and cancelled for every request
	 * that uses this listener.
	 */
	private Lib_Dialog_LoadingDialog dialog;

	public Lib_Simple_HttpLoadDataProgress(Context context) {

		this.context = context;
		dialog = new Lib_Dialog_LoadingDialog(context);
	}

	@Override
	public void onLoadStart(int request_id, Lib_BaseHttpRequestData.RequestData requestData) {
		dialog.show();
	}

	@Override
	public void onLoadError(int request_id, Lib_BaseHttpRequestData<Lib_HttpResult<M>> loadData, Lib_BaseHttpRequestData.RequestData requestData, boolean isAPIError, String api_error_message) {
		dialog.cancel();
		// A toast appears only when the server gave a non-empty message; a null or empty message
		// just closes the dialog.
		if (!TextUtils.isEmpty(api_error_message))
			Toast.makeText(context, api_error_message, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onLoadComplete(int request_id, Lib_BaseHttpRequestData.RequestData requestData, Lib_HttpResult<M> t) {
		dialog.cancel();
		loadComplete(request_id, requestData, t);
	}

	public abstract void loadComplete(int request_id, Lib_BaseHttpRequestData.RequestData requestData, Lib_HttpResult<M> t);
}
