package rmkj.app.dailyshanxi.main.paper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import rmkj.app.dailyshanxi.main.paper.download.HttpDownload;
import rmkj.app.dailyshanxi.main.paper.model.Article;
import rmkj.app.dailyshanxi.main.paper.model.Page;
import rmkj.app.dailyshanxi.main.paper.model.Pages;
import rmkj.app.dailyshanxi.main.paper.model.Paper;
import rmkj.app.dailyshanxi.main.paper.model.TextBox;
import rmkj.app.dailyshanxi.main.paper.service.DownloadService;
import rmkj.app.dailyshanxi.main.paper.service.PaperLastService;
import rmkj.app.dailyshanxi.main.paper.service.PaperListService;
import rmkj.app.dailyshanxi.main.paper.service.ReadPaperOfflineService;
import rmkj.app.dailyshanxi.main.paper.service.ReadPaperService;
import rmkj.testing.LocalServer;
import stubserver.TestServer;

/** 数字报的各项工作, 经应用自己的服务类, 对替代服务器 (stubs/stubserver) 及其数据。 */
@RunWith(RobolectricTestRunner.class)
public class PaperStubServerTest {
	@Before
	public void server() throws Exception {
		TestServer.start();
	}

	@Test
	public void homeShowsNewestIssueAndReaderGetsItsFirstPage() throws Exception {
		Robolectric.buildService(PaperLastService.class, new Intent()).create().startCommand(0, 1);
		Intent last = PaperServer.broadcast("paperlast.paper.com");
		Paper paper = (Paper) last.getSerializableExtra("epaper_paper");
		assertEquals("101", paper.getId());
		assertEquals("2014-06-01", paper.getPublishDate().toString());
		Page first = (Page) last.getSerializableExtra("epaper_page");
		Bitmap cover = HttpDownload.getHttpBitmap("http://epaper.example/do/paper/file?paperid=101&filename=" + first.getPageThumbnail());
		assertEquals(36, cover.getWidth());

		Robolectric.buildService(ReadPaperService.class, new Intent().putExtra("paperID", "101")).create().startCommand(0, 1);
		Intent read = PaperServer.broadcast("readpaper.paper.com");
		assertEquals(2, ((List<Page>) read.getSerializableExtra("pages")).size());
		List<TextBox> boxes = (List<TextBox>) read.getSerializableExtra("papers");
		assertEquals(2, boxes.size());
		Article article = boxes.get(0).getArticle();
		assertEquals("全省经济工作会议在西安召开", article.getTitle());
		assertEquals("稳中求进 改革创新", article.getLeadingTitle());
		assertEquals("部署下半年重点工作", article.getSubTitle());
		assertTrue(article.getContent().contains("\r\n"));
		assertEquals("a1_1.jpg", article.getImage(0).getUrl());
		assertEquals(480, boxes.get(0).get_pointList().get(2).getY());
	}

	@Test
	public void backIssuesAreAllIssuesNewestFirstWithResizedThumbnails() throws Exception {
		Robolectric.buildService(PaperListService.class, new Intent()).create().startCommand(0, 1);
		Intent list = PaperServer.broadcast("android.intent.action.MY_RECEIVER");

		assertArrayEquals(new String[] { "2014-06-01", "2014-05-31" }, (String[]) list.getSerializableExtra("riqigwllArr"));
		Bitmap thumbnail = HttpDownload.getHttpBitmap(((String[]) list.getSerializableExtra("picGwllArr"))[1]);
		assertEquals(182, thumbnail.getWidth());
		assertEquals(263, thumbnail.getHeight());
	}

	@Test
	public void downloadedIssueIsUnzippedAndReadOffline() throws Exception {
		final File folder = new File(Environment.getExternalStorageDirectory(), "sxrb/20140601");
		Robolectric.buildService(DownloadService.class, new Intent().putExtra("publishDate", "2014-06-01").putExtra("paperID", "101"))
				.create().startCommand(0, 1);
		LocalServer.waitFor(() -> new File(folder, "paper.xml").isFile() && new File(folder, "02.jpg").isFile());

		Robolectric.buildService(ReadPaperOfflineService.class, new Intent().putExtra("paperIDOffline", 20140601)).create().startCommand(0, 1);
		Intent read = PaperServer.broadcast("readpaperoffline.paper.com");
		List<Page> pages = ((Pages) read.getSerializableExtra("pages")).get_pageList();
		assertEquals(2, pages.size());
		assertEquals("夏粮收购工作全面展开", pages.get(1).get_textBoxList().get(0).getArticle().getTitle());
		assertEquals(new File(folder, "01.jpg").getPath(), new File(read.getStringExtra("bitmapstr")).getPath());
	}
}
