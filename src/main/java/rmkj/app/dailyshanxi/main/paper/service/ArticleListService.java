/*
 * Searches articles published in a date range for a keyword on a background thread and reports the
 * results by broadcast. onStartCommand copies the range, keyword and search field from the intent
 * into fields, then starts ArticleListThread, which reads those fields. The thread fetches the
 * paper list for the range, then each paper's pages, then each page's articles, parsing every XML
 * response into model lists. It keeps the articles whose chosen field contains the keyword, sends
 * one progress broadcast per paper, and sends one final broadcast with the matches.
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
import rmkj.app.dailyshanxi.main.paper.model.Article;
import rmkj.app.dailyshanxi.main.paper.model.Page;
import rmkj.app.dailyshanxi.main.paper.model.Paper;
import rmkj.app.dailyshanxi.main.paper.xml.ArticleBqddContentHandler;
import rmkj.app.dailyshanxi.main.paper.xml.PagesContentHandler;
import rmkj.app.dailyshanxi.main.paper.xml.PaperGwllContentHandler;

public class ArticleListService extends Service {

	private String n;

	private String rqStart; // 开始日期

	private String rqEnd; // 结束日期

	private String key;// 搜索关键字
	
	private String selected;// 搜索条件（内容、标题、作者）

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
			// The rqStart and rqEnd extras must be present, because trim() is called on them
			// directly; key and selected are stored as given.
			rqStart = intent.getStringExtra("rqStart").trim();

			rqEnd = intent.getStringExtra("rqEnd").trim();

			key = intent.getStringExtra("key");
			
			selected = intent.getStringExtra("selected");

			ArticleListThread articleThread = new ArticleListThread();
			Thread thread = new Thread(articleThread);
			thread.start();
		}

		return super.onStartCommand(intent, flags, startId);
	}

	class ArticleListThread implements Runnable {

		@Override
		public void run() {

			List<Article> articles = new ArrayList<Article>();
			System.out.println("进入搜索Service");
			String httpStrZdbz = "http://cs.paper.example/do/paper/list?startDate="
					+ rqStart + "&endDate=" + rqEnd;
			String accept1 = "application/xml";
			String responseBody1 = HttpDownload
					.getHttpString(httpStrZdbz, accept1);
			List<Paper> listPaper = new ArrayList<Paper>();
			PaperGwllContentHandler hand1 = new PaperGwllContentHandler(
					listPaper);
			// With no response the paper list stays empty, the loops do nothing, and the final
			// broadcast carries an empty list.
			if (responseBody1 != null) {
				XmlParser.parser(hand1, responseBody1);
			}
			for (int i = 0; i < listPaper.size(); i++) {
				String n = listPaper.get(i).getId().toString();
				// 广播搜索进度
				Intent in = new Intent();
				in.setAction("jindu.paper.com");
				Bundle b = new Bundle();
				b.putSerializable("JINDU_NUMBER", i + 1);
				// The count sent is one more than the number of papers: with 3 papers the
				// broadcasts carry 1 of 4, 2 of 4 and 3 of 4.
				b.putSerializable("JINDU_COUNT", listPaper.size()+1);
				in.putExtras(b);
				sendBroadcast(in);
				
				String httpStrSybm = "http://cs.paper.example/do/paper/pages?paperid=" + n;
				String accept = "application/xml";
				String responseBody = HttpDownload.getHttpString(httpStrSybm,
						accept);
				List<Page> listPages = new ArrayList<Page>();
				PagesContentHandler hand = new PagesContentHandler(listPages);
				XmlParser.parser(hand, responseBody);

				for (int j = 0; j < listPages.size(); j++) {
					String m = listPages.get(j).getId().toString();
					String httpStrSyxw = "http://cs.paper.example/do/page/article?paperid="
							+ n + "&pageid=" + m;
					accept = "application/xml";
					responseBody = HttpDownload.getHttpString(httpStrSyxw,
							accept);
					List<Article> listArticle = new ArrayList<Article>();
					ArticleBqddContentHandler hand2 = new ArticleBqddContentHandler(
							listArticle);
					XmlParser.parser(hand2, responseBody);

					for (int k = 0; k < listArticle.size(); k++) {
						// Only one branch can add an article, so each article is added at most
						// once; a selected value other than the three labels adds nothing. The 作者
						// branch tests getContent(), as the 内容 branch does.
						if (selected.equals("标题") && listArticle.get(k).getTitle()!=null && containsAny(listArticle.get(k)
								.getTitle(), key)) {
							articles.add(listArticle.get(k));
						}else if (selected.equals("作者") && listArticle.get(k).getContent()!=null &&containsAny(listArticle.get(k)
								.getContent(), key)) {
							articles.add(listArticle.get(k));
						}
						else if (selected.equals("内容") && listArticle.get(k).getContent()!=null &&containsAny(listArticle.get(k)
								.getContent(), key)) {
							articles.add(listArticle.get(k));
						}
					}
				}
			}
			Intent in = new Intent();
			in.setAction("searc.paper.com");
			Bundle b = new Bundle();
			// The list is an ArrayList, which is Serializable, so the cast holds.
			b.putSerializable("listArticle", (Serializable) articles);
			in.putExtras(b);
			sendBroadcast(in);
		}

		private boolean containsAny(String str, String searchChars) {
			// Removing every occurrence of the keyword changes the length only if it occurs at
			// least once: with str "ab-ab" and key "ab", the lengths are 5 and 1, so the result is
			// true. An empty key leaves the string unchanged, so nothing matches.
			return str.length() != str.replace(searchChars, "").length();
		}

	}

}
