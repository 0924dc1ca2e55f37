/*
 * Tests the offline e-paper path with the stub server. DownloadService fetches paper 101 for a
 * date, keeps the zip and unpacks it into a folder named after the date under external storage,
 * then posts a completion notification. ReadPaperOfflineService parses that folder's paper.xml and
 * broadcasts the first page image and the page list. A second test checks how the reader handles a
 * folder that exists but has no pages. Services are built and started by hand, and their
 * broadcasts are read through PaperServer.broadcast.
 */
package rmkj.app.dailyshanxi.main.paper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import rmkj.app.dailyshanxi.R;
import rmkj.app.dailyshanxi.main.paper.activity.ReadPaperOfflineActivity;

import rmkj.app.dailyshanxi.main.paper.model.Article;
import rmkj.app.dailyshanxi.main.paper.model.Page;
import rmkj.app.dailyshanxi.main.paper.model.Pages;
import rmkj.app.dailyshanxi.main.paper.service.DownloadService;
import rmkj.app.dailyshanxi.main.paper.service.ReadPaperOfflineService;
import rmkj.testing.LocalServer;
import stubserver.TestServer;

/** A paper of the stub server downloaded, unzipped and read offline. */
@RunWith(RobolectricTestRunner.class)
public class PaperOfflineTest {

	@Test
	public void downloadedPaperIsUnzippedAndReadOffline() throws Exception {
		TestServer.start();
		Robolectric.buildService(DownloadService.class, new Intent().putExtra("paperID", "101").putExtra("publishDate", "2014-06-01"))
				.create().startCommand(0, 1);
		File dir = new File(Environment.getExternalStorageDirectory(), "sxrb/20140601");
		// Polls up to 200 times at 50 ms, about ten seconds, running main-looper tasks on each
		// pass so work posted back to the main thread can go on.
		for (int i = 0; i < 200 && !dir.isDirectory(); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(new File(dir, "paper.xml").isFile());
		// The zip is named with the dashed publish date and left beside the unpacked folder, which
		// uses the date without dashes.
		assertTrue(new File(dir.getParentFile(), "2014-06-01.zip").isFile());
		NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification id is the date as a number, 20140601, the same value used below as the
		// offline paper id.
		assertEquals("下载完成", shadowOf(notifications).getNotification(20140601).extras.getString(Notification.EXTRA_TITLE));

		// The service is given the int form of the date, which selects the folder sxrb/20140601.
		Robolectric.buildService(ReadPaperOfflineService.class, new Intent().putExtra("paperIDOffline", 20140601)).create().startCommand(0, 1);
		// The page list and first image arrive as extras of the broadcast with this action.
		Intent read = PaperServer.broadcast("readpaperoffline.paper.com");
		// The first page's image path points at a file inside the unpacked folder.
		assertEquals(new File(dir, "01.jpg").getPath(), new File(read.getStringExtra("bitmapstr")).getPath());
		List<Page> pages = ((Pages) read.getSerializableExtra("pages")).get_pageList();
		assertEquals(2, pages.size());
		assertEquals("1052", pages.get(0).getH());
		assertEquals("02.jpg", pages.get(1).getPageImage());
		// Index 2 is the third outline point of the first text box on the first page.
		assertEquals(480, pages.get(0).get_textBoxList().get(0).get_pointList().get(2).getY());
		Article article = pages.get(0).get_textBoxList().get(0).getArticle();
		assertEquals("稳中求进 改革创新", article.getLeadingTitle());
		assertTrue(article.getContent().startsWith("本报讯 全省经济工作会议"));
		// Image names in the article are relative to the unpacked folder.
		assertEquals("a1_1.jpg", article.getImage(0).getUrl());
		assertEquals("会议现场", article.getImage(0).getDesc());
		assertEquals("西安地铁新线开通试运营", pages.get(0).get_textBoxList().get(1).getArticle().getTitle());
	}

	@Test
	public void readerTellsOfAnIssueFolderWithoutItsPages() throws Exception {
		new File(Environment.getExternalStorageDirectory(), "sxrb/20140602").mkdirs(); // an interrupted unzip
		ReadPaperOfflineActivity reader = Robolectric.buildActivity(ReadPaperOfflineActivity.class,
				new Intent().putExtra("paperID", 20140602)).setup().get();
		// The reader starts the offline service itself; the test runs that service with the intent
		// the reader sent.
		Robolectric.buildService(ReadPaperOfflineService.class, shadowOf(reader).getNextStartedService()).create().startCommand(0, 1);
		// Both the toast and the hidden progress bar come through the main thread, so the test
		// waits for each rather than reading them at once.
		LocalServer.waitFor(() -> "下载文件缺失，请重新下载！".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		LocalServer.waitFor(() -> reader.findViewById(R.id.progress).getVisibility() == View.GONE);
	}
}
