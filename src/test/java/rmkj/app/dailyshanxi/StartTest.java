/*
 * Drives the app's start under Robolectric against the stub server, which is started before each
 * test. The launcher intent builds SplashActivity, the main looper is advanced three seconds, and
 * the intent the splash started builds HomeActivity. The tests check the home menu, news list and
 * channel tabs, ads and an update fetched on one start and used on the next, a restored or dropped
 * login, the no-network dialog and leaving with back twice. Slow loads are awaited with
 * LocalServer.waitFor, and singletons are reset through reflection to act like a new process.
 */
package rmkj.app.dailyshanxi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import rmkj.app.dailyshanxi.adv.AdvInfoEntity;
import rmkj.app.dailyshanxi.adv.AdvManager;
import rmkj.app.dailyshanxi.data.business.UserManager;
import rmkj.app.dailyshanxi.data.model.News;
import rmkj.app.dailyshanxi.home.HomeActivity;
import rmkj.app.dailyshanxi.left.news.category.CategoryManagerActivity;
import rmkj.app.dailyshanxi.network.zxs.LoadData;
import rmkj.app.dailyshanxi.splash.SplashActivity;
import rmkj.app.dailyshanxi.view.DSAlertDialog;
import rmkj.app.dailyshanxi.view.TabLayout;
import rmkj.testing.LocalServer;
import stubserver.TestServer;

/** The app's start as the launcher makes it: AppApplication, SplashActivity, then HomeActivity. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	/**
	 * Holds the splash of the latest start(), which lets the ad test read the second start's
	 * splash.
	 */
	private SplashActivity splash;

	@Before
	public void startServer() throws Exception {
		TestServer.start();
	}

	/** Starts the splash as the launcher icon does and follows it, after its 3 seconds, home. */
	private HomeActivity start() {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		splash = Robolectric.buildActivity(SplashActivity.class, main).setup().get();
		// Runs everything queued on the main looper for the next three seconds, when the splash
		// moves on.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// Takes the intent the splash passed to startActivity. Robolectric only records it and
		// starts nothing.
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
		// Home is built from that very intent, so any extras the splash put in reach it.
		return Robolectric.buildActivity(HomeActivity.class, next).setup().get();
	}

	@Test
	public void startReachesHomeWithTheMenuAndTheFirstNewsTabFilled() throws Exception {
		HomeActivity home = start();
		ListAdapter menu = ((ListView) home.findViewById(R.id.left_menu_listview)).getAdapter();
		assertEquals(6, menu.getCount());
		TabLayout tabs = (TabLayout) home.findViewById(R.id.tablayout);
		assertEquals("新闻", tabs.getRadioButton(0).getText().toString());
		assertEquals(0, tabs.getCheckedRadioButtonId());

		final ListAdapter news = newsRows(home);
		// News loads in the background, so the first row is polled until the server's reply has
		// filled it.
		LocalServer.waitFor(() -> news.getItem(0) != null);
		assertEquals("陕西召开全省经济工作会议", ((News) news.getItem(0)).getNewsTitle());
	}

	/** The system rebuilds the home screen from its saved state, as after a rotation. */
	@Test
	public void homeIsBuiltAgainFromItsSavedState() throws Exception {
		// There is no launcher intent here. recreate() destroys the built activity and builds a
		// new one from the state it saved.
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().recreate().get();
		final ListAdapter news = newsRows(home);
		LocalServer.waitFor(() -> news.getItem(0) != null);
		assertEquals("陕西召开全省经济工作会议", ((News) news.getItem(0)).getNewsTitle());
	}

	private static ListAdapter newsRows(HomeActivity home) {
		// The news fragment's first child view is its list. Its adapter is a HeaderViewListAdapter
		// because the list has header or footer views, and the wrapped adapter holds only the data
		// rows.
		ListView list = (ListView) ((ViewGroup) home.newsFragment.newsFragment.getView()).getChildAt(0);
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	/** With the list ads that the first start fetched, the news tab's two pages show all 32 news. */
	@Test
	public void listAdsLeaveEveryNewsOfEachPageShown() throws Exception {
		// The first start only fetches the list ads. The second start, below, is the one whose
		// rows are checked.
		start();
		LocalServer.waitFor(() -> AdvManager.sharedInstance().isAdvOn());
		final ListAdapter rows = newsRows(start());
		final List<News> news = new ArrayList<News>();
		LocalServer.waitFor(() -> {
			news.clear();
			for (int i = 0; i < rows.getCount(); i++)
				if (rows.getItem(i) instanceof News)
					news.add((News) rows.getItem(i));
			if (news.size() == 30) // the loading row, shown at the end, asks for the next page
				rows.getView(rows.getCount() - 1, null, new ListView(AppApplication.getAppContext()));
			// Ad rows are not counted, so 32 means every news of both pages is shown: 30 from the
			// first page plus 2 after the loading row asked for more.
			return news.size() == 32;
		});
		// Row 5 is an ad while all 32 news are still present, so ads go between news rows rather
		// than in their place.
		assertTrue(rows.getItem(5) instanceof AdvInfoEntity.ListAdv);
		assertEquals("图集：古城西安春色", news.get(31).getNewsTitle());
	}

	/** A channel keeps its tab id, by which the home screen keeps each tab's page, when 管理 is opened again. */
	@Test
	public void channelTabsKeepTheirIdsWhenTheManagerIsOpenedAgain() throws Exception {
		HomeActivity home = start();
		String tabs = manageChannels(home);
		// The whole tab string is the failure message, so a failing run shows every name=id pair.
		assertTrue(tabs, tabs.contains("时政="));
		// The second visit must give the same names and ids in the same order.
		assertEquals(tabs, manageChannels(home));
	}

	/** Opens 管理 from the tab bar, lets it fetch the channels and goes back; gives the tabs as name=id. */
	private static String manageChannels(HomeActivity home) throws Exception {
		home.findViewById(R.id.iv_add).performClick();
		// Home opens the manager for a result. The recorded intent is used both to build the
		// manager and to return the result.
		Intent open = shadowOf(home).getNextStartedActivityForResult().intent;
		CategoryManagerActivity manager = Robolectric.buildActivity(CategoryManagerActivity.class, open).setup().get();
		// Reads the manager's private load field by reflection, to wait until its channel fetch
		// has ended.
		final LoadData<?> channels = ReflectionHelpers.getField(manager, "load");
		LocalServer.waitFor(() -> !channels._isLoading());
		manager.findViewById(R.id.btn_left).performClick();
		// Robolectric does not pass results between activities here. The manager's result code and
		// intent are therefore handed to home by hand, as the system would on return.
		shadowOf(home).receiveResult(open, shadowOf(manager).getResultCode(), shadowOf(manager).getResultIntent());
		RadioGroup tabs = (RadioGroup) ((TabLayout) home.findViewById(R.id.tablayout)).getChildAt(0);
		StringBuilder ids = new StringBuilder();
		// Only every second child of the group is a tab's radio button; the children between them
		// are skipped.
		for (int i = 0; i < tabs.getChildCount(); i += 2)
			ids.append(((RadioButton) tabs.getChildAt(i)).getText()).append('=').append(tabs.getChildAt(i).getId()).append(' ');
		return ids.toString();
	}

	@Test
	public void nextStartShowsTheAdFetchedByTheLastOne() throws Exception {
		start();
		// the ad's picture is kept in the image loader's disk cache for the next start
		LocalServer.waitFor(() -> AdvManager.sharedInstance().isAdvOn() && ImageLoader.getInstance().getDiskCache()
				.get(AdvManager.sharedInstance().getLoadingAdv().get(0).pic720_1280).exists());
		// On this second start, splash points at the new splash activity.
		start();
		ViewPager pager = (ViewPager) splash.findViewById(R.id.viewPager);
		final ImageView ad = (ImageView) pager.getChildAt(0);
		LocalServer.waitFor(() -> ad.getDrawable() != null);
		// Tapping the ad must open its link with ACTION_VIEW.
		ad.performClick();
		Intent open = shadowOf(splash).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertTrue(open.getDataString().endsWith("/news/1.html"));
	}

	@Test
	public void savedUserIsLoggedInAgainAtStart() throws Exception {
		// Clearing the static field makes sharedInstance() build a new manager for this test.
		ReflectionHelpers.setStaticField(UserManager.class, "instance", null); // none in this app yet
		UserManager.sharedInstance().doAccountLogin("13800000001", "123456", null);
		LocalServer.waitFor(() -> UserManager.sharedInstance().isLogin());
		ReflectionHelpers.setStaticField(UserManager.class, "instance", null); // a new process

		final TextView login = (TextView) start().findViewById(R.id.tv_login);
		// The login label shows the account's name once the saved login has been replayed against
		// the server.
		LocalServer.waitFor(() -> login.getText().toString().equals("秦川"));
	}

	@Test
	public void userWhoLoggedOutIsNotLoggedInAgainAtStart() throws Exception {
		ReflectionHelpers.setStaticField(UserManager.class, "instance", null);
		UserManager.sharedInstance().doAccountLogin("13800000001", "123456", null);
		LocalServer.waitFor(() -> UserManager.sharedInstance().isLogin());
		// Logging out before the reset is what must stop the next start from logging in again.
		UserManager.sharedInstance().logOut();
		ReflectionHelpers.setStaticField(UserManager.class, "instance", null);

		final ListAdapter news = newsRows(start());
		// Waits for news rows as a sign that home has finished its start before the login state is
		// checked.
		LocalServer.waitFor(() -> news.getCount() > 0);
		assertFalse(UserManager.sharedInstance().isLogin());
	}

	/** The manifest's versionName is older than the stub server's newest version. */
	@Test
	public void newerVersionIsOfferedDownloadedAndInstalled() throws Exception {
		start();
		// The update dialog appears after the start has checked the server's newest version.
		LocalServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof DSAlertDialog);
		DSAlertDialog dialog = (DSAlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("发现新版本:1.0", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
		// The right button accepts the update and must close the dialog.
		dialog.findViewById(R.id.btn_right).performClick();
		assertFalse(dialog.isShowing());

		Context app = AppApplication.getAppContext();
		DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
		// The first request queued with the DownloadManager must be for the 1.0 package.
		DownloadManager.Request request = shadowOf(downloads).getRequest(0);
		assertTrue(shadowOf(request).getUri().toString().endsWith("/files/dailyshanxi-1.0.apk"));
		// Reports download id 0 as finished, as the system would, so the app's completion receiver
		// runs on the next idle.
		app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
		shadowOf(Looper.getMainLooper()).idle();
		// The install screen is started from the application context, so it is read from the
		// application's shadow.
		Intent install = shadowOf((android.app.Application) app).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
	}

	@Test
	public void noNetworkIsReportedOnTheHomeScreen() {
		// The app reads no active network info as being offline.
		shadowOf((ConnectivityManager) AppApplication.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		HomeActivity home = start();
		// The no-network alert is the first dialog shown in this test.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getShownDialogs().get(0);
		assertEquals("没有可用的网络", shadowOf(dialog).getTitle().toString());
		// Its positive button must send the user to the wireless settings.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());
	}

	@Test
	public void backTwiceLeavesTheApp() {
		HomeActivity home = start();
		// The first back only warns with a toast and keeps home open.
		back(home);
		assertEquals("再次点击退出", ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
		back(home);
		assertTrue(home.isFinishing());
	}

	private static void back(HomeActivity home) {
		// A full press is a down event followed by an up event, as a real key sends.
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}
}
