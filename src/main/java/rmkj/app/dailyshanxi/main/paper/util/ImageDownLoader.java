/*
 * Checks for and decodes images in the FileImgUtils cache folder. Its constructor creates a
 * FileImgUtils so that the folder can fall back to the app cache dir.
 */
package rmkj.app.dailyshanxi.main.paper.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * 读取 FileImgUtils 缓存的版面图片; key 是缓存的文件名。
 */
public class ImageDownLoader {

	public ImageDownLoader(Context context) {
		new FileImgUtils(context);
	}

	public boolean showCacheBitmapBoolean(String key) {
		return new File(FileImgUtils.getStorageDirectory(), key).exists();
	}

	/** The cached page image; null when it is missing or no image. */
	public Bitmap showCacheBitmap(String key) {
		return decode(key, 1);
	}

	/** The cached image of a landscape (double) page, at half the resolution: it has twice the pixels. */
	public Bitmap showCacheBitmap1(String key) {
		return decode(key, 2);
	}

	private Bitmap decode(String key, int sampleSize) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = sampleSize;
		// RGB_565 uses 2 bytes per pixel and drops alpha; with inSampleSize 2, a 2000x3000 image
		// decodes to 1000x1500, about 3 MB.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		return BitmapFactory.decodeFile(new File(FileImgUtils.getStorageDirectory(), key).getPath(), options);
	}
}
