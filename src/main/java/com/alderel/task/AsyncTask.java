/*
 * Wraps the platform AsyncTask: execute runs Do on the shared thread pool, so several tasks can
 * run in parallel, and hands the result to onPostExecute on the main thread.
 */
package com.alderel.task;

/**
 * 后台任务：Do() 在后台线程执行，其结果在主线程交给 onPostExecute()，
 * 子类在那里调用 success() 或 failed() 通知监听者
 */
public abstract class AsyncTask<Params, Progress, Result> extends Task {

	/**
	 * 后台执行的工作
	 */
	protected abstract Result Do(Params... params);

	/**
	 * 主线程中收到 Do() 的结果
	 */
	protected void onPostExecute(Result result) {
	}

	@SuppressWarnings("deprecation")
	public final void execute(final Params... params) {
		new android.os.AsyncTask<Void, Void, Result>() {
			@Override
			protected Result doInBackground(Void... nothing) {
				// params is captured from execute; the platform task itself receives no arguments.
				return Do(params);
			}

			@Override
			protected void onPostExecute(Result result) {
				// The qualified call reaches the outer class's hook, not the inner task's own
				// method.
				AsyncTask.this.onPostExecute(result);
			}
		}.executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR);
	}
}
