package rmkj.app.dailyshanxi.main.paper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import rmkj.app.dailyshanxi.main.paper.model.Page;
import rmkj.app.dailyshanxi.main.paper.model.Paper;
import rmkj.app.dailyshanxi.main.paper.model.TextBox;
import rmkj.app.dailyshanxi.main.paper.service.PaperLastService;
import rmkj.app.dailyshanxi.main.paper.service.PaperListService;
import rmkj.app.dailyshanxi.main.paper.service.ReadPaperService;
import rmkj.app.dailyshanxi.main.paper.service.TextPageNaviService;
import rmkj.app.dailyshanxi.main.paper.util.ImageDownLoader;
import stubserver.TestServer;

/** The e-paper read online, from the stub server's papers (stubs/stubserver/data/paper), and two answers of a test's own server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PaperOnlineTest {

	@Test
	public void latestPaperIsBroadcastWithItsFirstPage() throws Exception {
		TestServer.start();
		Robolectric.buildService(PaperLastService.class, new Intent()).create().startCommand(0, 1);

		Intent last = PaperServer.broadcast("paperlast.paper.com");
		Paper paper = (Paper) last.getSerializableExtra("epaper_paper");
		assertEquals("101", paper.getId());
		assertEquals("2014-06-01", paper.getPublishDate().toString());
		Page page = (Page) last.getSerializableExtra("epaper_page");
		assertEquals("1011", page.getId());
		assertEquals("01", page.getNo());
		assertEquals("01_s.jpg", page.getPageThumbnail());
		assertEquals("1052", page.getH());
	}

	@Test
	public void failedRequestGivesBlankPaperAndNoPage() throws Exception {
		PaperServer server = new PaperServer();
		try {
			Robolectric.buildService(PaperLastService.class, new Intent()).create().startCommand(0, 1);

			Intent last = PaperServer.broadcast("paperlast.paper.com");
			assertNull(((Paper) last.getSerializableExtra("epaper_paper")).getId());
			assertFalse(last.hasExtra("epaper_page"));
		} finally {
			server.stop();
		}
	}

	@Test
	public void backIssuesAreListedNewestFirstWithUndatedLast() throws Exception {
		PaperServer server = new PaperServer();
		try {
			server.put("/do/image/list", "<Papers><Paper id=\"1\"><publishDate>2014-05-30</publishDate><paperImage>a.jpg</paperImage></Paper>"
					+ "<Paper id=\"2\"/><Paper id=\"3\" publishDate=\"2014-06-01\" paperImage=\"b.jpg\"/></Papers>");
			Robolectric.buildService(PaperListService.class, new Intent()).create().startCommand(0, 1);

			Intent list = PaperServer.broadcast("android.intent.action.MY_RECEIVER");
			String[] dates = (String[]) list.getSerializableExtra("riqigwllArr");
			assertEquals("2014-06-01", dates[0]);
			assertEquals("2014-05-30", dates[1]);
			assertNull(dates[2]);
			assertEquals("http://cs.epaper.example/do/image?width=182&height=263&paperid=3&filename=b.jpg",
					((String[]) list.getSerializableExtra("picGwllArr"))[0]);
		} finally {
			server.stop();
		}
	}

	@Test
	public void textNavigationGetsThePageList() throws Exception {
		TestServer.start();
		Robolectric.buildService(TextPageNaviService.class, new Intent().putExtra("paperID", "101")).create().startCommand(0, 1);

		List<Page> pages = (List<Page>) PaperServer.broadcast("pagenavi.paper.com").getSerializableExtra("listPage");
		assertEquals(2, pages.size());
		assertEquals("02", pages.get(1).getNo());
		assertEquals("经济", pages.get(1).getName());
	}

	@Test
	public void readerGetsFirstPageBoxesAndCachesItsImage() throws Exception {
		TestServer.start();
		Robolectric.buildService(ReadPaperService.class, new Intent().putExtra("paperID", "101")).create().startCommand(0, 1);

		Intent read = PaperServer.broadcast("readpaper.paper.com");
		assertEquals(2, ((List<Page>) read.getSerializableExtra("pages")).size());
		List<TextBox> boxes = (List<TextBox>) read.getSerializableExtra("papers");
		assertEquals(2, boxes.size());
		assertEquals("全省经济工作会议在西安召开", boxes.get(0).getArticle().getTitle());
		assertEquals("会议现场", boxes.get(0).getArticle().getImage(0).getDesc());
		assertEquals(480, boxes.get(0).get_pointList().get(2).getY());
		String img = read.getStringExtra("img");
		assertEquals("http://epaper.example/do/paper/file?paperid=101&filename=01.jpg", img);
		assertTrue(new ImageDownLoader(RuntimeEnvironment.getApplication()).showCacheBitmapBoolean(img.replaceAll("[^\\w]", "")));
	}
}
