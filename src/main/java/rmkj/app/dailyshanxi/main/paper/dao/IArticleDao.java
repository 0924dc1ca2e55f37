/*
 * Declares the article queries: promoted articles per issue, articles per page, and a page's
 * article count.
 */
package rmkj.app.dailyshanxi.main.paper.dao;

import java.util.List;

import rmkj.app.dailyshanxi.main.paper.model.Article;

public interface IArticleDao {
	public List<Article> getArticleBqdd(String paperId);

	public List<Article> getArticleWithPage(String paperId, String pageId);

	public int getArticleCount(String paperId, String pageId);
}
