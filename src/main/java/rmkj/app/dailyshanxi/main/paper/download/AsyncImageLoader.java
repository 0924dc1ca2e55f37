/*
 * Returns a drawable from a process-wide cache of soft references while it is still held.
 * Otherwise it downloads the image on a new thread through HttpDownload and hands it to the
 * callback on the main thread. The static cache is shared by all loaders and locked on the map
 * itself, because lookups come from the caller's thread and stores come from download threads.
 * Only successful downloads are stored, so a failed URL is fetched again on the next call.
 */
package rmkj.app.dailyshanxi.main.paper.download;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 异步加载网络图片: 已缓存的图片直接返回, 否则在后台线程下载, 下载完后在主线程回调。
 */
public class AsyncImageLoader {

	/** Drawables by URL, shared by every loader; the system may reclaim them. */
	private static final Map<String, SoftReference<Drawable>> imageCache = new HashMap<String, SoftReference<Drawable>>();

	/**
	 * Bound to the main looper, so callbacks run on the UI thread whichever thread called
	 * loadDrawable.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * Returns the cached drawable of imageUrl, or null after starting its download; the callback
	 * then gets the drawable (null when the download failed) together with imageUrl and imgTag.
	 */
	public Drawable loadDrawable(final String imageUrl, final String imgTag, final ImageCallback callback) {
		synchronized (imageCache) {
			SoftReference<Drawable> ref = imageCache.get(imageUrl);
			// A reference whose drawable was reclaimed counts as a miss, and the image is
			// downloaded again.
			if (ref != null && ref.get() != null) {
				return ref.get();
			}
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = HttpDownload.getHttpBitmap(imageUrl);
				final Drawable drawable = bitmap == null ? null : new BitmapDrawable(Resources.getSystem(), bitmap);
				if (drawable != null) {
					synchronized (imageCache) {
						imageCache.put(imageUrl, new SoftReference<Drawable>(drawable));
					}
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						callback.imageLoaded(drawable, imageUrl, imgTag);
					}
				});
			}
		}).start();
		return null;
	}

	public interface ImageCallback {
		public void imageLoaded(Drawable imageDrawable, String imageUrl, String imgTag);
	}
}
