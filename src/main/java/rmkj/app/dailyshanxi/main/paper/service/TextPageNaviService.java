/*
 * Started service that loads all pages of one paper on a worker thread and broadcasts them as one
 * serializable list. Callers get the result only through a broadcast receiver, since onBind
 * returns no binder.
 */
package rmkj.app.dailyshanxi.main.paper.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.io.Serializable;
import java.util.List;

import rmkj.app.dailyshanxi.main.paper.activity.AppConstant;
import rmkj.app.dailyshanxi.main.paper.dao.PagesDaoImp;
import rmkj.app.dailyshanxi.main.paper.model.Page;

/**
 * 根据 paperID 获取报纸的所有版面, 以 pagenavi.paper.com 广播 (listPage) 给文字版导航界面。
 */
public class TextPageNaviService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent, as on a restart by the system, does nothing.
		if (intent != null) {
			final String paperID = intent.getStringExtra("paperID");
			new Thread(new Runnable() {
				@Override
				public void run() {
					List<Page> listPage = new PagesDaoImp().getAllPages(paperID);
					Intent pages = new Intent(AppConstant.PaperAction.ACTION_PAGENAVI);
					// Limits delivery to receivers in this app's package.
					pages.setPackage(getPackageName());
					// The cast requires the list returned by getAllPages to be Serializable.
					pages.putExtra("listPage", (Serializable) listPage);
					sendBroadcast(pages);
				}
			}).start();
		}
		return super.onStartCommand(intent, flags, startId);
	}
}
