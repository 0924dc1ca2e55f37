/*
 * Callbacks for one request. onLoadStart runs on the thread that called _loadData; then exactly
 * one of onLoadError or onLoadComplete is posted to the main thread, unless the request was
 * cancelled.
 */
package zsx.lib.base.network;

/**
 * 请求的开始、出错和完成, 都在主线程中回调。
 */
public interface Lib_OnHttpLoadingListener<T> {

	void onLoadStart(int request_id, Lib_BaseHttpRequestData.RequestData requestData);

	/**
	 * @param isAPIError true 为接口返回的错误, false 为网络或解析错误
	 */
	void onLoadError(int request_id, Lib_BaseHttpRequestData<T> loadData, Lib_BaseHttpRequestData.RequestData requestData,
			boolean isAPIError, String api_error_message);

	void onLoadComplete(int request_id, Lib_BaseHttpRequestData.RequestData requestData, T t);
}
