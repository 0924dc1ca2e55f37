/*
 * Keeps a list of result listeners and lets subclasses tell every one of them about success or
 * failure, in registration order.
 */
package com.alderel.task;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务基类：任务结束时把成功或失败通知给登记的监听者
 */
public abstract class Task {

	/**
	 * 任务结果监听
	 */
	public interface onPostResultListener {
		void onSuccess();

		void onFailed();
	}

	/**
	 * Duplicates are kept, so a listener added twice is called twice.
	 */
	private final List<onPostResultListener> mListeners = new ArrayList<onPostResultListener>();

	public void addOnPostResultListener(onPostResultListener listener) {
		mListeners.add(listener);
	}

	/**
	 * 通知所有监听者：成功
	 */
	protected void success() {
		// Iterating a copy lets a listener register more listeners during the callback without a
		// ConcurrentModificationException; those newcomers are not called this round.
		for (onPostResultListener listener : new ArrayList<onPostResultListener>(mListeners))
			listener.onSuccess();
	}

	/**
	 * 通知所有监听者：失败
	 */
	protected void failed() {
		for (onPostResultListener listener : new ArrayList<onPostResultListener>(mListeners))
			listener.onFailed();
	}
}
