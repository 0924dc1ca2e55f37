/*
 * Loads article lists from the paper server as XML, either from one issue's promote endpoint or
 * from one page of an issue. Each call parses the response through the same article handler, built
 * around a fresh list that is then returned. Counting articles reuses the page query, so it costs
 * a full download.
 */
package rmkj.app.dailyshanxi.main.paper.dao;

import java.util.ArrayList;
import java.util.List;

import rmkj.app.dailyshanxi.main.paper.download.HttpDownload;
import rmkj.app.dailyshanxi.main.paper.download.XmlParser;
import rmkj.app.dailyshanxi.main.paper.model.Article;
import rmkj.app.dailyshanxi.main.paper.xml.ArticleBqddContentHandler;

public class ArticleDaoImp implements IArticleDao {

	private List<Article> listArticle;

	public List<Article> getListArticle() {
		return listArticle;
	}

	public void setListArticle(List<Article> listArticle) {
		this.listArticle = listArticle;
	}

	@Override
	public List<Article> getArticleBqdd(String paperId) {
		String httpStrBqdd = "http://paper-server.example/do/paper/promote?paperid="
				+ paperId;
		String acceptBqdd = "application/xml";
		String responseBqdd = HttpDownload.getHttpString(httpStrBqdd,
				acceptBqdd);
		List<Article> listArticle = new ArrayList<Article>();
		ArticleBqddContentHandler handlerBqdd = new ArticleBqddContentHandler(
				listArticle);
		// A null response leaves the list empty without reaching the parser, but an empty string
		// is still parsed.
		if (responseBqdd != null) {
			XmlParser.parser(handlerBqdd, responseBqdd);
		}
		System.out.println("bqdd.responseBqdd=" + responseBqdd);
		return listArticle;

	}

	@Override
	public List<Article> getArticleWithPage(String paperId, String pageId) {
		String httpStrArticle = "http://paper-server.example/do/page/article?paperid="
				+ paperId + "&pageid=" + pageId;
		String acceptArticle = "application/xml";
		String responseArticle = HttpDownload.getHttpString(httpStrArticle,
				acceptArticle);
		List<Article> listArticle = new ArrayList<Article>();
		ArticleBqddContentHandler handlerBqdd = new ArticleBqddContentHandler(
				listArticle);
		if (responseArticle != null) {
			XmlParser.parser(handlerBqdd, responseArticle);
		}
		return listArticle;
	}

	@Override
	public int getArticleCount(String paperId, String pageId) {
		// Each call downloads and parses the page again and nothing is cached, so the count
		// reflects the server at call time.
		return getArticleWithPage(paperId, pageId).size();
	}

}
