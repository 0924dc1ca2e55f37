/*
 * Runs a protocol's provide() off the main thread and keeps the result for later reads;
 * setProtocol must be called before execute.
 */
package com.alderel.data.protocol;

import com.alderel.task.AsyncTask;

/**
 * 在后台执行协议 mProtocol.provide() 的任务，结果由 getResult() 取得
 */
public abstract class AppProtocolTask<T> extends AsyncTask<Void, Void, T> {
	protected AppProtocol<T> mProtocol;
	private T mResult;

	public void setProtocol(AppProtocol<T> protocol) {
		mProtocol = protocol;
	}

	/**
	 * provide() 的结果，任务完成前为 null
	 */
	public T getResult() {
		return mResult;
	}

	@Override
	protected T Do(Void... params) {
		// Stored before returning, so getResult gives the same value in onPostExecute and
		// afterwards.
		mResult = mProtocol.provide();
		return mResult;
	}
}
