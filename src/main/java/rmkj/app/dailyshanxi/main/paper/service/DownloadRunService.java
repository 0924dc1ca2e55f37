/*
 * Lists the files whose names end in ".zipr" under the sxrb folder of external storage and
 * broadcasts those names, minus that suffix, as a string array. Each start command creates a new
 * HandlerThread, sends one empty message to a MyHandler bound to that thread's looper, and then
 * calls stopSelf. The folder scan, the broadcast with action "downloadrunlist.paper.com" and the
 * looper quit all happen in handleMessage on that thread. The array is placed in a nested Bundle
 * under key "runlistID", and that Bundle is stored in the intent under extra "b".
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

/**
 * 显示下载好的报纸的广播
 */
public class DownloadRunService extends Service {

	/**
	 * Rebuilt from scratch on each handled message, and holds the stripped names in the order
	 * listFiles returned them.
	 */
	private List<String> listRunFile;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		System.out.println("jinru downloadlist");
		// Each start spawns a fresh HandlerThread; its looper quits once the list has been
		// broadcast.
		HandlerThread handlerThread = new HandlerThread("handler_thread");
		handlerThread.start();
		MyHandler myHandler = new MyHandler(handlerThread.getLooper());
		Message msg = myHandler.obtainMessage();
		// The message carries no data, because handleMessage never reads its contents.
		msg.sendToTarget();

		// stopSelf does not cancel the queued message, so the scan still runs on the handler
		// thread.
		stopSelf();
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
			// 获取SD卡的根目录 mnt/sdcard
			String SDPATH = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator+"sxrb"+"/";
			// 创建文件对象
			File f = new File(SDPATH);
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// 获取文件夹下面的所有文件
			File[] lsf = f.listFiles();
			if (lsf == null) {
				// listFiles returns null when the folder is missing or cannot be read. An empty
				// array then lets the code go on and broadcast an empty list.
				lsf = new File[0];
			}
			listRunFile = new ArrayList<String>();
			for (File file : lsf) {
				if (file.getName().endsWith(".zipr")) {
					// Cuts at the first ".zipr" in the name, so "a.zipr" gives "a" and
					// "b.zipr.zipr" gives "b".
					listRunFile.add(file.getName().substring(0, file.getName().indexOf(".zipr")));
					System.out.println(file.getName());
				}
			}

			String[] runlistID = new String[listRunFile.size()];
			System.out.println("runlistID:" + runlistID.length);
			for (int i = 0; i < runlistID.length; i++) {
				runlistID[i] = listRunFile.get(i);
			}
			Intent in = new Intent();
			Bundle b = new Bundle();
			b.putStringArray("runlistID", runlistID);
			in.putExtra("b", b);
			in.setAction("downloadrunlist.paper.com");
			sendBroadcast(in);
			// The quit ends this start's HandlerThread once its single message is handled, so
			// threads do not pile up across starts.
			getLooper().quit();
		}
	}
}
