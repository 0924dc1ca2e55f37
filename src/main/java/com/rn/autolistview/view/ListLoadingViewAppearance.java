/*
 * Implementations switch the row's child views on and off; uninitialized idle reuses
 * uninitializedLoading, so there is no separate idle method.
 */
package com.rn.autolistview.view;

/**
 * 加载行的外观：init 时放入视图，之后每次状态改变先 reset()，再调用与新状态对应的一个方法
 */
public interface ListLoadingViewAppearance {
	void init(ListLoadingView parent);

	void reset();

	void uninitializedLoading();

	void uninitializedFailed();

	void hasDataLoading();

	void hasDataFailed();

	void hasDataIdle();

	void hasDataEndLoading();

	void hasDataEndFailed();

	void hasDataEnd();

	void emptyLoading();

	void emptyFailed();

	void empty();

	void error();
}
