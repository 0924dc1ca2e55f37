/*
 * Checks that the image pager built from an intent's URL list and index shows every URL as a page
 * and opens on the given index.
 */
package rmkj.app.dailyshanxi.left.news.detail;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The article's pictures open at the one that was tapped. */
@RunWith(RobolectricTestRunner.class)
public class ImagePagerActivityTest {

	@Test
	public void opensAtTheTappedImage() {
		// The assertions use only how many URLs there are, not what they point to.
		ArrayList<String> urls = new ArrayList<String>(Arrays.asList("http://127.0.0.1/a.jpg", "http://127.0.0.1/b.jpg",
				"http://127.0.0.1/c.jpg"));
		Intent intent = new Intent().putExtra("image_index", 2).putStringArrayListExtra("image_urls", urls);
		ImagePagerActivity activity = Robolectric.buildActivity(ImagePagerActivity.class, intent).setup().get();
		// The pager is taken as the first child of the content frame, so it must stay the root of
		// the activity's layout.
		ViewPager pager = (ViewPager) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(3, pager.getAdapter().getCount());
		// Index 2 is the third and last URL, c.jpg.
		assertEquals(2, pager.getCurrentItem());
	}
}
