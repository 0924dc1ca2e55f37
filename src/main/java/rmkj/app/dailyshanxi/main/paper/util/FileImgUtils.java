/*
 * Resolves the cache folder for page images, and writes, lists and measures the files in it. The
 * internal cache path is stored in a static field by the constructor. One instance must therefore
 * exist before getStorageDirectory can fall back to it; until then external storage is always
 * used.
 */
package rmkj.app.dailyshanxi.main.paper.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rmkj.app.dailyshanxi.main.paper.model.FileInfo;

/**
 * 版面图片的文件缓存: 外部存储已挂载时在 sxrb/cache, 否则在应用的缓存目录下。
 */
public class FileImgUtils {

	/** Size in bytes past which the readers delete the older half of the cache. */
	public static final long Cache = 50 * 1024 * 1024;

	/**
	 * Static and shared, so the most recently constructed instance sets the internal fallback for
	 * every caller.
	 */
	private static String dataRootPath;

	public FileImgUtils(Context context) {
		dataRootPath = context.getCacheDir().getPath();
	}

	public static String getStorageDirectory() {
		// External storage is used when it is mounted or when no instance exists yet; with storage
		// unmounted after construction, the result is the app cache dir followed by sxrb/cache.
		String root = dataRootPath == null || Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				? Environment.getExternalStorageDirectory().getPath() : dataRootPath;
		return root + File.separator + "sxrb" + File.separator + "cache";
	}

	/** Saves the stream under the file name key in the cache folder, and closes the stream. */
	public static void savaBitmapInput(String key, InputStream in) throws IOException {
		File dir = new File(getStorageDirectory());
		// Creates missing folders; an existing file with the same key is overwritten.
		dir.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(dir, key));
		try {
			byte[] buf = new byte[4096];
			// Copies in 4 KB chunks until read returns -1 at the end of the stream.
			for (int n; (n = in.read(buf)) != -1;) {
				out.write(buf, 0, n);
			}
		} finally {
			out.close();
			in.close();
		}
	}

	/** Bytes of all files under dir. */
	public long getFolderSize(File dir) {
		long size = 0;
		File[] files = dir.listFiles();
		// listFiles returns null for a missing or unreadable folder, which counts as 0 bytes.
		if (files != null) {
			for (File file : files) {
				size += file.isDirectory() ? getFolderSize(file) : file.length();
			}
		}
		return size;
	}

	/** The cached files, the most recently written first. */
	public List<FileInfo> showFile() {
		File[] files = new File(getStorageDirectory()).listFiles();
		List<File> sorted = new ArrayList<File>(files == null ? Collections.<File>emptyList() : Arrays.asList(files));
		Collections.sort(sorted, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				// Comparing b with a sorts newest first; Long.compareTo avoids the overflow that a
				// subtraction cast to int could hit.
				return Long.valueOf(b.lastModified()).compareTo(a.lastModified());
			}
		});
		List<FileInfo> infos = new ArrayList<FileInfo>();
		for (File file : sorted) {
			infos.add(new FileInfo(file.getPath()));
		}
		return infos;
	}
}
