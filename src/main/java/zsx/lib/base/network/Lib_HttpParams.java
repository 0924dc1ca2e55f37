/*
 * Mutable holder for one request's URL, method and JSON body, filled by getHttpParams and read
 * when posting; POST is the default and only method, and params starts as an empty JSON object.
 */
package zsx.lib.base.network;

import org.json.JSONObject;

/**
 * 一次请求的地址、方法和参数; POST 时参数作为 JSON 请求体发出。
 */
public class Lib_HttpParams {
	public enum HTTP_METHOD {
		POST
	}

	private String apiUrl;
	private HTTP_METHOD requestMethod = HTTP_METHOD.POST;
	private JSONObject params = new JSONObject();

	public String getApiUrl() {
		return apiUrl;
	}

	public void setApiUrl(String url) {
		this.apiUrl = url;
	}

	public HTTP_METHOD getRequestMethod() {
		return requestMethod;
	}

	public void setRequestMethod(HTTP_METHOD method) {
		this.requestMethod = method;
	}

	public JSONObject getParams() {
		return params;
	}

	public void setParams(JSONObject params) {
		this.params = params;
	}
}
