/*
 * Builds the navigation data for one newspaper page on a background thread. onStartCommand stores
 * the paperID and pageID extras in fields and starts ArticleNaviThread, which reads those fields
 * when it runs. The thread takes the page's articles from the article DAO, downloads the page's
 * text-box XML and parses it with TextBoxsContentHandler, then broadcasts both lists together.
 */
package rmkj.app.dailyshanxi.main.paper.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.io.ByteArrayInputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.List;

import rmkj.app.dailyshanxi.main.paper.dao.ArticleDaoImp;
import rmkj.app.dailyshanxi.main.paper.dao.IArticleDao;
import rmkj.app.dailyshanxi.main.paper.download.HttpDownload;
import rmkj.app.dailyshanxi.main.paper.model.Article;
import rmkj.app.dailyshanxi.main.paper.model.TextBox;
import rmkj.app.dailyshanxi.main.paper.xml.TextBoxsContentHandler;

public class ArticleNavigationService extends Service {

	private TextBoxsContentHandler paperService;

	private List<TextBox> papers;
	
	private String paperID = "";

	private String pageID = "";

	@Override
	public void onCreate() {
		super.onCreate();

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			// The intent must carry an extras bundle holding paperID and pageID; getExtras()
			// returns null when no extras were set.
			Bundle bundle = intent.getExtras();
			paperID = bundle.getString("paperID");
			pageID = bundle.getString("pageID");

			ArticleNaviThread articleThread = new ArticleNaviThread();
			Thread thread = new Thread(articleThread);
			thread.start();
		}
		return super.onStartCommand(intent, flags, startId);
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

	class ArticleNaviThread implements Runnable {

		@Override
		public void run() {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			intent.setAction("articlenavi.paper.com");
			IArticleDao articleDao = new ArticleDaoImp();
			List<Article> articleList = articleDao.getArticleWithPage(paperID,
					pageID);

			String strtitle = "http://cs.paper.example/do/page/textbox?paperid="
					+ paperID + "&pageid=" + pageID;
			ByteArrayInputStream is = null;
			paperService = new TextBoxsContentHandler();
			String accept = "application/xml";
			String responseBody = HttpDownload.getHttpString(strtitle, accept);
			// When the download returns null, is stays null and getPapers receives null; the
			// broadcast is still sent.
			if(responseBody!=null){
				try {
					is = new ByteArrayInputStream(responseBody.getBytes("UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}	
			}
			
			papers = paperService.getPapers(is);
			// Both lists are cast to Serializable so they fit in the Bundle; the receiver gets
			// them under articleList and papers, with action articlenavi.paper.com.
			bundle.putSerializable("articleList", (Serializable) articleList);
			bundle.putSerializable("papers", (Serializable) papers);
			intent.putExtras(bundle);
			sendBroadcast(intent);
		}
	}
}
