/*
 * Performs one request on a pool thread and reports it through RequestCallBack on the main looper.
 * run moves the state from WAITING to STARTED, then to LOADING while upload progress arrives, and
 * finally to SUCCESS or FAILURE. cancel may set CANCELLED from another thread; both run and the
 * queued callbacks check it, so after cancellation only onCancelled reaches the callback. A GET is
 * served from the HttpUtils cache while the entry is fresh; otherwise it is fetched and then
 * cached.
 */
package library.http.http;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.net.HttpURLConnection;

import com.alderel.utils.FileUtils;

import library.http.HttpException;
import library.http.HttpUtils;
import library.http.http.callback.RequestCallBack;
import library.http.http.client.HttpRequest;
import library.http.http.client.multipart.MultipartEntity;

/**
 * 一个异步请求: 在线程池中执行, 把开始、上传进度、成功、失败和取消交给主线程上的 RequestCallBack。
 */
public class HttpHandler<T> implements Runnable {

	/**
	 * 请求状态, 按先后排序; value() 存入数据库。
	 */
	public enum State {
		WAITING(0), STARTED(1), LOADING(2), FAILURE(3), CANCELLED(4), SUCCESS(5);

		private final int value;

		State(int value) {
			this.value = value;
		}

		public int value() {
			return value;
		}

		/**
		 * Returns null for a number that matches no state.
		 */
		public static State valueOf(int value) {
			for (State state : values()) {
				if (state.value == value)
					return state;
			}
			return null;
		}
	}

	private final Handler main = new Handler(Looper.getMainLooper());
	private final HttpUtils utils;
	private final HttpRequest.HttpMethod method;
	private final String url;
	private final RequestParams params;
	private final RequestCallBack<T> callBack;
	/**
	 * Both fields are volatile because the pool thread writes state and connection while cancel
	 * and isCancelled may run on another thread.
	 */
	private volatile State state = State.WAITING;
	private volatile HttpURLConnection connection;

	public HttpHandler(HttpUtils utils, HttpRequest.HttpMethod method, String url, RequestParams params,
			RequestCallBack<T> callBack) {
		this.utils = utils;
		this.method = method;
		this.url = url;
		this.params = params;
		this.callBack = callBack;
	}

	public State getState() {
		return state;
	}

	public boolean isCancelled() {
		return state == State.CANCELLED;
	}

	/**
	 * 取消未结束的请求; 已成功或失败的请求不变。
	 */
	public void cancel() {
		if (state == State.SUCCESS || state == State.FAILURE || isCancelled())
			return;
		state = State.CANCELLED;
		HttpURLConnection conn = connection;
		// Disconnecting an open connection makes the pool thread's blocked I/O fail. fail() then
		// sees the cancellation and reports nothing more.
		if (conn != null)
			conn.disconnect();
		post(new Runnable() {
			public void run() {
				callBack.onCancelled();
			}
		}, true);
	}

	/** 在主线程回调; 请求取消后只送出 onCancelled */
	private void post(final Runnable event, final boolean cancelEvent) {
		if (callBack == null)
			return;
		main.post(new Runnable() {
			public void run() {
				// The check runs when the event executes on the main thread, so an onLoading or
				// onSuccess queued just before cancel is dropped.
				if (cancelEvent || !isCancelled())
					event.run();
			}
		});
	}

	@SuppressWarnings("unchecked")
	@Override
	public void run() {
		if (isCancelled())
			return;
		state = State.STARTED;
		post(new Runnable() {
			public void run() {
				callBack.onStart();
			}
		}, false);
		try {
			// A cached GET skips the network and reports code 200.
			String body = method == HttpRequest.HttpMethod.GET ? utils.cached(url) : null;
			int code = 200;
			if (body == null) {
				connection = utils.open(method, url, params, new MultipartEntity.CallBackInfo() {
					private long posted;

					@Override
					public void doCallBack() {
						if (isCancelled())
							return;
						state = State.LOADING;
						// 每前进 1% 报告一次
						if (pos - posted < totalLength / 100 && pos < totalLength)
							return;
						posted = pos;
						final long total = totalLength, current = pos;
						post(new Runnable() {
							public void run() {
								callBack.onLoading(total, current, true);
							}
						}, false);
					}
				});
				code = connection.getResponseCode();
				body = FileUtils.readString(connection.getInputStream());
				connection.disconnect();
				if (method == HttpRequest.HttpMethod.GET)
					utils.cache(url, body);
			}
			if (isCancelled())
				return;
			state = State.SUCCESS;
			// The result is the response body string, cast unchecked to T.
			final ResponseInfo<T> info = new ResponseInfo<T>(code, (T) body);
			post(new Runnable() {
				public void run() {
					callBack.onSuccess(info);
				}
			}, false);
		} catch (IOException e) {
			fail(new HttpException(e));
		} catch (HttpException e) {
			fail(e);
		}
	}

	private void fail(final HttpException e) {
		if (isCancelled())
			return;
		state = State.FAILURE;
		post(new Runnable() {
			public void run() {
				callBack.onFailure(e, e.getMessage());
			}
		}, false);
	}
}
