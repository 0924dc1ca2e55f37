/*
 * Tests the article screen against a StubServer started on a free port for each test, with the app
 * pointed at it through the rmkj.server system property. Before each test, article 1 is opened and
 * the test waits until its comment list holds five entries. Afterwards the private server is
 * stopped and the shared TestServer is started again, so the usual server is running once more.
 * One test posts a comment through the dialog; the other likes a comment twice.
 */
package rmkj.app.dailyshanxi.left.news.detail;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import rmkj.app.dailyshanxi.R;
import rmkj.app.dailyshanxi.data.business.UserManager;
import rmkj.app.dailyshanxi.data.model.NewsComment;
import rmkj.app.dailyshanxi.protocols.NewsDetailProtocol;
import rmkj.testing.LocalServer;
import stubserver.StubServer;
import stubserver.TestServer;

/** Article 1 (51 comments) with its 5 newest comments under it, on a stub server of its own. */
@RunWith(RobolectricTestRunner.class)
public class NewsDetailActivityTest {
	private StubServer server;
	private NewsDetailActivity activity;
	private ListAdapter comments;

	@Before
	public void openArticle() throws Exception {
		// Port 0 lets the system pick a free port; server.port() then reads the port actually
		// bound.
		server = StubServer.start(0, new File("stubs/stubserver/data"));
		// Set before the article is fetched, so that request and the activity's later ones go to
		// this server.
		System.setProperty("rmkj.server", "http://127.0.0.1:" + server.port());
		NewsDetailProtocol detail = new NewsDetailProtocol();
		detail.setNewsId("1");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class)
				.putExtra(BaseNewsDetailActivity.KEY_NEWS, detail.provide());
		activity = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.contet_list_view);
		// The list has header or footer views, so its adapter is a HeaderViewListAdapter. The
		// wrapped adapter holds only the comments.
		comments = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		// Comments load after setup, so the test waits for the five newest.
		LocalServer.waitFor(() -> comments.getCount() == 5);
	}

	@After
	public void stopServer() throws Exception {
		server.stop();
		TestServer.start();
	}

	@Test
	public void postingKeepsTheRealCommentCount() throws Exception {
		UserManager.sharedInstance().doAccountLogin("13800000001", "123456", null);
		LocalServer.waitFor(() -> UserManager.sharedInstance().isLogin());
		activity.findViewById(R.id.comment_edit_layout).performClick();
		CommentEditDialog dialog = (CommentEditDialog) ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.et_content)).setText("地铁开通，出行方便多了");
		dialog.findViewById(R.id.tv_save).performClick();
		// Waiting for the new text at index 0 checks that the posted comment is put at the top of
		// the list.
		LocalServer.waitFor(() -> "地铁开通，出行方便多了".equals(((NewsComment) comments.getItem(0)).getCommentContent()));
		// The count shown goes from the article's 51 to 52. It is raised by one rather than set to
		// the number of comments on screen.
		assertEquals("52", ((TextView) activity.findViewById(R.id.good_num)).getText().toString());
		// Still 5 rows: the new comment takes the top place and the list does not grow past five.
		assertEquals(5, comments.getCount());
	}

	/** The device here has no ANDROID_ID: the like is taken, and the app itself refuses a second. */
	@Test
	public void aCommentIsLikedOnceFromThisDevice() throws Exception {
		// This ListView only serves as the parent the adapter inflates rows against; it is never
		// shown.
		ListView parent = new ListView(activity);
		comments.getView(0, null, parent).findViewById(R.id.user_status).performClick();
		LocalServer.waitFor(() -> "点赞成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		// A fresh row is built for the same comment, so the refusal cannot rely on state held in
		// the first row view.
		comments.getView(0, null, parent).findViewById(R.id.user_status).performClick();
		// The toast is checked right after the click, so the refusal must be shown by the click
		// itself.
		assertEquals("您已经赞过", ShadowToast.getTextOfLatestToast());
	}
}
