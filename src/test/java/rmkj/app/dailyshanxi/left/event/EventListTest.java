/*
 * Tests the event screens against the stub server. The list adapter is asked directly for the
 * first page of a given type. The detail activity is expected to send a logged-out user to login
 * and to load the event page once a login exists. The server is started once for the whole class.
 * The second test logs out through the shared UserManager first, so it starts logged out whatever
 * ran before it.
 */
package rmkj.app.dailyshanxi.left.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.rn.autolistview.api.ListData;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import rmkj.app.dailyshanxi.R;
import rmkj.app.dailyshanxi.data.business.UserManager;
import rmkj.app.dailyshanxi.right.usercenter.LoginActivity;
import rmkj.testing.LocalServer;

import stubserver.TestServer;

/** 活动、投票、抽奖各一个标签页, 各自向替代服务器 (stubs/stubserver) 要自己那一类。 */
@RunWith(RobolectricTestRunner.class)
public class EventListTest {
	@BeforeClass
	public static void server() throws Exception {
		TestServer.start();
	}

	private static ListData firstPage(int type) {
		// EventAdapter is an inner class, so it needs an EventFragment instance. That fragment is
		// never attached; only the adapter's loading is used.
		EventFragment.EventAdapter adapter = new EventFragment().new EventAdapter(RuntimeEnvironment.getApplication());
		adapter.setType(type);
		// Runs on the test thread and returns the server's answer for page 0 of the type set just
		// before.
		return adapter.loadingLongTime(0, 0, null);
	}

	@Test
	public void eachTabListsItsOwnKindOfEvent() {
		// Type 3 is the tab the test calls votes; the stub gives it a single entry, which has
		// ended.
		ListData votes = firstPage(3);
		assertEquals(1, votes.total);
		EventEntity vote = (EventEntity) votes.data.get(0);
		assertEquals("我心中的城市名片投票", vote.title);
		assertEquals(EventEntity.STATUS_END, vote.status);
		assertEquals("2014-04-01", vote.getStartDate());
		// The link already carries a query string, which is why the detail page adds the user id
		// with & rather than ?.
		assertTrue(vote.getLink().contains("?"));

		assertEquals("寻找最美陕西人", ((EventEntity) firstPage(1).data.get(0)).title);
	}

	@Test
	public void anEventOpenedLoggedOutShowsOnceTheUserHasLoggedIn() throws Exception {
		UserManager.sharedInstance().logOut();
		EventEntity event = (EventEntity) firstPage(1).data.get(0);
		ActivityController<EventDetailActivity> detail = Robolectric.buildActivity(EventDetailActivity.class,
				new Intent().putExtra("Serializable", event)).setup();
		// Opening the detail while logged out starts LoginActivity instead of loading the event.
		assertEquals(LoginActivity.class.getName(), shadowOf(detail.get()).getNextStartedActivity().getComponent().getClassName());
		UserManager.sharedInstance().doAccountLogin("13800000001", "123456", null);
		LocalServer.waitFor(() -> UserManager.sharedInstance().isLogin());
		// The pause and resume give the activity the resume on which it is expected to load the
		// page with the new login.
		detail.pause().resume();
		WebView page = (WebView) detail.get().findViewById(R.id.webview);
		// The loaded URL is the event link followed by &uid=. For example, a link page?id=1 gives
		// a URL beginning page?id=1&uid=.
		assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(event.getLink() + "&uid="));
	}
}
