package rmkj.app.dailyshanxi.main.paper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rmkj.app.dailyshanxi.main.paper.model.Page;
import rmkj.app.dailyshanxi.main.paper.model.Paper;
import rmkj.app.dailyshanxi.main.paper.model.TextBox;
import rmkj.app.dailyshanxi.main.paper.service.PaperLastService;
import rmkj.app.dailyshanxi.main.paper.service.PaperListService;
import rmkj.app.dailyshanxi.main.paper.service.ReadPaperService;
import rmkj.app.dailyshanxi.main.paper.service.TextPageNaviService;
import rmkj.app.dailyshanxi.main.paper.util.ImageDownLoader;

@RunWith(RobolectricTestRunner.class)
public class PaperOnlineTest {
	private static final String PAGES = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><pages>"
			+ "<page id=\"p1\" no=\"01\" w=\"725\" h=\"1052\"><name>要闻</name><pageImage>01.jpg</pageImage><pageThumbnail>01_s.jpg</pageThumbnail></page>"
			+ "<page id=\"p2\"><no>02</no><name>评论</name></page></pages>";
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
	public void latestPaperIsBroadcastWithItsFirstPage() throws Exception {
		server.put("/do/paper/latest", "<Paper id=\"1024\" size=\"35.6\"><name>日报</name><publishDate>2014-06-01</publishDate></Paper>");
		server.put("/do/paper/pages?paperid=1024", PAGES);
		Robolectric.buildService(PaperLastService.class, new Intent()).create().startCommand(0, 1);

		Intent last = PaperServer.broadcast("paperlast.paper.com");
		Paper paper = (Paper) last.getSerializableExtra("epaper_paper");
		assertEquals("1024", paper.getId());
		assertEquals("2014-06-01", paper.getPublishDate().toString());
		assertEquals(35.6, paper.getSize(), 0);
		Page page = (Page) last.getSerializableExtra("epaper_page");
		assertEquals("p1", page.getId());
		assertEquals("01", page.getNo());
		assertEquals("要闻", page.getName());
		assertEquals("01_s.jpg", page.getPageThumbnail());
		assertEquals("1052", page.getH());
	}

	@Test
	public void failedRequestGivesBlankPaperAndNoPage() throws Exception {
		Robolectric.buildService(PaperLastService.class, new Intent()).create().startCommand(0, 1);

		Intent last = PaperServer.broadcast("paperlast.paper.com");
		assertNull(((Paper) last.getSerializableExtra("epaper_paper")).getId());
		assertFalse(last.hasExtra("epaper_page"));
	}

	@Test
	public void backIssuesAreListedNewestFirstWithUndatedLast() throws Exception {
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
	}

	@Test
	public void textNavigationGetsThePageList() throws Exception {
		server.put("/do/paper/pages?paperid=1024", PAGES);
		Robolectric.buildService(TextPageNaviService.class, new Intent().putExtra("paperID", "1024")).create().startCommand(0, 1);

		List<Page> pages = (List<Page>) PaperServer.broadcast("pagenavi.paper.com").getSerializableExtra("listPage");
		assertEquals(2, pages.size());
		assertEquals("02", pages.get(1).getNo());
		assertEquals("评论", pages.get(1).getName());
		assertTrue(pages.get(1).getPageImage() == null);
	}

	@Test
	public void readerGetsFirstPageBoxesAndCachesItsImage() throws Exception {
		server.put("/do/paper/pages?paperid=1024", PAGES);
		server.put("/do/page/textbox?paperid=1024&pageid=p1", "<textBoxes><textBox x=\"10\" y=\"20\">"
				+ "<point x=\"10\" y=\"20\"/><point x=\"310\" y=\"20\"/><point x=\"310\" y=\"220\"/>"
				+ "<article id=\"a1\" title=\"标题\" leadingTitle=\"引题\" subTitle=\"副题\"><content>正文</content></article></textBox></textBoxes>");
		server.answers.put("/do/paper/file?paperid=1024&filename=01.jpg", new byte[] { 1, 2, 3 });
		Robolectric.buildService(ReadPaperService.class, new Intent().putExtra("paperID", "1024")).create().startCommand(0, 1);

		Intent read = PaperServer.broadcast("readpaper.paper.com");
		assertEquals(2, ((List<Page>) read.getSerializableExtra("pages")).size());
		TextBox box = ((List<TextBox>) read.getSerializableExtra("papers")).get(0);
		assertEquals("正文", box.getArticle().getContent());
		assertEquals(310, box.get_pointList().get(2).getX());
		String img = read.getStringExtra("img");
		assertEquals("http://epaper.example/do/paper/file?paperid=1024&filename=01.jpg", img);
		assertTrue(new ImageDownLoader(RuntimeEnvironment.getApplication()).showCacheBitmapBoolean(img.replaceAll("[^\\w]", "")));
	}
}
