/*
 * Wraps the Universal Image Loader singleton so that, while no-picture mode is on, every display
 * call loads the fixed defaultPicUri instead of the requested URI. Each displayImage overload
 * mirrors one ImageLoader overload and passes its options and listeners through unchanged, so only
 * the image source differs. The mode flag is read on every call, so changing it affects later
 * requests but not images already shown.
 */
package rmkj.app.dailyshanxi.util;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

public class NoPicImageLoader {
	/**
	 * Created on the first getInstance call and then reused; the constructor is private, so
	 * getInstance is the only way to obtain it.
	 */
	private static NoPicImageLoader instance = null;
	/**
	 * This is the same object as ImageLoader.getInstance(). Because the field is public, callers
	 * using it directly skip the no-picture switch.
	 */
	public ImageLoader loader;
	private boolean isNoPicMode = false;
	private String defaultPicUri = "drawable://2130837612";

	public static NoPicImageLoader getInstance() {
		if (instance == null) {
			instance = new NoPicImageLoader();
		}
		return instance;
	}

	private NoPicImageLoader() {
		loader = ImageLoader.getInstance();
	}

	public boolean isNoPicMode() {
		return isNoPicMode;
	}

	public void setNoPicMode(boolean isNoPicMode) {
		this.isNoPicMode = isNoPicMode;
	}



	/**
	 * Passes the configuration straight to the wrapped ImageLoader, which must be initialised
	 * before any displayImage call.
	 */
	public void init(ImageLoaderConfiguration configuration) {
		loader.init(configuration);
	}
	public void displayImage(String uri, ImageAware imageAware) {
		if (isNoPicMode()) {
			// In no-picture mode the uri argument is ignored completely, so every target shows the
			// same default image.
			loader.displayImage(defaultPicUri, imageAware);
		} else {
			loader.displayImage(uri, imageAware);
		}

	}
	public void displayImage(String uri, ImageAware imageAware,
			DisplayImageOptions options) {
		if (isNoPicMode()) {
			loader.displayImage(defaultPicUri, imageAware, options);
		} else {
			loader.displayImage(uri, imageAware, options);
		}
	}
	public void displayImage(String uri, ImageAware imageAware,
			DisplayImageOptions options, ImageLoadingListener listener) {
		if (isNoPicMode()) {
			loader.displayImage(defaultPicUri, imageAware, options, listener);
		} else {
			loader.displayImage(uri, imageAware, options, listener);
		}
	}
	public void displayImage(String uri, ImageAware imageAware,
			ImageLoadingListener listener) {
		if (isNoPicMode()) {
			loader.displayImage(defaultPicUri, imageAware, listener);
		} else {
			loader.displayImage(uri, imageAware, listener);
		}
	}
	/**
	 * The ImageView overloads follow the same switch as the ImageAware ones and differ only in
	 * which ImageLoader method they forward to.
	 */
	public void displayImage(String uri, ImageView imageView) {
		if (isNoPicMode()) {
			loader.displayImage(defaultPicUri, imageView);
		} else {
			loader.displayImage(uri, imageView);
		}
	}
	public void displayImage(String uri, ImageView imageView,
			DisplayImageOptions options) {
		if (isNoPicMode()) {
			loader.displayImage(defaultPicUri, imageView, options);
		} else {
			loader.displayImage(uri, imageView, options);
		}
	}
	public void displayImage(String uri, ImageView imageView,
			DisplayImageOptions options, ImageLoadingListener listener) {
		if (isNoPicMode()) {
			loader.displayImage(defaultPicUri, imageView, options, listener);
		} else {
			loader.displayImage(uri, imageView, options, listener);
		}
	}
	public void displayImage(String uri, ImageView imageView,
			DisplayImageOptions options, ImageLoadingListener listener,
			ImageLoadingProgressListener progressListener) {
		if (isNoPicMode()) {
			loader.displayImage(defaultPicUri, imageView, options, listener,
					progressListener);

		} else {
			loader.displayImage(uri, imageView, options, listener,
					progressListener);
		}
	}
	public void displayImage(String uri, ImageView imageView,
			ImageLoadingListener listener) {
		if (isNoPicMode()) {
			loader.displayImage(defaultPicUri, imageView, listener);
		} else {
			loader.displayImage(uri, imageView, listener);
		}
	}
}
