/*
 * Drives AutoListView against the shared stub server. setAdapter with an API starts the first
 * load, scrolling to the end loads the next page, refreshing reloads the first page, and an API
 * error ends up as retry text in the footer. Loads run off the test thread, so each step polls
 * until the adapter count and the loading flag settle before asserting.
 */
package rmkj.app.dailyshanxi.network.zxs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import rmkj.app.dailyshanxi.data.model.News;
import rmkj.app.dailyshanxi.left.officer.OfficerExperienceEntity;
import rmkj.testing.LocalServer;
import stubserver.TestServer;

/** AutoListView pages a LoadListData api into its adapter (the stub server has 32 news). */
@RunWith(RobolectricTestRunner.class)
public class AutoListViewTest {
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final AutoListView list = new AutoListView(activity);

	@BeforeClass
	public static void startServer() throws Exception {
		TestServer.start();
	}

	/**
	 * Puts the list in the activity first so it is laid out; each row is a fixed-height TextView,
	 * since only counts and footer text are checked.
	 */
	private <T> _BaseAdapter<T> adapter() {
		activity.setContentView(list);
		return new _BaseAdapter<T>(activity) {
			@Override
			public View getView(LayoutInflater inflater, T bean, int position, View convertView, ViewGroup parent) {
				TextView row = new TextView(activity);
				row.setHeight(100);
				return row;
			}
		};
	}

	/**
	 * The footer is the last row of the list's own adapter, whose count includes it beyond the
	 * data rows; its first child holds the text.
	 */
	private String footText() {
		ViewGroup foot = (ViewGroup) list.getAdapter().getView(list.getCount() - 1, null, list);
		return ((TextView) foot.getChildAt(0)).getText().toString();
	}

	/** Scrolls to the last row, as the user does to see more. */
	private void scrollToEnd() {
		// Idling the main looper after selecting lets the list's scroll handling run and start the
		// next load.
		list.setSelection(list.getCount() - 2);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void loadsNextPageFromLastNewsAtTheEndUntilTotal() throws Exception {
		final _BaseAdapter<News> adapter = adapter();
		list.setAdapter(LoadListData.APIList.getHomeNewsList, adapter, true, true, true);
		// The first page holds 20 of the 32 news.
		LocalServer.waitFor(() -> adapter.getCount() == 20 && !list.getLoadData()._isLoading());
		assertEquals("点击加载更多", footText());

		scrollToEnd();
		// 20 plus 12 gives 32, and the id set shows the second page did not repeat any news.
		LocalServer.waitFor(() -> adapter.getCount() == 32 && !list.getLoadData()._isLoading());
		Set<String> ids = new HashSet<String>();
		for (int i = 0; i < adapter.getCount(); i++)
			ids.add(((News) adapter.getItem(i)).getNewsId());
		assertEquals(32, ids.size());
		// With all 32 loaded, a further scroll fetches nothing and the footer says there is no
		// more.
		scrollToEnd();
		assertEquals("没有更多了", footText());

		list.setSelection(0);
		// Refresh replaces rather than appends, so the count falls back to one page of 20.
		list._startRefreshData();
		LocalServer.waitFor(() -> !list.getLoadData()._isLoading());
		assertEquals(20, adapter.getCount());
	}

	@Test
	public void apiErrorIsShownInFootForRetry() throws Exception {
		final _BaseAdapter<OfficerExperienceEntity> adapter = adapter();
		// The extra argument "999" goes to the officer-experience API, and the stub answers it
		// with an error whose message the footer shows with a retry prompt.
		list.setAdapter(LoadListData.APIList.getOfficerExperienceList, adapter, true, true, true, "999");
		LocalServer.waitFor(() -> !list.getLoadData()._isLoading());
		assertEquals(0, adapter.getCount());
		assertEquals("领导不存在，点击重试", footText());
	}
}
