/*
 * Lists the issue names whose files in the sxrb folder end with .zipf and broadcasts them.
 * onStartCommand hands one message to a fresh HandlerThread and stops the service; MyHandler scans
 * the folder, strips .zipf from each name and sends the names in a nested Bundle under the extra
 * b.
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
import java.util.List;

public class DownloadFailListService extends Service {
	private List<String> listDownloadFailFile;
	@Override
	public IBinder onBind(Intent arg0) {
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
			String systemsdpath = Environment.getExternalStorageDirectory()
					.getAbsolutePath();
			String SDPATH = systemsdpath + File.separator + "sxrb" + "/";

			// 文件夹文件列表
			File f = new File(SDPATH);
			// listFiles() returns null when the folder is missing, and the null check below then
			// yields an empty array. The names keep whatever order listFiles() returns, because no
			// sort follows.
			File lsf[] = f.listFiles();
			listDownloadFailFile = new ArrayList<String>();
			if (lsf != null) {
				for (File file : lsf) {
					if (file.getName().endsWith(".zipf")) {
						listDownloadFailFile.add(file.getName().substring(0, file.getName().indexOf(".zipf")));
					}
				}
			}
			String[] downloadfaillistID = new String[listDownloadFailFile.size()];

			for (int i = 0; i < downloadfaillistID.length; i++) {
				downloadfaillistID[i] = listDownloadFailFile.get(i);
			}

			Intent in = new Intent();
			Bundle b = new Bundle();
			b.putStringArray("downloadfaillistID", downloadfaillistID);
			in.putExtra("b", b);
			in.setAction("downloadfaillist.paper.com");
			sendBroadcast(in);
			// The looper quits only after the broadcast is sent, which ends this start's thread.
			getLooper().quit();
		}
	}
}
