/*
 * Wraps a failed request as one checked exception, carrying either a status message or the message
 * of an underlying cause.
 */
package library.http;

/**
 * 请求失败: 网络错误或非 2xx 的响应码。
 */
public class HttpException extends Exception {
	private static final long serialVersionUID = 1L;

	public HttpException(String message) {
		super(message);
	}

	/**
	 * The cause must be non-null, because its message is read here.
	 */
	public HttpException(Throwable cause) {
		super(cause.getMessage(), cause);
	}
}
