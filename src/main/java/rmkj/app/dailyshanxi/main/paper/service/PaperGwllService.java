/*
 * Builds a strip of front-page images. It requests the paper list as XML from a fixed list URL and
 * parses it into Paper objects. It then forms one file URL per paper that asks for "01.jpg" and
 * downloads each one as a bitmap. Finally it broadcasts the array with action
 * "papergwll.paper.com" under key "listParcelable". The work runs on a new thread for each
 * non-null start intent, and the intent's extras are not read.
 */
package rmkj.app.dailyshanxi.main.paper.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import rmkj.app.dailyshanxi.main.paper.download.HttpDownload;
import rmkj.app.dailyshanxi.main.paper.download.XmlParser;
import rmkj.app.dailyshanxi.main.paper.model.Paper;
import rmkj.app.dailyshanxi.main.paper.xml.PaperGwllContentHandler;

/**
 * 根据url获取Gwll图片数组
 */
public class PaperGwllService extends Service {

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
		if (intent != null) {
			PaperGwllThread paperGwllThread = new PaperGwllThread();
			Thread thread = new Thread(paperGwllThread);
			thread.start();
		}
		return super.onStartCommand(intent, flags, startId);
	}

	// 请求Gwll图片数组
	class PaperGwllThread implements Runnable {
		@Override
		public void run() {
			String urlStr = "http://cs.epaper.example/do/paper/list?startDate=2012-4-15";
			String accept = "application/xml";
			String responseBody = HttpDownload.getHttpString(urlStr, accept);
			// PaperGwllContentHandler fills this list while XmlParser runs. Its size sets the
			// length of both arrays below.
			List<Paper> listPaper = new ArrayList<Paper>();

			PaperGwllContentHandler handler = new PaperGwllContentHandler(listPaper);
			XmlParser.parser(handler, responseBody);

			String[] picUrlArr = new String[listPaper.size()];

			for (int i = 0; i < listPaper.size(); i++) {
				// Entry i belongs to paper i in parse order; for example, three parsed papers give
				// three URLs and then three bitmaps.
				picUrlArr[i] = "http://cs.epaper.example/do/paper/file?paperid=" + listPaper.get(i).getId()
						+ "&filename=01.jpg";
			}

			Parcelable[] listParcelable = new Parcelable[picUrlArr.length];
			for (int j = 0; j < picUrlArr.length; j++) {
				// Downloads run one after another on this thread, so the total time grows with the
				// number of papers.
				listParcelable[j] = HttpDownload.getHttpBitmap(picUrlArr[j]);
			}

			Intent intent = new Intent();
			intent.setAction("papergwll.paper.com");
			Bundle bundle = new Bundle();
			bundle.putParcelableArray("listParcelable", listParcelable);

			intent.putExtras(bundle);
			sendBroadcast(intent);
		}
	}
}
