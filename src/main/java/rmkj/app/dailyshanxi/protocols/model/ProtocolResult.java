/*
 * Holds the parsed envelope fields; only message and data can be read back, and success is judged
 * through hasError.
 */
package rmkj.app.dailyshanxi.protocols.model;

/**
 * 协议返回的信封：method、result（"0" 为成功）、message 与 data
 */
public class ProtocolResult {
	private static final String RESULT_SUCCESS = "0";

	private String method;
	private String message;
	private String result;
	private Object data;

	public void setMethod(String method) {
		this.method = method;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setResult(String result) {
		this.result = result;
	}

	/**
	 * result 不是 "0" 时为错误
	 */
	public boolean hasError() {
		// The constant comes first, so a result that was never set counts as an error instead of
		// throwing.
		return !RESULT_SUCCESS.equals(result);
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}
}
