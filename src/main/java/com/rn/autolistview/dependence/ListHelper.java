/*
 * Static hook through which list rows load images: the app installs one ImageManager, and
 * LoadImage forwards to it or does nothing while none is set.
 */
package com.rn.autolistview.dependence;

import android.widget.ImageView;

/**
 * 列表加载图片的入口：由应用设置的 ImageManager 完成，未设置时不加载
 */
public class ListHelper {

	/**
	 * 图片加载器
	 */
	public interface ImageManager {
		void LoadImage(ImageView iv, String uri, Object options);
	}

	/**
	 * Shared by every list; a later setImageManager call replaces the earlier manager.
	 */
	private static ImageManager sImageManager;

	public static void setImageManager(ImageManager manager) {
		sImageManager = manager;
	}

	public static void LoadImage(ImageView iv, String uri, Object options) {
		if (sImageManager != null)
			sImageManager.LoadImage(iv, uri, options);
	}
}
