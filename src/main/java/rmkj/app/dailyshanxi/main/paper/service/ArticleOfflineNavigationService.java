/*
 * Opens a downloaded newspaper issue from external storage for offline reading. onStartCommand
 * reads the issue id, hands one message to a fresh HandlerThread and stops the service. MyHandler
 * then unpacks the issue's zip into a folder named by the id if that folder is missing, parses the
 * first XML file found there into pages, and reads the first page's image into bytes. Pages and
 * image are broadcast together; if unpacking fails or no usable first page is found, a toast is
 * shown and a fail broadcast is sent instead.
 */
package rmkj.app.dailyshanxi.main.paper.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import rmkj.app.dailyshanxi.main.paper.model.Page;
import rmkj.app.dailyshanxi.main.paper.util.MyToast;
import rmkj.app.dailyshanxi.main.paper.util.PagesDomParser;

public class ArticleOfflineNavigationService extends Service {

	private File filexml; // xml文件

	private int paperID;

	private String pageID = "";

	private List<Page> pages;

	@Override
	public void onCreate() {
		super.onCreate();

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			// The id is expected as eight or more digits in the form YYYYMMDD; with the default 0,
			// substring(0, 4) in handleMessage throws.
			paperID = intent.getIntExtra("paperID", 0);
			System.out.println("^^^^^^^^^^^^paperID=" + paperID);
			HandlerThread handlerThread = new HandlerThread("handler_thread");
			handlerThread.start();
			MyHandler myhandler = new MyHandler(handlerThread.getLooper());
			Message msg = myhandler.obtainMessage();
			// The work runs on a separate HandlerThread, so stopSelf() here does not wait for it.
			msg.sendToTarget();
			stopSelf();
		}

		return super.onStartCommand(intent, flags, startId);
	}

	class MyHandler extends Handler {
		public MyHandler() {
		}

		public MyHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			// This start's thread ends once this message is handled.
			getLooper().quit();
			// The zip file name uses the dashed form YYYY-MM-DD built here, while the unpacked
			// folder uses the plain digits of paperID.
			String paperid = paperID + "";
			String year = paperid.substring(0, 4);
			String month = paperid.substring(4, 6);
			String day = paperid.substring(6, 8);
			paperid = year + "-" + month + "-" + day;
			String systemsdpath = Environment.getExternalStorageDirectory()
					.getAbsolutePath();
			String szPath = systemsdpath + File.separator + "sxrb" + "/"
					+ paperID + "/";
			String szSrc = systemsdpath + File.separator + "sxrb" + "/"
					+ paperid + ".zip";
			boolean zipflag = true;
			File f = new File(szPath);
			// An existing folder is taken as already unpacked; extraction goes to a temporary
			// folder that is renamed to the target only once it has completed.
			if (!f.exists()) {

				String tmpPath = systemsdpath + File.separator + "sxrb" + "/"
						+ paperID + ".tmp/";
				// The && short-circuits, so the temporary folder is renamed only after Unzip
				// returns true; a failed rename also counts as failure.
				zipflag = Unzip(szSrc, tmpPath) && new File(tmpPath).renameTo(f);
				f = new File(szPath);
			}
			if (zipflag) {

				pages = new ArrayList<Page>();
				// Only the first file whose name contains .xml is parsed; the loop breaks after it
				// whether parsing succeeded or not.
				File[] files = f.listFiles();
				for (int i = 0; i < files.length; i++) {
					if (files[i].getName().contains(".xml")) {
						filexml = files[i];
						try {
							InputStream ins = new FileInputStream(filexml);
							try {
								// doDom's result replaces pages, so a null result sends control to
								// the failure branch below.
								pages = PagesDomParser.doDom(pages, ins);
							} catch (Exception e) {
								e.printStackTrace();
							}
						} catch (FileNotFoundException e1) {
							e1.printStackTrace();
						}
						break;
					}
				}
				// 判断下载xml文件是否存在
				if (pages != null && !pages.isEmpty() && pages.get(0) != null
						&& pages.get(0).getPageImage() != null
						&& pages.get(0).getPageImage().length() >= 2) {
					File fileimg = new File(szPath
							+ pages.get(0).getPageImage());
					InputStream inputStream = null;
					try {
						// If the image file is missing, inputStream stays null, the read loop is
						// skipped and an empty byte array is broadcast.
						inputStream = new FileInputStream(fileimg);
					} catch (FileNotFoundException e1) {
						e1.printStackTrace();
					}
					Intent intentToactivity = new Intent();
					intentToactivity.setAction("offlinearticlenavi.paper.com");
					Bundle bundle = new Bundle();
					// The receiver gets the pages list and the raw image bytes under pages and
					// bitmap, with action offlinearticlenavi.paper.com.
					bundle.putSerializable("pages", (Serializable) pages);

					// 将版面图片读取为二进制数组
					ByteArrayOutputStream outStream = new ByteArrayOutputStream();
					byte[] data = new byte[4096];
					int count = -1;
					try {
						while (inputStream != null
								&& (count = inputStream.read(data, 0, 4096)) != -1)
							outStream.write(data, 0, count);
					} catch (IOException e) {
						e.printStackTrace();
					}
					byte[] bitmapByte = outStream.toByteArray();
					bundle.putByteArray("bitmap", bitmapByte);
					intentToactivity.putExtras(bundle);
					sendBroadcast(intentToactivity);
				} else {
					// The toast and fail broadcast are posted to the main looper, because a toast
					// needs a thread with a running Looper.
					Handler handler = new Handler(Looper.getMainLooper());
					handler.post(new Runnable() {

						@Override
						public void run() {

							MyToast.showToast(getApplicationContext(),
									"下载文件缺失，请重新下载！", Toast.LENGTH_LONG);
							Intent intentToactivity = new Intent();
							intentToactivity.putExtra("fail", "fail");
							intentToactivity
									.setAction("readpaperoffline.paper.com");
							sendBroadcast(intentToactivity);

						}
					});
				}
			} else {
				// This is the same failure path, taken when unpacking or renaming fails.
				Handler handler = new Handler(Looper.getMainLooper());
				handler.post(new Runnable() {

					@Override
					public void run() {

						MyToast.showToast(getApplicationContext(),
								"下载文件缺失，请重新下载！", Toast.LENGTH_LONG);
						Intent intentToactivity = new Intent();
						intentToactivity.putExtra("fail", "fail");
						intentToactivity
								.setAction("readpaperoffline.paper.com");
						sendBroadcast(intentToactivity);

					}
				});
			}
		}
	}

	@Override
	public IBinder onBind(Intent arg0) {

		return null;
	}

	@Override
	public boolean onUnbind(Intent intent) {

		return super.onUnbind(intent);
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
	}

	/*
	 * 解压缩功能. 将zipFile文件解压到folderPath目录下.
	 * 
	 * @return 解压成功返回true，失败返回false
	 */
	private boolean Unzip(String zipFile, String folderPath) {
		try {
			int BUFFER = 4096; // 这里缓冲区我们使用4KB，
			String savePath = folderPath; // 保存解压文件目录
			// Each entry's canonical path must start with this base; the trailing separator stops
			// a sibling folder that shares the prefix from passing.
			String basePath = new File(savePath).getCanonicalPath()
					+ File.separator;

			BufferedOutputStream dest = null; // 缓冲输出流
			InputStream fis = new FileInputStream(zipFile);
			ZipInputStream zis = new ZipInputStream(new BufferedInputStream(
					fis));
			ZipEntry entry;
			while ((entry = zis.getNextEntry()) != null) {
				try {
					byte data[] = new byte[BUFFER];
					// 获取文件名
					String strEntry = entry.getName();

					// 构建解压后的文件名
					File entryFile = new File(savePath + strEntry);
					if (!entryFile.getCanonicalPath().startsWith(basePath)) {
						// Entries that resolve outside the target folder, for example through ../
						// segments, are skipped without failing the unzip.
						continue;
					}
					if (entry.isDirectory()) {
						entryFile.mkdirs();
						continue;
					}
					// 构建解压后的文件存放路径
					File entryDir = new File(entryFile.getParent());

					if (!entryDir.exists()) {

						// Parent folders are created here because a zip can list a file before its
						// directory entry, or without one.
						entryDir.mkdirs();
					}

					FileOutputStream fos = new FileOutputStream(entryFile);
					dest = new BufferedOutputStream(fos, BUFFER);
					int count;
					// 解压buffer到输出流
					while ((count = zis.read(data, 0, BUFFER)) != -1)
						dest.write(data, 0, count);

					// 输出到磁盘.关闭输出流.
					dest.flush();
					dest.close();
				} catch (Exception ex) {
					ex.printStackTrace();
					// An error on any one entry ends the whole unzip with false, leaving the files
					// already extracted in the temporary folder.
					return false;
				}
			}
			// 关闭输入流
			zis.close();
			return true;
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}
	}

}
