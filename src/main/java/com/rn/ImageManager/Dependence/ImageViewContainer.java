/*
 * Tracks ImageViews weakly, so registering a view does not keep it alive, and can clear all their
 * drawables at once.
 */
package com.rn.ImageManager.Dependence;

import android.widget.ImageView;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * 登记 ImageView（弱引用，同一个只记一次），需要时一次清除它们的图片
 */
public class ImageViewContainer {
	private final Set<ImageView> mImageViews = Collections.newSetFromMap(new WeakHashMap<ImageView, Boolean>());

	public void RegisterItem(ImageView iv) {
		mImageViews.add(iv);
	}

	/**
	 * 清除所有登记的 ImageView 的图片
	 */
	public void unbindDrawables() {
		// Copying to an array first avoids iterating the weak set while the collector may drop
		// entries.
		for (ImageView iv : mImageViews.toArray(new ImageView[0]))
			if (iv != null)
				iv.setImageDrawable(null);
	}
}
