/*
 * Calls SearchNewsAdapter.loadingLongTime directly on the test thread against the stub server's
 * news data. This checks the page size and that filtering by keyword and time range works without
 * any list view.
 */
package rmkj.app.dailyshanxi.search;

import static org.junit.Assert.assertEquals;

import com.rn.autolistview.api.ListData;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rmkj.app.dailyshanxi.data.model.News;
import stubserver.TestServer;

/** The search list asks the server page by page for the keyword within the time range. */
@RunWith(RobolectricTestRunner.class)
public class SearchNewsAdapterTest {

	@BeforeClass
	public static void startServer() throws Exception {
		TestServer.start();
	}

	/**
	 * Times are given as yyyy-MM-dd HH:mm:ss strings.
	 */
	private static SearchNewsAdapter adapter(String keyword, String start, String end) {
		SearchNewsAdapter adapter = new SearchNewsAdapter(RuntimeEnvironment.getApplication());
		adapter.setKeyword(keyword);
		adapter.setStartTime(start);
		adapter.setEndTime(end);
		return adapter;
	}

	@Test
	public void pagesAreThirtyWideAndFilteredByKeywordAndTime() {
		// An empty keyword and a very wide range match all 32 items. Page 0 holds 30 of them and
		// page 1 the remaining 2, so the page size is 30.
		SearchNewsAdapter all = adapter("", "1970-01-01 00:00:00", "2099-01-01 00:00:00");
		ListData first = all.loadingLongTime(0, 0, null);
		assertEquals(32, first.total);
		assertEquals(30, first.data.size());
		// The request asks for page 1 with lastPosition 29, which is the last index of page 0.
		assertEquals(2, all.loadingLongTime(1, 29, null).data.size());

		// Keyword 西安 within a single day matches two items, and they must come back in this order.
		ListData found = adapter("西安", "2014-06-01 00:00:00", "2014-06-01 23:59:59").loadingLongTime(0, 0, null);
		assertEquals(2, found.total);
		assertEquals("西安地铁新线路开通试运营", ((News) found.data.get(0)).getNewsTitle());
		assertEquals("西安城墙景区推出夜游活动", ((News) found.data.get(1)).getNewsTitle());
	}
}
