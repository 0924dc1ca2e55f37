/*
 * Called by the loading row whenever its status turns to loading while it is not busy.
 */
package com.rn.autolistview.core;

/**
 * 由加载行触发的加载
 */
public interface LoadingTrigger {
	void startLoading();
}
