/*
 * Base class for request listeners. Only onSuccess and onFailure must be implemented; the other
 * hooks do nothing unless overridden. userTag lets a caller attach an object of its own.
 */
package library.http.http.callback;

import library.http.HttpException;
import library.http.http.ResponseInfo;

/**
 * 异步请求的回调, 都在主线程中调用。
 */
public abstract class RequestCallBack<T> {
	private Object userTag;

	public Object getUserTag() {
		return userTag;
	}

	public void setUserTag(Object userTag) {
		this.userTag = userTag;
	}

	public void onStart() {
	}

	public void onCancelled() {
	}

	/**
	 * 上传进度: total 为请求体总字节数, current 为已写出的字节数。
	 */
	public void onLoading(long total, long current, boolean isUploading) {
	}

	public void onFileExists(String filepath) {
	}

	public abstract void onSuccess(ResponseInfo<T> responseInfo);

	public abstract void onFailure(HttpException error, String msg);
}
