/*
 * Runs each requested download on its own thread and streams the response into savePath. Start,
 * percentage progress, completion and failure are broadcast within this app's package. A static
 * set of keys allows one download per key and backs _isDownloading. After each finished or
 * rejected request, the service stops once the set is empty.
 */
package zsx.lib.base.download;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * 下载服务: 启动它的 Intent 带 "download_data" (Lib_DownloadBean), 在后台线程把 url 下载到 savePath,
 * 以 "DownloadBookReceiver" 广播开始、进度 (百分比)、完成和出错。全部下载结束后服务停止。
 */
public class Lib_DownloadService extends Service {
	/**
	 * Synchronized because worker threads remove keys while onStartCommand adds them on the main
	 * thread.
	 */
	private static final Set<String> downloading = Collections.synchronizedSet(new HashSet<String>());

	public static boolean _isDownloading(String key) {
		return downloading.contains(key);
	}

	@Override
	public IBinder onBind(Intent i) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		final Lib_DownloadBean bean = intent == null ? null : (Lib_DownloadBean) intent.getSerializableExtra("download_data");
		// add returns false when the key is already present, so a repeated request for a running
		// download is dropped.
		if (bean == null || !downloading.add(bean.getKey())) {
			stopIfIdle(startId);
			return START_NOT_STICKY;
		}
		new Thread() {
			@Override
			public void run() {
				try {
					download(bean);
					send(bean, Lib_DownloadReceiver.COMPLETE, 100, null);
				} catch (Exception e) {
					// A failed download deletes its partial file from savePath.
					new File(bean.getSavePath()).delete();
					send(bean, Lib_DownloadReceiver.ERROR, 0, "下载失败");
				} finally {
					downloading.remove(bean.getKey());
					stopIfIdle(startId);
				}
			}
		}.start();
		return START_NOT_STICKY;
	}

	private void stopIfIdle(int startId) {
		// stopSelf(startId) stops the service only if startId is the most recent start it
		// received.
		if (downloading.isEmpty())
			stopSelf(startId);
	}

	private void download(Lib_DownloadBean bean) throws Exception {
		send(bean, Lib_DownloadReceiver.START, 0, null);
		HttpURLConnection conn = (HttpURLConnection) new URL(bean.getUrl()).openConnection();
		try {
			conn.setConnectTimeout(20 * 1000);
			conn.setReadTimeout(30 * 1000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				throw new Exception("Http status Code:" + conn.getResponseCode());
			// getContentLength returns -1 when the length is unknown; then only start and
			// completion are broadcast.
			long total = conn.getContentLength();
			File file = new File(bean.getSavePath());
			file.getParentFile().mkdirs();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buf = new byte[8192];
				long done = 0;
				int progress = 0;
				for (int n; (n = in.read(buf)) > 0;) {
					out.write(buf, 0, n);
					done += n;
					// LOAD is sent only when the whole percentage rises. For a 50,000-byte file,
					// the first 8,192 bytes give 819,200 / 50,000 = 16, so 16 is sent, and nothing
					// more until 17 is reached.
					if (total > 0 && done * 100 / total > progress) {
						progress = (int) (done * 100 / total);
						send(bean, Lib_DownloadReceiver.LOAD, progress, null);
					}
				}
			} finally {
				out.close();
				in.close();
			}
		} finally {
			conn.disconnect();
		}
	}

	private void send(Lib_DownloadBean bean, int type, int progress, String message) {
		Intent intent = new Intent(Lib_DownloadReceiver.ACTION);
		intent.setPackage(getPackageName());
		intent.putExtra(Lib_DownloadReceiver.EXTRA_TYPE, type);
		intent.putExtra(Lib_DownloadReceiver.EXTRA_DATA, bean);
		intent.putExtra(Lib_DownloadReceiver.EXTRA_PROGRESS, progress);
		intent.putExtra(Lib_DownloadReceiver.EXTRA_MESSAGE, message);
		sendBroadcast(intent);
	}
}
