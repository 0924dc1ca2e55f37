/*
 * Fetches the pages of one paper from the server and broadcasts them. onStartCommand passes the
 * starting intent to a PagesThread and runs it on a new plain thread. That thread reads the Paper
 * extra "paper", requests the paper's page list as XML by its id, and parses the response with
 * PagesContentHandler. It then broadcasts the whole list under "listPage", plus the first page
 * under "page".
 */
package rmkj.app.dailyshanxi.main.paper.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rmkj.app.dailyshanxi.main.paper.download.HttpDownload;
import rmkj.app.dailyshanxi.main.paper.download.XmlParser;
import rmkj.app.dailyshanxi.main.paper.model.Page;
import rmkj.app.dailyshanxi.main.paper.model.Paper;
import rmkj.app.dailyshanxi.main.paper.xml.PagesContentHandler;

/**
 * 根据PaperID 获取当前报纸的所有Page 暂时用作显示版面缩略图
 */
public class PagesService extends Service {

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
		// The platform passes a null intent when it restarts a sticky service; in that case no
		// thread is started.
		if (intent != null) {
			PagesThread pagesThread = new PagesThread(intent);
			Thread thread = new Thread(pagesThread);
			thread.start();
		}

		return super.onStartCommand(intent, flags, startId);
	}

	class PagesThread implements Runnable {
		/**
		 * The intent is kept here so that run can read its extras after onStartCommand has
		 * returned.
		 */
		private final Intent startIntent;

		PagesThread(Intent startIntent) {
			this.startIntent = startIntent;
		}

		@Override
		public void run() {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			// The paper is read from the intent that started the service.
			Paper paper = (Paper) startIntent.getSerializableExtra("paper");
			String urlStr = "http://cs.epaper.example/do/paper/pages?paperid=" + paper.getId();
			String accept = "application/xml";
			String responseBody = HttpDownload.getHttpString(urlStr, accept);
			List<Page> listPage = new ArrayList<Page>();
			// XmlParser.parser drives this handler over the response body, and the pages are read
			// back from listPage afterwards.
			PagesContentHandler handler = new PagesContentHandler(listPage);
			XmlParser.parser(handler, responseBody);

			// The list is stored even when it is empty, so the "listPage" key is present in every
			// broadcast.
			bundle.putSerializable("listPage", (Serializable) listPage);
			// The first page is only added when the parsed list has at least one page.
			if (!listPage.isEmpty()) {
				bundle.putSerializable("page", listPage.get(0));
			}
			intent.putExtras(bundle);

			sendBroadcast(intent);
		}

	}

}
