/*
 * Checks that NewsCollectionManager toggles a favourite: the first handleNews stores the news
 * fetched from the stub server, and the second removes it.
 */
package rmkj.app.dailyshanxi.data.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rmkj.app.dailyshanxi.data.db.DBManager;
import rmkj.app.dailyshanxi.data.db.NewsCollectionDB;
import rmkj.app.dailyshanxi.data.model.News;
import rmkj.app.dailyshanxi.data.model.NewsCollection;
import rmkj.app.dailyshanxi.protocols.NewsDetailProtocol;
import stubserver.TestServer;

/** A favourite is stored with the news itself and read back whole; a second tap removes it. */
@RunWith(RobolectricTestRunner.class)
public class NewsCollectionManagerTest {

	@BeforeClass
	public static void startServer() throws Exception {
		// The stub server is started once for the whole class.
		TestServer.start();
	}

	private static List<NewsCollection> stored() {
		// Reads every stored favourite through the writable database.
		return new NewsCollectionDB(DBManager.getInstance().getWritableDatabase()).queryAllCollections();
	}

	@Test
	public void favouriteKeepsTheWholeNews() {
		NewsDetailProtocol detail = new NewsDetailProtocol();
		detail.setNewsId("2");
		// provide returns the detail of news 2 from the stub server.
		News news = detail.provide();
		NewsCollectionManager manager = NewsCollectionManager.sharedInstance();

		// handleNews returns true when it adds the news.
		assertTrue(manager.handleNews(news));
		NewsCollection saved = stored().get(0);
		assertEquals("2", saved.getNewsId());
		assertEquals(news.getNewsTitle(), saved.getNewsTitle());
		assertEquals(news.getNewsCategoryName(), saved.getNewsCategory());
		// getNews gives back the whole News, including its content.
		assertEquals(news.getNewsContent(), saved.getNews().getNewsContent());
		assertTrue(manager.isNewsInCollection(saved.getNews()));

		// A second handleNews on the same news returns false and leaves the table empty.
		assertFalse(manager.handleNews(news));
		assertEquals(0, stored().size());
	}
}
