/*
 * Treats a Lib_HttpResult with isSuccess false as an API error; a null message becomes an empty
 * string, so it still counts as an error.
 */
package zsx.lib.base.network;

/**
 * 结果为 Lib_HttpResult 的接口请求: isSuccess() 为 false 时按接口错误回调, 信息为 getErrorMessage()。
 */
public abstract class Lib_HttpLoadData<M> extends Lib_BaseHttpRequestData<Lib_HttpResult<M>> {

	public Lib_HttpLoadData(int requestId) {
		super(requestId);
	}

	@Override
	protected String __getAPIError(Lib_HttpResult<M> result) {
		String message = result.getErrorMessage();
		return result.isSuccess() ? null : message == null ? "" : message;
	}
}
