/*
 * Lists the newspaper issues saved as zip files in the sxrb folder of external storage and
 * broadcasts them newest first. onStartCommand hands one message to a fresh HandlerThread and
 * stops the service. MyHandler strips .zip from each name, sorts the names, and builds three
 * parallel arrays from them: compact ids, image file names and the date strings themselves.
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

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BookShelfService extends Service {

	private List<String> listFileName;

	@Override
	public IBinder onBind(Intent intent) {

		return null;
	}

	@Override
	public void onCreate() {

		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		HandlerThread handlerThread = new HandlerThread("handler_thread");
		handlerThread.start();

		MyHandler myhandler = new MyHandler(handlerThread.getLooper());
		Message msg = myhandler.obtainMessage();
		msg.sendToTarget();

		stopSelf();
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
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
			String systemsdpath = Environment.getExternalStorageDirectory()
					.getAbsolutePath();
			String SDPATH = systemsdpath + File.separator + "sxrb" + "/";

			File f = new File(SDPATH);
			if (!f.exists()) {

				// If the folder cannot be created, listFiles() below returns null and an empty
				// list is broadcast.
				f.mkdir();
			}
			File lsf[] = f.listFiles();
			// If mkdir() failed or the path is not a folder, the empty array leads to empty arrays
			// in the broadcast.
			if (lsf == null) {
				lsf = new File[0];
			}

			listFileName = new ArrayList<String>();
			for (File file : lsf) {
				if (file.getName().endsWith(".zip")) {
					listFileName.add(file.getName().substring(0,
							file.getName().indexOf(".zip")));
				}
			}

			/*
			 * 对日期倒序
			 */
			Collections.sort(listFileName);
			Collections.reverse(listFileName);

			String[] paperlistID = new String[listFileName.size()];// 返回ID
			for (int i = 0; i < paperlistID.length; i++) {
				String publishdate = listFileName.get(i);
				// Each name must be at least ten characters in YYYY-MM-DD form, or substring
				// throws; dropping positions 4 and 7 turns YYYY-MM-DD into YYYYMMDD.
				String year = publishdate.substring(0, 4);
				String month = publishdate.substring(5, 7);
				String day = publishdate.substring(8, 10);
				paperlistID[i] = year + month + day;
			}

			String[] picArr = new String[listFileName.size()];
			for (int i = 0; i < picArr.length; i++) {
				// The image name is the date plus .jpg; all three arrays share one index per
				// issue.
				picArr[i] = listFileName.get(i) + ".jpg";
			}

			String[] riqiArr = new String[listFileName.size()];
			for (int i = 0; i < riqiArr.length; i++) {
				riqiArr[i] = listFileName.get(i);
			}

			Intent intent = new Intent();
			Bundle b = new Bundle();
			b.putStringArray("paperlistID", paperlistID);// 返回ID(年月日)
			b.putStringArray("picArr", picArr);
			b.putStringArray("riqiArr", riqiArr);
			// The arrays travel inside a nested Bundle under the extra b, not as direct extras.
			intent.putExtra("b", b);
			intent.setAction("bookshelf.paper.com");
			sendBroadcast(intent);

		}

	}

}
