/*
 * Looks up the latest paper and its pages through the DAO layer and broadcasts them, but only
 * after an active network has been found. onStartCommand starts a PaperLastThread on a new thread
 * for each non-null intent. That thread broadcasts, with action "paperlast.paper.com", the paper
 * as "epaper_paper" and, when it has pages, the first page as "epaper_page". Without a network it
 * posts a toast to the main looper instead. ListArticleThread and GwllImageThread follow the same
 * pattern for the latest paper's articles and for thumbnails, dates and ids of three papers.
 */
package rmkj.app.dailyshanxi.main.paper.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rmkj.app.dailyshanxi.main.paper.dao.ArticleDaoImp;
import rmkj.app.dailyshanxi.main.paper.dao.IArticleDao;
import rmkj.app.dailyshanxi.main.paper.dao.IPagesDao;
import rmkj.app.dailyshanxi.main.paper.dao.IPaperDao;
import rmkj.app.dailyshanxi.main.paper.dao.PagesDaoImp;
import rmkj.app.dailyshanxi.main.paper.dao.PaperDaoImp;
import rmkj.app.dailyshanxi.main.paper.download.HttpDownload;
import rmkj.app.dailyshanxi.main.paper.download.XmlParser;
import rmkj.app.dailyshanxi.main.paper.model.Article;
import rmkj.app.dailyshanxi.main.paper.model.Page;
import rmkj.app.dailyshanxi.main.paper.model.Paper;
import rmkj.app.dailyshanxi.main.paper.util.MyComparator;
import rmkj.app.dailyshanxi.main.paper.util.MyToast;
import rmkj.app.dailyshanxi.main.paper.xml.PagesContentHandler;
import rmkj.app.dailyshanxi.main.paper.xml.PaperGwllContentHandler;

/**
 * 查找最后一份报纸
 */
public class PaperLastService extends Service {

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
			PaperLastThread paperLastThread = new PaperLastThread();
			Thread thread = new Thread(paperLastThread);
			thread.start();
		}
		return super.onStartCommand(intent, flags, startId);
	}

	class PaperLastThread implements Runnable {

		@Override
		public void run() {
			// 判断网络情况
			if (CheckNetwork()) {
				IPaperDao paperDao = new PaperDaoImp();
				// The paper returned by lastPaper is passed straight to getAllPages, so the pages
				// always belong to that paper.
				Paper paper = paperDao.lastPaper();

				IPagesDao pagesDao = new PagesDaoImp();
				List<Page> listPage = pagesDao.getAllPages(paper);

				Intent intent = new Intent();
				intent.setAction("paperlast.paper.com");
				Bundle bundle = new Bundle();
				bundle.putSerializable("epaper_paper", paper);
				// When there are no pages, the bundle carries only the paper.
				if (listPage.size() > 0) {
					bundle.putSerializable("epaper_page", listPage.get(0)); // 电子报纸：第一版信息
				}
				intent.putExtras(bundle);
				sendBroadcast(intent);

			} else {
				// This Handler is bound to the main looper so that MyToast runs on the UI thread
				// and not on this worker thread.
				Handler handler = new Handler(Looper.getMainLooper());
				handler.post(new Runnable() {
					@Override
					public void run() {
						MyToast.showToast(PaperLastService.this.getApplicationContext(), "网络连接异常", 0);
					}
				});
			}

		}

	}

	// 判断网络连接情况
	private boolean CheckNetwork() {
		// Returns false when there is no active network; otherwise it returns whether the active
		// network is available.
		boolean flag = false;
		ConnectivityManager cwjManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cwjManager.getActiveNetworkInfo() != null) {
			flag = cwjManager.getActiveNetworkInfo().isAvailable();
		}
		return flag;
	}

	// 获取最后一份报纸的文章内容
	class ListArticleThread implements Runnable {

		@Override
		public void run() {
			IPaperDao paperDao = new PaperDaoImp();
			Paper paper = paperDao.lastPaper();
			IArticleDao bqddDao = new ArticleDaoImp();
			// The articles are looked up by the id of the latest paper and sent as a whole list
			// under "listArticle", with action "listarticle.paper.com".
			List<Article> listArticle = bqddDao.getArticleBqdd(paper.getId());

			Intent intent = new Intent();
			intent.setAction("listarticle.paper.com");
			Bundle bundle = new Bundle();
			bundle.putSerializable("listArticle", (Serializable) listArticle);
			intent.putExtras(bundle);
			sendBroadcast(intent);

		}

	}

	// 获取三份报纸的图片和日期
	class GwllImageThread implements Runnable {

		@Override
		public void run() {
			// 判断网络连接
			if (CheckNetwork()) {
				Intent intent = new Intent();
				intent.setAction("gwllImage.paper.com");
				Bundle bundle = new Bundle();

				String httpStrGwll = "http://cs.epaper.example/do/paper/list";
				String acceptGwll = "application/xml";
				// 得到报纸信息的xml文档
				String responseBodyGwll = HttpDownload.getHttpString(httpStrGwll, acceptGwll);
				// 获取电子报纸接口
				IArticleDao articleDao = new ArticleDaoImp();

				// 报纸列表
				List<Paper> listPaper = new ArrayList<Paper>();
				PaperGwllContentHandler handlerGwll = new PaperGwllContentHandler(listPaper); // 解析请求接受的xml文档
				XmlParser.parser(handlerGwll, responseBodyGwll);

				// All three arrays have exactly three slots, and the loop below fills indexes 0 to
				// 2.
				String[] picGwllArr = new String[3];
				String[] listPublishDate = new String[3];
				String[] paperIds = new String[3];

				for (int i = 0; i < listPaper.size(); i++) {
					MyComparator mc = new MyComparator();
					// Sorts by the reverse of MyComparator's order. That order decides which three
					// papers come first and are used.
					Collections.sort(listPaper, Collections.reverseOrder(mc));
				}

				int n;
				// The loop needs at least three papers, each with at least one parsed page,
				// because get(n) and get(0) are read without checks. For each paper it fetches the
				// page list and builds the image URL from the first page's thumbnail file name.
				for (n = 0; n < 3; n++) {
					paperIds[n] = listPaper.get(n).getId();
					String _urlStr = "http://cs.epaper.example/do/paper/pages?paperid=" + paperIds[n];
					String _accept = "application/xml";
					String _responseBody = HttpDownload.getHttpString(_urlStr, _accept);
					List<Page> _listPage = new ArrayList<Page>();

					PagesContentHandler _handler = new PagesContentHandler(_listPage);
					XmlParser.parser(_handler, _responseBody);

					// 封装报纸首版缩略图地址
					picGwllArr[n] = "http://cs.epaper.example/do/paper/file?paperid=" + paperIds[n] + "&filename="
							+ _listPage.get(0).getPageThumbnail();

					// Index n ties the arrays together: picGwllArr[n], listPublishDate[n] and
					// paperIds[n] all describe the same paper, with its date written as
					// yyyy-MM-dd.
					SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
					String _publishDate = format.format(listPaper.get(n).getPublishDate());
					listPublishDate[n] = _publishDate;
				}

				bundle.putStringArray("picGwllArr", picGwllArr);
				bundle.putStringArray("listPublishDate", listPublishDate);
				bundle.putStringArray("paperIds", paperIds);
				intent.putExtras(bundle);
				sendBroadcast(intent);
			} else {
				Handler handler = new Handler(Looper.getMainLooper());
				handler.post(new Runnable() {
					@Override
					public void run() {
						MyToast.showToast(PaperLastService.this.getApplicationContext(), "网络连接异常", 0);
					}
				});
			}

		}
	}
}
