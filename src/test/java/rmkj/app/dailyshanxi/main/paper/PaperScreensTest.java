/*
 * Runs the e-paper screens under Robolectric, mostly with the stub server's paper 101. Each screen
 * starts its service with startService, which Robolectric only records. The tests take that
 * intent, run the service themselves with buildService, send the reply broadcast through
 * PaperServer.broadcast and idle the main looper until the screen shows the result. Covered here
 * are the paper tab and index screen, text navigation from pages to articles to the detail, the
 * offline article and picture screens, the reader, the back issue grid and the online picture
 * screen. Image loads are polled with short sleeps.
 */
package rmkj.app.dailyshanxi.main.paper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.Serializable;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import rmkj.app.dailyshanxi.R;
import rmkj.app.dailyshanxi.main.paper.activity.ArticleDetailActivity;
import rmkj.app.dailyshanxi.main.paper.activity.ArticleDetailOfflineActivity;
import rmkj.app.dailyshanxi.main.paper.activity.ArticleNavigationActivity;
import rmkj.app.dailyshanxi.main.paper.activity.CopyOfIndexActivity;
import rmkj.app.dailyshanxi.main.paper.activity.PicBigOrSmallActivity;
import rmkj.app.dailyshanxi.main.paper.activity.PicBigOrSmallOfflineActivity;
import rmkj.app.dailyshanxi.main.paper.activity.PaperListActivity;
import rmkj.app.dailyshanxi.main.paper.activity.ReadPaperActivity;
import rmkj.app.dailyshanxi.main.paper.activity.TextNavigationActivity;
import rmkj.app.dailyshanxi.main.paper.model.Page;
import rmkj.app.dailyshanxi.main.paper.model.Paper;
import rmkj.app.dailyshanxi.main.paper.model.TextBox;
import rmkj.app.dailyshanxi.main.paper.service.ArticleNavigationService;
import rmkj.app.dailyshanxi.main.paper.service.PaperLastService;
import rmkj.app.dailyshanxi.main.paper.service.PaperListService;
import rmkj.app.dailyshanxi.main.paper.service.PicService;
import rmkj.app.dailyshanxi.main.paper.service.ReadPaperService;
import rmkj.app.dailyshanxi.main.paper.service.TextPageNaviService;
import rmkj.app.dailyshanxi.main.paper.util.PagesDomParser;
import rmkj.testing.LocalServer;
import stubserver.TestServer;

/** The e-paper's screens with the stub server's paper 101. */
@RunWith(RobolectricTestRunner.class)
public class PaperScreensTest {
	/**
	 * The stub server's files for paper 101, read directly from disk by the offline tests.
	 */
	private static final String PAPER_101 = "stubs/stubserver/data/paper/101/";

	/** The paper tab in a host activity, added as the home screen's pager adds it. */
	private static DigitalPaperFragment paperTab() {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		DigitalPaperFragment fragment = new DigitalPaperFragment();
		// Adds the fragment into the host's content view and runs the transaction at once, so the
		// fragment has its view on return.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		return fragment;
	}

	@Test
	public void paperTabShowsLatestPaperAndOpensTheReader() throws Exception {
		TestServer.start();
		DigitalPaperFragment fragment = paperTab();
		FragmentActivity host = fragment.getActivity();
		// Builds and starts the service from the intent the fragment recorded. The startCommand
		// arguments are the flags and the start id.
		Robolectric.buildService(PaperLastService.class, shadowOf(host).getNextStartedService()).create().startCommand(0, 1);

		View read = fragment.getView().findViewById(R.id.readtv);
		// Polls up to 200 times every 50 ms, about ten seconds, while the paper and its picture
		// load.
		for (int i = 0; i < 200 && !read.isEnabled(); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(read.isEnabled());
		assertNotNull(((ImageView) fragment.getView().findViewById(R.id.paperImgIv)).getDrawable());
		// The publish date is shown zero-padded as year, month and day.
		assertEquals("2014年06月01日", ((TextView) fragment.getView().findViewById(R.id.publishDateTv)).getText().toString());
		read.performClick();
		Intent reader = shadowOf(host).getNextStartedActivity();
		assertEquals(ReadPaperActivity.class.getName(), reader.getComponent().getClassName());
		// Read opens the reader with the paper's id as a string.
		assertEquals("101", reader.getStringExtra("paperID"));
	}

	/** With no paper from the server, or no thumbnail, the refresh button is usable again and nothing loads. */
	@Test
	public void paperTabCanBeRefreshedAfterAFailedLoad() throws Exception {
		TestServer.start();
		DigitalPaperFragment fragment = paperTab();
		FragmentActivity host = fragment.getActivity();
		View refresh = fragment.getView().findViewById(R.id.paper_shuaxin);
		// Refresh is pressed before each faked reply, as a user would press it.
		refresh.performClick();
		// The reply carries an empty Paper and no page, the case where the server has no paper.
		host.sendBroadcast(new Intent("paperlast.paper.com").putExtra("epaper_paper", new Paper()));
		ShadowLooper.idleMainLooper();
		assertTrue(refresh.isEnabled());
		assertEquals(View.GONE, fragment.getView().findViewById(R.id.loading).getVisibility());

		Paper paper = new Paper();
		paper.setId("101");
		paper.setPublishDate(java.sql.Date.valueOf("2014-06-01"));
		Page page = new Page();
		page.setId("1");
		// The server has no file of this name, so the image load fails.
		page.setPageThumbnail("missing.jpg");
		refresh.performClick();
		host.sendBroadcast(new Intent("paperlast.paper.com").putExtra("epaper_paper", paper).putExtra("epaper_page", page));
		// This failure comes from the image load, so the test waits for refresh to become usable
		// again.
		LocalServer.waitFor(refresh::isEnabled);
		assertTrue(refresh.isEnabled());
		assertEquals(View.GONE, fragment.getView().findViewById(R.id.loading).getVisibility());
		// Read stays disabled because no paper image was shown.
		assertFalse(fragment.getView().findViewById(R.id.readtv).isEnabled());
	}

	/** Detached and attached again, as a pager does with a page, the paper tab listens once. */
	@Test
	public void paperTabRegistersOneReceiverPerView() {
		DigitalPaperFragment fragment = paperTab();
		FragmentActivity host = fragment.getActivity();
		// Detaching and then attaching tears down the fragment's view and builds it again without
		// removing the fragment.
		host.getSupportFragmentManager().beginTransaction().detach(fragment).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		host.getSupportFragmentManager().beginTransaction().attach(fragment).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		int receivers = 0;
		// Counts the application's registrations whose filter takes the paper tab's action.
		// Exactly one means each view registers once and the detached view's registration is gone.
		for (ShadowApplication.Wrapper wrapper : shadowOf(host.getApplication()).getRegisteredReceivers())
			if (wrapper.getIntentFilter().hasAction("paperlast.paper.com"))
				receivers++;
		assertEquals(1, receivers);
	}

	@Test
	public void indexScreenShowsTheLatestPaper() throws Exception {
		TestServer.start();
		CopyOfIndexActivity index = Robolectric.buildActivity(CopyOfIndexActivity.class).setup().get();
		// The index screen starts the same latest-paper service as the tab.
		Robolectric.buildService(PaperLastService.class, shadowOf(index).getNextStartedService()).create().startCommand(0, 1);
		View read = index.findViewById(R.id.readtv);
		LocalServer.waitFor(read::isEnabled);
		assertTrue(read.isEnabled());
		assertNotNull(((ImageView) index.findViewById(R.id.paperImgIv)).getDrawable());
		assertEquals("2014年06月01日", ((TextView) index.findViewById(R.id.publishDateTv)).getText().toString());
	}

	@Test
	public void textNavigationListsPagesThenArticlesAndOpensOne() throws Exception {
		TestServer.start();
		Paper paper = new Paper();
		paper.setId("101");
		paper.setPublishDate(java.sql.Date.valueOf("2014-06-01"));
		TextNavigationActivity pages = Robolectric.buildActivity(TextNavigationActivity.class,
				new Intent().putExtra("paperID", "101").putExtra("paper", paper)).setup().get();
		// Runs the page list's service, then sends its reply with the page-navigation action.
		Robolectric.buildService(TextPageNaviService.class, shadowOf(pages).getNextStartedService()).create().startCommand(0, 1);
		PaperServer.broadcast("pagenavi.paper.com");
		ShadowLooper.idleMainLooper();
		ListView pageList = (ListView) pages.findViewById(R.id.textNaviLv);
		// Paper 101 has two pages.
		assertEquals(2, pageList.getAdapter().getCount());
		// Clicking row 0 must start the article list for the first page, id "1011".
		pageList.performItemClick(pageList.getAdapter().getView(0, null, pageList), 0, 0);
		Intent start = shadowOf(pages).getNextStartedActivity();
		assertEquals("1011", start.getStringExtra("pageID"));

		// The article screen is built from the very intent the page list started, so it gets the
		// same extras.
		ArticleNavigationActivity navigation = Robolectric.buildActivity(ArticleNavigationActivity.class, start).setup().get();
		Intent service = shadowOf(navigation).getNextStartedService();
		assertEquals(ArticleNavigationService.class.getName(), service.getComponent().getClassName());
		// ArticleNavigationService runs with the extras the activity copied into its intent.
		Robolectric.buildService(ArticleNavigationService.class, service).create().startCommand(0, 1);
		PaperServer.broadcast("articlenavi.paper.com");
		ShadowLooper.idleMainLooper();

		ListView list = (ListView) navigation.findViewById(R.id.articleNaviLv);
		// The page's two text boxes give two rows.
		assertEquals(2, list.getAdapter().getCount());
		// Row 1 is passed as articleNO 1 and is shown as "2" on the detail screen.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		Intent detail = shadowOf(navigation).getNextStartedActivity();
		assertEquals(ArticleDetailActivity.class.getName(), detail.getComponent().getClassName());
		ArticleDetailActivity article = Robolectric.buildActivity(ArticleDetailActivity.class, detail).setup().get();
		assertEquals("西安地铁新线开通试运营", ((TextView) article.findViewById(R.id.articleTitleTv)).getText().toString());
		assertEquals("2", ((TextView) article.findViewById(R.id.articleNOTv)).getText().toString());
	}

	@Test
	public void offlineArticleShowsImagesOfTheDownloadedPaper() throws Exception {
		// Parses paper.xml from disk with no server and takes the text boxes of its first page.
		List<TextBox> boxes = PagesDomParser.doDom(new ArrayList<Page>(), new FileInputStream(PAPER_101 + "paper.xml")).get(0).get_textBoxList();
		// Offline images are looked up under sxrb and the paper id. The int paperID 20140601 below
		// names this directory.
		File dir = new File(Environment.getExternalStorageDirectory(), "sxrb/20140601");
		dir.mkdirs();
		Files.copy(new File(PAPER_101 + "a1_1.jpg").toPath(), new File(dir, "a1_1.jpg").toPath());
		// Opens on the article of box 1, which matches the "2" checked below.
		Intent start = new Intent().putExtra("papers", (Serializable) boxes).putExtra("article", boxes.get(1).getArticle())
				.putExtra("paperID", 20140601).putExtra("contentInext", 1);
		ArticleDetailOfflineActivity article = Robolectric.buildActivity(ArticleDetailOfflineActivity.class, start).setup().get();
		assertEquals("2", ((TextView) article.findViewById(R.id.articleNOTv)).getText().toString());

		// Going up moves to the previous box's article, the first on the page, whose content
		// begins with the copied image.
		article.findViewById(R.id.upArticleLayout).performClick();
		assertEquals("全省经济工作会议在西安召开", ((TextView) article.findViewById(R.id.articleTitleTv)).getText().toString());
		ImageView image = (ImageView) ((LinearLayout) article.findViewById(R.id.linearcontent)).getChildAt(0);
		assertNotNull(image.getDrawable());
		image.performClick();
		Intent pic = shadowOf(article).getNextStartedActivity();
		assertEquals(PicBigOrSmallOfflineActivity.class.getName(), pic.getComponent().getClassName());
		// The full-size screen gets the local file path, not a URL.
		assertEquals(new File(dir, "a1_1.jpg").getPath(), pic.getStringExtra("imageUrl"));
	}

	@Test
	public void readerShowsTheFirstPageFromTheCache() throws Exception {
		TestServer.start();
		// Only paperID names the paper here; the Paper extra is empty.
		Intent start = new Intent().putExtra("paperID", "101").putExtra("paper", new Paper());
		ReadPaperActivity reader = Robolectric.buildActivity(ReadPaperActivity.class, start).setup().get();
		Robolectric.buildService(ReadPaperService.class, shadowOf(reader).getNextStartedService()).create().startCommand(0, 1);
		PaperServer.broadcast("readpaper.paper.com");

		ImageView page = (ImageView) reader.findViewById(R.id.image);
		// Same polling as the paper tab, until the first page image is set.
		for (int i = 0; i < 200 && page.getDrawable() == null; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertNotNull(page.getDrawable());
		// The page counter reads current page 01 of 02, both as two digits.
		assertEquals("01", ((TextView) reader.findViewById(R.id.titleitem)).getText().toString());
		assertEquals("02", ((TextView) reader.findViewById(R.id.titlecount)).getText().toString());
	}

	@Test
	public void backIssueGridShowsThumbnails() throws Exception {
		TestServer.start();
		PaperListActivity list = Robolectric.buildActivity(PaperListActivity.class).setup().get();
		Robolectric.buildService(PaperListService.class, shadowOf(list).getNextStartedService()).create().startCommand(0, 1);
		PaperServer.broadcast("android.intent.action.MY_RECEIVER");

		GridView grid = (GridView) list.findViewById(R.id.gwllgrid);
		ImageView thumbnail = null;
		for (int i = 0; i < 200 && (thumbnail == null || thumbnail.getDrawable() == null); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
			// The cell is looked up by tag on each round, since the grid can create its cells only
			// after the reply.
			thumbnail = (ImageView) grid.findViewWithTag("1");
		}
		assertNotNull(thumbnail.getDrawable());
		// The stub server lists two back issues.
		assertEquals(2, grid.getAdapter().getCount());
	}

	@Test
	public void onlineImageScreenStaysOpenWithItsPicture() throws Exception {
		// TestServer.start() returns the server's base URL, and the file path is appended to it.
		Intent start = new Intent().putExtra("imageUrl", TestServer.start() + "/do/paper/file?paperid=101&filename=a1_1.jpg");
		PicBigOrSmallActivity pic = Robolectric.buildActivity(PicBigOrSmallActivity.class, start).setup().get();
		Robolectric.buildService(PicService.class, shadowOf(pic).getNextStartedService()).create().startCommand(0, 1);
		PaperServer.broadcast("pic.paper.com");
		ShadowLooper.idleMainLooper();
		assertNotNull(((ImageView) pic.findViewById(R.id.picbigorsmall)).getDrawable());
		assertTrue(pic.findViewById(R.id.zoombig).isEnabled());
		// The screen must stay open once its picture is in.
		assertFalse(pic.isFinishing());
	}

	@Test
	public void offlinePictureIsStillLiveWhenItsScreenComesBack() {
		ActivityController<PicBigOrSmallOfflineActivity> pic = Robolectric.buildActivity(PicBigOrSmallOfflineActivity.class,
				new Intent().putExtra("imageUrl", PAPER_101 + "a1_1.jpg")).setup();
		// Leaves the screen and comes back to it without destroying it.
		pic.pause().stop().restart().start().resume();
		ImageView image = (ImageView) pic.get().findViewById(R.id.picbigorsmall);
		// The bitmap shown after coming back must not have been recycled on stop.
		assertFalse(((BitmapDrawable) image.getDrawable()).getBitmap().isRecycled());
	}
}
