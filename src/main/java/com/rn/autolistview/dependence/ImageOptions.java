/*
 * Bundle of Universal Image Loader display options plus loading and progress listeners, passed as
 * the untyped options argument of ListHelper.LoadImage; the constructor accepts null for any of
 * them.
 */
package com.rn.autolistview.dependence;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

/**
 * 交给 ListHelper.LoadImage 的图片加载选项
 */
public class ImageOptions {
	/**
	 * Final and set only in the constructor, so one instance can be shared by many rows.
	 */
	private final DisplayImageOptions mDisplayImageOptions;
	private final ImageLoadingListener mLoadingListener;
	private final ImageLoadingProgressListener mProgressListener;

	public ImageOptions(DisplayImageOptions displayImageOptions, ImageLoadingListener loadingListener,
			ImageLoadingProgressListener progressListener) {
		mDisplayImageOptions = displayImageOptions;
		mLoadingListener = loadingListener;
		mProgressListener = progressListener;
	}

	public DisplayImageOptions getDisplayImageOptions() {
		return mDisplayImageOptions;
	}

	public ImageLoadingListener getLoadingListener() {
		return mLoadingListener;
	}

	public ImageLoadingProgressListener getProgressListener() {
		return mProgressListener;
	}
}
