/*
 * Adapts AsyncImageLoader to a callback that takes only the drawable, and passes null as the tag
 * because it is dropped anyway.
 */
package rmkj.app.dailyshanxi.main.paper.util;

import android.graphics.drawable.Drawable;

import rmkj.app.dailyshanxi.main.paper.download.AsyncImageLoader;

/**
 * 文章图片的异步加载, 由 AsyncImageLoader 完成; 回调只带图片。
 */
public class ImageAsync {

	/**
	 * Each instance has its own loader, but the loader's cache is static, so images are shared
	 * across instances.
	 */
	private final AsyncImageLoader loader = new AsyncImageLoader();

	/** Returns the cached drawable, or null; the callback then gets the downloaded one. */
	public Drawable loadDrawable(String imageUrl, final ImageCallback callback) {
		return loader.loadDrawable(imageUrl, null, new AsyncImageLoader.ImageCallback() {
			@Override
			public void imageLoaded(Drawable imageDrawable, String url, String imgTag) {
				callback.imageLoaded(imageDrawable);
			}
		});
	}

	public interface ImageCallback {
		public void imageLoaded(Drawable imageDrawable);
	}
}
