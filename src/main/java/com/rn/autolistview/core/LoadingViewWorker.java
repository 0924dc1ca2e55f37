/*
 * Derives the loading row's data state from counts each time the row is shown, and switches an
 * idle row to loading when the list should fetch more.
 */
package com.rn.autolistview.core;

import android.view.View;

import com.rn.autolistview.view.ListLoadingView;

/**
 * 列表末尾的加载行：每次显示时按已加载数与总数更新它的状态。
 * 显示到加载行时，未初始化的列表总是开始加载，有数据而未加载完的列表在非手动模式下继续加载；
 * 失败后等待点击重试。
 */
public class LoadingViewWorker {
	private final ListLoadingView mLoadingView;

	public LoadingViewWorker(ListLoadingView loadingView) {
		mLoadingView = loadingView;
	}

	/**
	 * @param position 加载行的位置
	 * @param realCount 已加载的数据条数
	 * @param total 总数：-1 未知，0 空列表
	 * @return 加载行
	 */
	public View update(int position, int realCount, int total) {
		int status = mLoadingView.getStatus();
		int data;
		// Example: total 20 with 20 loaded gives HAS_DATA_END; total -1 with 5 loaded gives
		// HAS_DATA; nothing loaded with total unknown gives UNINITIALIZED.
		if (total == 0)
			data = ListLoadingView.EMPTY;
		else if (total > 0 && realCount >= total)
			data = ListLoadingView.HAS_DATA_END;
		else
			data = realCount > 0 ? ListLoadingView.HAS_DATA : ListLoadingView.UNINITIALIZED;
		int action = status & ListLoadingView.ACTION_MASK;
		if (action == ListLoadingView.IDLE && (data == ListLoadingView.UNINITIALIZED
				|| data == ListLoadingView.HAS_DATA && !mLoadingView.isManual()))
			action = ListLoadingView.LOADING;
		// Skipping an unchanged status avoids redrawing and re-triggering the load each time the
		// row is shown.
		if ((data | action) != status)
			mLoadingView.setStatus(data | action);
		return mLoadingView;
	}
}
