/*
 * Runs HTTP requests over HttpURLConnection. send queues an HttpHandler on a fixed thread pool,
 * while sendSync opens the connection on the calling thread and returns its body stream. Both
 * paths go through open, which applies the shared timeout, writes the multipart body for POST, and
 * accepts only 2xx codes. HttpHandler keeps GET bodies in a per-URL map together with their store
 * time, and cached returns them until cacheExpiry has passed. Pool threads share that map, so only
 * synchronized methods touch it.
 */
package library.http;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import library.http.http.HttpHandler;
import library.http.http.RequestParams;
import library.http.http.ResponseStream;
import library.http.http.callback.RequestCallBack;
import library.http.http.client.HttpRequest;
import library.http.http.client.multipart.MultipartEntity;

/**
 * HTTP 请求: 异步的 send (回调在主线程) 和同步的 sendSync。POST 带文件时以 multipart/form-data 上传。
 */
public class HttpUtils {
	private ExecutorService executor = Executors.newFixedThreadPool(3);
	private int timeout = 15 * 1000;
	/** GET 响应内容在内存中的缓存时间 */
	private long cacheExpiry = 60 * 1000L;
	private final Map<String, Object[]> cache = new HashMap<String, Object[]>();

	public HttpUtils configRequestThreadPoolSize(int threadPoolSize) {
		// shutdown lets requests already queued finish on the old pool, while later send calls go
		// to the new pool.
		executor.shutdown();
		executor = Executors.newFixedThreadPool(threadPoolSize);
		return this;
	}

	/**
	 * Age is compared at read time, so the new expiry applies to every later cached() check,
	 * including entries stored earlier.
	 */
	public HttpUtils configCurrentHttpCacheExpiry(long currRequestExpiry) {
		cacheExpiry = currRequestExpiry;
		return this;
	}

	public HttpUtils configTimeout(int timeout) {
		this.timeout = timeout;
		return this;
	}

	public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestParams params, RequestCallBack<T> callBack) {
		HttpHandler<T> handler = new HttpHandler<T>(this, method, url, params, callBack);
		executor.execute(handler);
		return handler;
	}

	public ResponseStream sendSync(HttpRequest.HttpMethod method, String url, RequestParams params) throws HttpException {
		try {
			// Uses a no-op progress callback. The caller owns the returned stream, and
			// ResponseStream.readFile closes it.
			return new ResponseStream(open(method, url, params, new MultipartEntity.CallBackInfo() {
				@Override
				public void doCallBack() {
				}
			}).getInputStream());
		} catch (IOException e) {
			throw new HttpException(e);
		}
	}

	/**
	 * 发出请求并写出请求体; 响应码不是 2xx 时抛出 HttpException。
	 */
	public HttpURLConnection open(HttpRequest.HttpMethod method, String url, RequestParams params,
			MultipartEntity.CallBackInfo progress) throws HttpException {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			conn.setRequestMethod(method.name());
			if (method == HttpRequest.HttpMethod.POST) {
				MultipartEntity entity = params == null ? null : params.getEntity();
				conn.setDoOutput(true);
				// The exact body length is fixed up front (0 for a POST without files), so the
				// bytes writeTo produces must add up to getContentLength.
				conn.setFixedLengthStreamingMode(entity == null ? 0 : entity.getContentLength());
				if (entity != null)
					conn.setRequestProperty("Content-Type", entity.getContentType());
				OutputStream out = conn.getOutputStream();
				if (entity != null)
					entity.writeTo(out, progress);
				out.close();
			}
			int code = conn.getResponseCode();
			// code / 100 == 2 accepts 200 through 299. For example, 204 passes and 304 fails.
			if (code / 100 == 2)
				return conn;
			conn.disconnect();
			throw new HttpException("Http status Code:" + code);
		} catch (IOException e) {
			if (conn != null)
				conn.disconnect();
			throw new HttpException(e);
		}
	}

	/**
	 * 未过期的 GET 响应内容, 没有时为 null。
	 */
	public synchronized String cached(String url) {
		Object[] entry = cache.get(url);
		// Example with cacheExpiry 60000: a body stored at time 1000 is returned up to 60999, and
		// null is returned from 61000 on.
		return entry != null && System.currentTimeMillis() - (Long) entry[0] < cacheExpiry ? (String) entry[1] : null;
	}

	public synchronized void cache(String url, String body) {
		cache.put(url, new Object[] { System.currentTimeMillis(), body });
	}
}
