/*
 * Checks app resources in the form the code uses them, through a bare Activity or the
 * application's Resources.
 */
package rmkj.app.dailyshanxi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rmkj.app.dailyshanxi.view.TabLayout;

/** The app's layouts, drawables and themes as the code looks them up and casts them. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

	private Activity activity() {
		// Each call sets up a new Activity with the default theme, so tests share no views.
		return Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** TabLayout casts iv_title_arrow_down to BitmapDrawable for the tab with id 5. */
	@Test
	public void categoryTabsGiveTheLocalTabItsArrow() {
		// Inflating with a null root gives the layout's own view tree, without attaching it to a
		// parent.
		View daily = LayoutInflater.from(activity()).inflate(R.layout.add_fragment_daily, null);
		TabLayout tabs = (TabLayout) daily.findViewById(R.id.tablayout);
		tabs._setAdapter(new TabLayout.TabLayoutAdapter() {
			@Override
			public void initData(int position, RadioButton rbtn, RadioGroup.LayoutParams params) {
				rbtn.setText("栏目" + position);
				// Positions 0, 1 and 2 get ids 4, 5 and 6, so id 5 is the second tab.
				rbtn.setId(position + 4);
			}

			@Override
			public int getCount() {
				return 3;
			}
		});
		tabs.check(5);
		// Index 2 of getCompoundDrawables is the right-hand drawable; the order is left, top,
		// right, bottom.
		Drawable arrow = tabs.getRadioButton(5).getCompoundDrawables()[2];
		assertTrue(arrow instanceof BitmapDrawable);
		tabs.check(4);
		// Checking another tab removes the arrow from tab 5 again.
		assertNull(tabs.getRadioButton(5).getCompoundDrawables()[2]);
		assertEquals(4, tabs.getCheckedRadioButtonId());
	}

	/** Fixed ids and formats that the code relies on. */
	@Test
	public void fixedIdsAndFormatsHold() {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		// util/NoPicImageLoader shows "drawable://2130837612"; the image loader opens it raw.
		assertEquals("default_icon_middle", res.getResourceEntryName(2130837612));
		assertNotNull(BitmapFactory.decodeStream(res.openRawResource(2130837612)));
		// GrayView decodes shoushi with BitmapFactory.
		assertNotNull(BitmapFactory.decodeResource(res, R.drawable.shoushi));
		// The indicator format takes two integers, so 3 and 7 give "3/7".
		assertEquals("3/7", res.getString(R.string.indicator, 3, 7));
	}
}
