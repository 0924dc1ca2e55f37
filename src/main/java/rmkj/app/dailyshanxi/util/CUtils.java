/*
 * Static helpers that run AsyncTasks on a shared pool, check the SDK level, read an image path
 * from a MediaStore cursor, and choose a picture directory. getTargetPath uses a folder named
 * after the package under public external storage when the card is mounted, and falls back to the
 * app cache directory otherwise. It creates the folder in both cases.
 */
package rmkj.app.dailyshanxi.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@SuppressLint("NewApi")
public class CUtils {
	/**
	 * A single fixed pool of 20 threads is shared by every task given to executeTask, so at most
	 * 20 run at once and the rest wait in its queue.
	 */
	private static ExecutorService TASK_EXECUTOR_LIMITED = Executors
			.newFixedThreadPool(20);

	@SuppressWarnings("rawtypes")
	public static synchronized void executeTask(AsyncTask task) {
		// executeOnExecutor is only available from API 11, so older devices fall back to plain
		// execute.
		if (checkSDKVersion(11)) {
			task.executeOnExecutor(TASK_EXECUTOR_LIMITED);
		} else {
			task.execute();
		}
	}

	public static boolean checkSDKVersion(int versionCode) {
		boolean isOK = false;
		if (Build.VERSION.SDK_INT >= versionCode) {
			isOK = true;
		}
		return isOK;
	}

	public static String initPictureFileDir(Context context) {
		return getTargetPath(context, Environment.DIRECTORY_PICTURES);
	}

	public static boolean isFileExists(File fileDir, String fileName) {
		String[] names = fileDir.list();
		// list returns null when fileDir is not a readable directory, and that case counts as not
		// found.
		if (names == null) {
			return false;
		}
		List<String> imageFiles = Arrays.asList(names);
		// The match is on the exact file name within that one directory, not on a path.
		return imageFiles.contains(fileName);
	}

	/**
	 * The file path in the DATA column of a picked image's query, or null when the pick has none,
	 * as with a document provider.
	 */
	public static String imagePath(Cursor cursor) {
		if (cursor == null || !cursor.moveToFirst())
			return null;
		int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
		return column < 0 ? null : cursor.getString(column);
	}

	public static boolean isExistsSDCard() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}

	}

	private static String getTargetPath(Context context, String targetDir) {
		String targetPath = "";
		File file = null;
		if (isExistsSDCard()) {
			String path = Environment
					.getExternalStoragePublicDirectory(context.getPackageName())
					+ File.separator + targetDir;
			file = new File(path);
			if (!file.exists()) {
				file.mkdirs();
			}
			// The returned path always ends with a separator, so callers can append a file name
			// directly.
			targetPath = file.getAbsolutePath() + File.separator;
		} else {
			String path = context.getCacheDir() + File.separator + targetDir;
			file = new File(path);
			if (!file.exists()) {
				file.mkdirs();
			}
			targetPath = file.getAbsolutePath() + File.separator;
		}
		return targetPath;
	}
}
