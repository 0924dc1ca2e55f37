/*
 * Queues a file download with the system DownloadManager into the root of external storage, and
 * opens a downloaded APK with the package installer. download gets its target from
 * getDownloadSaveUri, which wraps getDownloadPath, so all three agree on the same path for a given
 * saveName. installAPK then takes that absolute path.
 */
package rmkj.app.dailyshanxi.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

@SuppressLint("NewApi")
public class ApkDownloadUtil {

	/**
	 * Returns the id DownloadManager assigns to the queued request. The download runs in the
	 * system service, so its completion has to be tracked by that id.
	 */
	public static long download(Context context, String downUrl, String saveName) {
		DownloadManager downloadManager = (DownloadManager) context
				.getSystemService(Context.DOWNLOAD_SERVICE);
		Uri uri = Uri.parse(downUrl);
		DownloadManager.Request request = new DownloadManager.Request(uri);
		// Combining the two flags with OR allows the download over both mobile and Wi-Fi.
		request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE
				| DownloadManager.Request.NETWORK_WIFI);
		request.setVisibleInDownloadsUi(true);
		Uri uriSave = getDownloadSaveUri(context, downUrl, saveName);
		request.setDestinationUri(uriSave);
		long requestID = downloadManager.enqueue(request);
		return requestID;
	}

	public static String getDownloadPath(Context context, String downUrl,
			String saveName) {
		File fileDir = Environment.getExternalStorageDirectory();
		// The path depends only on saveName. For example, "app.apk" gives the external storage
		// root followed by "/app.apk".
		return fileDir.getAbsolutePath() + File.separator + saveName;
	}

	public static Uri getDownloadSaveUri(Context context, String downUrl,
			String saveName) {
		String pathAbsolute = getDownloadPath(context, downUrl, saveName);
		Uri saveUri = Uri.fromFile(new File(pathAbsolute));
		return saveUri;
	}

	public static boolean installAPK(Activity activity, String pathAbsolute) {
		if (pathAbsolute == null) {
			return false;
		}
		File apkFile = new File(pathAbsolute);
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		// FLAG_ACTIVITY_NEW_TASK starts the installer in its own task.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		Uri uri = Uri.fromFile(apkFile);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		activity.startActivity(intent);
		return true;
	}

	public static String lastFileName(String uri) {
		String fileName = uri;
		if (uri == null) {
			return fileName;
		}
		int lastIndex = uri.lastIndexOf("/");
		if (lastIndex > 0) {
			fileName = uri.substring(lastIndex);
		}
		return fileName;
	}
}
