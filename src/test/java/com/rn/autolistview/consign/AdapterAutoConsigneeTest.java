/*
 * Pages a five-item list into AutoListAdapter through its loading row, the last position, which
 * getView turns into a call to loadingLongTime. awaitLoad sleeps while pumping the main looper, so
 * a load finishes off the test's path and is reported by onLoadComplete through main-thread
 * messages. The tests check which pages were asked for, how many items were appended, and what the
 * loading row says at the end, after a failure, and for an empty total.
 */
package com.rn.autolistview.consign;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.rn.autolistview.adapter.api.AutoListAdapter;
import com.rn.autolistview.api.ListData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The loading row at the end of a list pages data in from loadingLongTime. */
@RunWith(RobolectricTestRunner.class)
public class AdapterAutoConsigneeTest {

	/** Serves ITEMS two at a time with totalCount 5; a null page stands for a failed request. */
	private static class PagesAdapter extends AutoListAdapter {
		static final List<String> ITEMS = Arrays.asList("a", "b", "c", "d", "e");
		/**
		 * Each call records "page:lastObject"; for example, "1:b" means page 1 was asked for when
		 * b was the last item held.
		 */
		final List<String> asked = Collections.synchronizedList(new ArrayList<String>());
		/**
		 * fail and total are volatile, and asked is a synchronized list, because tests set or read
		 * them while loads are in progress.
		 */
		volatile boolean fail;
		volatile int total = ITEMS.size();
		/**
		 * loaded counts the completion callbacks; awaitLoad compares it with the number of loads a
		 * test expects.
		 */
		int loaded;

		PagesAdapter(Activity activity) {
			// Only one id is given, yet bindData reads the text view from views[1], not views[0].
			super(activity, new ArrayList<Object>(), android.R.layout.simple_list_item_1,
					new int[] { android.R.id.text1 });
			setOnLoadCompleteListener(new OnLoadCompleteListener() {
				@Override
				public void onLoadComplete(ListData result) {
					loaded++;
				}
			});
		}

		@Override
		protected void bindData(int position, Object data, View[] views) {
			((TextView) views[1]).setText((String) data);
		}

		@Override
		protected ListData loadingLongTime(int page, int lastPosition, Object lastObject) {
			asked.add(page + ":" + lastObject);
			if (fail)
				return null;
			ListData result = new ListData();
			result.total = total;
			// Page p covers items 2p and 2p+1, clipped to total: page 0 gives a and b, and page 2
			// gives subList(4, 5), which is only e; with total 0, page 0 gives subList(0, 0),
			// which is empty.
			result.data = ITEMS.subList(Math.min(page * 2, total), Math.min(page * 2 + 2, total));
			return result;
		}
	}

	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final ListView parent = new ListView(activity);

	/** The loading row's text, after it is shown, as a list scrolled to its end shows it. */
	private String showLastRow(PagesAdapter adapter) {
		// Asking for the view at the last position is what a list scrolled to its end would do; in
		// these tests it is the trigger for the next load.
		View row = adapter.getView(adapter.getCount() - 1, null, parent);
		return ((TextView) row.findViewById(android.R.id.text1)).getText().toString();
	}

	/** Waits until the load that was started has been handled on the main thread. */
	private void awaitLoad(PagesAdapter adapter, int loads) throws Exception {
		// The wait is limited to 10 seconds, and the assert after the loop turns a timeout into a
		// count mismatch.
		for (long end = System.currentTimeMillis() + 10000; adapter.loaded < loads
				&& System.currentTimeMillis() < end;) {
			shadowOf(getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertEquals(loads, adapter.loaded);
	}

	@Test
	public void loadsPageAfterPageUntilTotalCount() throws Exception {
		PagesAdapter adapter = new PagesAdapter(activity);
		// Before any load there is no data, so the only row is the loading row.
		assertEquals(1, adapter.getCount());

		for (int page = 1; page <= 3; page++) {
			showLastRow(adapter);
			awaitLoad(adapter, page);
		}

		// lastObject is the last item held before each request: null for page 0, b after a and b,
		// and d after a through d.
		assertEquals(Arrays.asList("0:null", "1:b", "2:d"), adapter.asked);
		// getCountReal counts only data items; getCount adds the loading row to them.
		assertEquals(5, adapter.getCountReal());
		assertEquals("e", ((TextView) adapter.getView(4, null, parent).findViewById(android.R.id.text1))
				.getText().toString());
		// Once all five items are held, showing the loading row gives the end-of-data text and
		// starts no new request, so asked still has three entries.
		assertEquals("这已经是最后一条数据了！", showLastRow(adapter));
		assertEquals(3, adapter.asked.size());
	}

	@Test
	public void failedPageIsLoadedAgainOnClick() throws Exception {
		PagesAdapter adapter = new PagesAdapter(activity);
		adapter.fail = true;
		showLastRow(adapter);
		awaitLoad(adapter, 1);
		// A null result leaves the page where it was and switches the loading row to its failure
		// text.
		assertEquals("加载失败，点击刷新", showLastRow(adapter));

		adapter.fail = false;
		// Clicking the loading row retries page 0, so asked records "0:null" twice.
		adapter.getView(adapter.getCount() - 1, null, parent).performClick();
		awaitLoad(adapter, 2);
		assertEquals(Arrays.asList("0:null", "0:null"), adapter.asked);
		assertEquals(2, adapter.getCountReal());
	}

	@Test
	public void zeroTotalShowsTheEmptyText() throws Exception {
		PagesAdapter adapter = new PagesAdapter(activity);
		// A total of 0 makes page 0 come back empty, so the row shows the empty text and no second
		// page is requested.
		adapter.total = 0;
		showLastRow(adapter);
		awaitLoad(adapter, 1);

		assertEquals("数据为空", showLastRow(adapter));
		assertEquals(1, adapter.asked.size());
	}
}
