/*
 * Feeds a down event and an up event straight into CustomViewPager.onTouchEvent and counts the
 * OnSingleTouchListener calls. A 1-pixel move counts as a tap, while a 200-pixel move counts as a
 * swipe and is not reported.
 */
package rmkj.app.dailyshanxi.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CustomViewPagerTest {
	private int taps;

	/**
	 * Both events have down time 0 and y 50. The up event comes 10 ms later at toX.
	 */
	private void touch(CustomViewPager pager, float fromX, float toX) {
		pager.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 50, 0));
		pager.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, toX, 50, 0));
	}

	@Test
	public void tapIsReportedAndSwipeIsNot() {
		CustomViewPager pager = new CustomViewPager(RuntimeEnvironment.getApplication(), null);
		pager.setOnSingleTouchListener(new CustomViewPager.OnSingleTouchListener() {
			@Override
			public void onSingleTouch() {
				taps++;
			}
		});
		touch(pager, 100, 101);
		assertEquals(1, taps);
		touch(pager, 300, 100);
		assertEquals(1, taps);
	}
}
