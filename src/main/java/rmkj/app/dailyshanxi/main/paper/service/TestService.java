/*
 * Started service that fetches the latest paper on a worker thread, logs its id and publish date,
 * and then stops itself.
 */
package rmkj.app.dailyshanxi.main.paper.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import rmkj.app.dailyshanxi.main.paper.dao.PaperDaoImp;
import rmkj.app.dailyshanxi.main.paper.model.Paper;

/**
 * 测试: 获取最新一期报纸并写入日志, 然后停止。
 */
public class TestService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// onStartCommand runs on the main thread, so lastPaper is called on a new thread to keep
		// its work off that thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Paper paper = new PaperDaoImp().lastPaper();
				Log.i("TestService", "latest paper " + paper.getId() + " " + paper.getPublishDate());
				stopSelf();
			}
		}).start();
		return super.onStartCommand(intent, flags, startId);
	}
}
