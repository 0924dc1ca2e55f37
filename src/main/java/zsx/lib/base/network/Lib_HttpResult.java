/*
 * Parsed reply of one API call, which Lib_HttpLoadData checks through isSuccess and
 * getErrorMessage and which the list pager reads through getData and getTotalCount.
 */
package zsx.lib.base.network;

/**
 * 一次接口请求的结果: 是否成功、错误信息、数据和数据总数。
 */
public class Lib_HttpResult<M> {
	private boolean success;
	private String errorMessage;
	private M data;
	/** 服务器给出的数据总数, -1 为未给出 */
	private int totalCount = -1;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String message) {
		this.errorMessage = message;
	}

	public M getData() {
		return data;
	}

	@SuppressWarnings("unchecked")
	public void setData(Object data) {
		// The cast is unchecked, so a value of the wrong type fails only where getData's result is
		// used as M.
		this.data = (M) data;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
}
