/*
 * Gives a RefreshListView an AutoListAdapter whose loadingLongTime always returns the same two
 * rows and logs each page it is asked for. fresh() first calls OnRefresh; when that returns false,
 * the list reloads from page 0, and when it returns true, nothing loads. A long enough pull-down
 * triggers a refresh and a short one does not. Loads finish off the main thread and report through
 * OnLoadCompleteListener, whose results the test counts.
 */
package rmkj.lib.view.freshview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.rn.autolistview.adapter.api.AutoListAdapter;
import com.rn.autolistview.api.ListData;
import com.rn.autolistview.consign.AdapterAutoConsignee;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import rmkj.testing.LocalServer;

/** Refreshing asks OnRefresh, then reloads the list's adapter from its first page. */
@RunWith(RobolectricTestRunner.class)
public class RefreshListViewTest {
	/**
	 * JUnit makes a new test instance for each test, so every test gets its own activity, list and
	 * adapter. Field initialisers run in order, so the activity exists before the list is built
	 * from it.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final RefreshListView list = new RefreshListView(activity);
	/**
	 * Synchronized, because loadingLongTime may add to it off the main thread while the test reads
	 * it.
	 */
	private final List<String> asked = Collections.synchronizedList(new ArrayList<String>());
	private final List<ListData> completed = new ArrayList<ListData>();
	private boolean handled;
	private int refreshes;

	private final AutoListAdapter adapter = new AutoListAdapter(activity, new ArrayList<Object>(),
			android.R.layout.simple_list_item_1, new int[] { android.R.id.text1 }) {
		@Override
		protected void bindData(int position, Object data, View[] views) {
			((TextView) views[1]).setText((String) data);
		}

		@Override
		protected ListData loadingLongTime(int page, int lastPosition, Object lastObject) {
			asked.add("page " + page);
			ListData result = new ListData();
			result.total = 2;
			result.data = Arrays.asList("a", "b");
			return result;
		}
	};

	private void setUpList() throws Exception {
		activity.setContentView(list);
		list.setAdapter(adapter);
		list.setOnLoadCompleteListener(new AdapterAutoConsignee.OnLoadCompleteListener() {
			@Override
			public void onLoadComplete(ListData result) {
				completed.add(result);
			}
		});
		list.setOnRefreshListener(new RefreshListView.OnRefresh() {
			@Override
			public boolean onRefresh() {
				refreshes++;
				return handled;
			}
		});
		// Setting up the list brings about the first load of page 0. Waiting for it gives both
		// tests the same start: one page 0 in asked and one result in completed.
		LocalServer.waitFor(() -> completed.size() == 1);
	}

	@Test
	public void freshReloadsFirstPageUnlessListenerHandlesIt() throws Exception {
		setUpList();
		list.fresh();
		// OnRefresh returned false, so page 0 was asked for a second time. The adapter still
		// counts 2 rows, which shows that the reload replaced the rows instead of appending to
		// them.
		LocalServer.waitFor(() -> completed.size() == 2);
		assertEquals(1, refreshes);
		assertEquals(Arrays.asList("page 0", "page 0"), asked);
		assertEquals(2, adapter.getCountReal());

		handled = true;
		list.fresh();
		// With handled true, nothing should load, so there is no completion to wait for. The test
		// sleeps, idles the looper, and then checks that asked did not grow.
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, refreshes);
		assertEquals(2, asked.size());
	}

	@Test
	public void pullingDownFarEnoughRefreshes() throws Exception {
		setUpList();
		long now = SystemClock.uptimeMillis();
		// This pull goes from y 10 to y 60, 50 pixels, which must be too short to refresh.
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 50, 60, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 50, 60, 0));
		assertEquals(0, refreshes);

		// This pull covers 390 pixels and must refresh. Since handled is false, the refresh also
		// reloads, which the wait for a second completion confirms.
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_DOWN, 50, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 250, MotionEvent.ACTION_MOVE, 50, 400, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 300, MotionEvent.ACTION_UP, 50, 400, 0));
		assertEquals(1, refreshes);
		LocalServer.waitFor(() -> completed.size() == 2);
	}
}
