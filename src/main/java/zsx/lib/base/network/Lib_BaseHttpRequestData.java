/*
 * Runs one request at a time for a subclass. _loadData builds Lib_HttpParams through
 * getHttpParams, posts them as JSON on a shared pool, parses the reply with parseStr and posts the
 * outcome to the main thread. There a success becomes lastData and goes to __onComplete and the
 * listener; a failure goes to __onError and the listener. current marks the request in flight, and
 * a cancelled request's late result is dropped.
 */
package zsx.lib.base.network;

import android.os.Handler;
import android.os.Looper;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.alderel.utils.FileUtils;

/**
 * 异步接口请求: _loadData 的参数经 getHttpParams 变成请求, 在后台线程发出, 响应文本由 parseStr 解析,
 * 结果在主线程交给 __onComplete / __onError 和设置的 Lib_OnHttpLoadingListener。同一时间只有一个请求。
 *
 * @param <T> 解析结果的类型
 */
public abstract class Lib_BaseHttpRequestData<T> {

	/**
	 * 一次请求: 它的参数; 取消后不再回调。
	 */
	public static class RequestData {
		public final Object[] objects;
		/**
		 * Checked on the main thread just before delivery; a cancelled worker still runs, but its
		 * outcome is discarded.
		 */
		private volatile boolean cancelled;

		RequestData(Object[] objects) {
			this.objects = objects;
		}
	}

	/**
	 * One cached pool shared by all instances, creating threads as needed.
	 */
	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
	private final Handler main = new Handler(Looper.getMainLooper());
	private final int requestId;
	private RequestData current;
	private T lastData;
	private Lib_OnHttpLoadingListener<T> listener;

	public Lib_BaseHttpRequestData(int requestId) {
		this.requestId = requestId;
	}

	protected abstract Lib_HttpParams getHttpParams(int id, Object... objects);

	protected abstract T parseStr(int id, String currentDownloadText, T lastData) throws Exception;

	/**
	 * 接口返回的错误信息; 结果成功时为 null。
	 */
	protected abstract String __getAPIError(T result);

	protected void __onComplete(int id, RequestData requestData, T result) {
	}

	protected void __onError(int id, RequestData requestData, boolean isAPIError, String error_message) {
	}

	/**
	 * 发出请求; 已有请求进行中时不发。
	 */
	public void _loadData(Object... objects) {
		// A call made while a request is outstanding is ignored, not queued; _refreshData replaces
		// the request instead.
		if (_isLoading())
			return;
		final RequestData requestData = current = new RequestData(objects);
		// getHttpParams and onLoadStart run on the caller's thread, before the worker starts.
		final Lib_HttpParams params = getHttpParams(requestId, objects);
		if (listener != null)
			listener.onLoadStart(requestId, requestData);
		EXECUTOR.execute(new Runnable() {
			public void run() {
				String text;
				try {
					text = post(params);
				} catch (Exception e) {
					// Only exception messages starting with "Http status", which post throws for
					// non-200 replies, pass through; other failures get a generic network message.
					deliver(requestData, null, false, e.getMessage() != null && e.getMessage().startsWith("Http status")
							? e.getMessage() : "网络连接失败");
					return;
				}
				T result;
				try {
					// lastData lets parseStr build on the previous successful result.
					result = parseStr(requestId, text, lastData);
				} catch (Exception e) {
					deliver(requestData, null, false, "解析异常");
					return;
				}
				// Any non-null API error, even an empty string, makes the outcome an API error.
				String apiError = __getAPIError(result);
				deliver(requestData, result, apiError != null, apiError);
			}
		});
	}

	/**
	 * 丢掉上次的数据后重新请求。
	 */
	public void _refreshData(Object... objects) {
		// The old request is cancelled first, because _loadData would otherwise return early while
		// it is in flight.
		lastData = null;
		_cancelLoadData();
		_loadData(objects);
	}

	public void _cancelLoadData() {
		if (current != null)
			current.cancelled = true;
		current = null;
	}

	public boolean _isLoading() {
		return current != null;
	}

	public boolean _hasCache() {
		return lastData != null;
	}

	/**
	 * 上次成功的结果, 没有时为 null。
	 */
	public T _getLastData() {
		return lastData;
	}

	public int _getRequestID() {
		return requestId;
	}

	public void _setOnLoadingListener(Lib_OnHttpLoadingListener<T> listener) {
		this.listener = listener;
	}

	/** 在主线程送出结果; error 不为 null 时为失败 */
	private void deliver(final RequestData requestData, final T result, final boolean isAPIError, final String error) {
		main.post(new Runnable() {
			public void run() {
				// A cancelled request neither clears current nor calls back, so a newer request
				// stays current.
				if (requestData.cancelled)
					return;
				current = null;
				if (error == null && !isAPIError) {
					// Only a success replaces lastData; a failure keeps the previous value.
					lastData = result;
					__onComplete(requestId, requestData, result);
					if (listener != null)
						listener.onLoadComplete(requestId, requestData, result);
				} else {
					__onError(requestId, requestData, isAPIError, error);
					if (listener != null)
						listener.onLoadError(requestId, Lib_BaseHttpRequestData.this, requestData, isAPIError, error);
				}
			}
		});
	}

	private static String post(Lib_HttpParams params) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(params.getApiUrl()).openConnection();
		try {
			conn.setConnectTimeout(20 * 1000);
			conn.setReadTimeout(30 * 1000);
			conn.setRequestMethod(params.getRequestMethod().name());
			conn.setDoOutput(true);
			// The params object is sent as a UTF-8 JSON body; a non-200 status throws with the
			// prefix that _loadData checks for.
			conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(params.getParams().toString().getBytes("UTF-8"));
			out.close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				throw new Exception("Http status Code:" + conn.getResponseCode());
			return FileUtils.readString(conn.getInputStream());
		} finally {
			conn.disconnect();
		}
	}
}
