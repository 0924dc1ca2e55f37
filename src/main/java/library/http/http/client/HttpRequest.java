/*
 * Holds the request methods. open sends each constant's name as the HTTP method.
 */
package library.http.http.client;

/**
 * 请求方法。
 */
public class HttpRequest {
	public enum HttpMethod {
		GET, POST
	}
}
