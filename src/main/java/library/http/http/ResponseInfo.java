/*
 * Immutable pair of status code and result, handed to onSuccess.
 */
package library.http.http;

/**
 * 异步请求的结果: 响应码和响应内容。
 */
public class ResponseInfo<T> {
	public final int statusCode;
	public final T result;

	public ResponseInfo(int statusCode, T result) {
		this.statusCode = statusCode;
		this.result = result;
	}
}
