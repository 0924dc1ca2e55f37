/*
 * Tests the online e-paper services against a PaperServer made fresh for each test and stopped
 * after it, so answers put on one server do not reach the next test. PaperLastService's broadcast
 * is checked when its request gets no usable answer. PaperListService's broadcast is checked when
 * the list comes back out of date order and one entry has no date.
 */
package rmkj.app.dailyshanxi.main.paper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import rmkj.app.dailyshanxi.main.paper.model.Paper;
import rmkj.app.dailyshanxi.main.paper.service.PaperLastService;
import rmkj.app.dailyshanxi.main.paper.service.PaperListService;

/** The e-paper's online lists with answers that the stub server's papers don't give: a failed request, an unsorted list. */
@RunWith(RobolectricTestRunner.class)
public class PaperOnlineTest {
	private PaperServer server;

	@Before
	public void start() throws Exception {
		server = new PaperServer();
	}

	@After
	public void stop() {
		server.stop();
	}

	@Test
	public void failedRequestGivesBlankPaperAndNoPage() throws Exception {
		// Nothing has been put on the server, so the request made here does not succeed.
		Robolectric.buildService(PaperLastService.class, new Intent()).create().startCommand(0, 1);

		Intent last = PaperServer.broadcast("paperlast.paper.com");
		// A failure still broadcasts a Paper, but an empty one whose id is null, and no page extra
		// at all.
		assertNull(((Paper) last.getSerializableExtra("epaper_paper")).getId());
		assertFalse(last.hasExtra("epaper_page"));
	}

	@Test
	public void backIssuesAreListedNewestFirstWithUndatedLast() throws Exception {
		// Paper 1 gives its date and image as child elements, paper 3 as attributes, and paper 2
		// has neither, so both forms must be parsed.
		server.put("/do/image/list", "<Papers><Paper id=\"1\"><publishDate>2014-05-30</publishDate><paperImage>a.jpg</paperImage></Paper>"
				+ "<Paper id=\"2\"/><Paper id=\"3\" publishDate=\"2014-06-01\" paperImage=\"b.jpg\"/></Papers>");
		Robolectric.buildService(PaperListService.class, new Intent()).create().startCommand(0, 1);

		Intent list = PaperServer.broadcast("android.intent.action.MY_RECEIVER");
		String[] dates = (String[]) list.getSerializableExtra("riqigwllArr");
		// Sorted by date, newest first: paper 3 (2014-06-01), then paper 1 (2014-05-30), then the
		// undated paper 2 last, as null.
		assertEquals("2014-06-01", dates[0]);
		assertEquals("2014-05-30", dates[1]);
		assertNull(dates[2]);
		// The first thumbnail, for paper 3, is built from its id and image name at a fixed size of
		// 182 by 263.
		assertEquals("http://cs.epaper.example/do/image?width=182&height=263&paperid=3&filename=b.jpg",
				((String[]) list.getSerializableExtra("picGwllArr"))[0]);
	}
}
