/*
 * Tests the department picker on the tree that QuestionDepartmentProvider supplies. Each level
 * opens as its own activity, with the department passed in the intent. Tapping a row either starts
 * the next level for a result or, at a leaf, returns the chosen department. tap builds one level
 * and clicks a row. list finds that level's ListView by walking the window's view tree.
 */
package rmkj.app.dailyshanxi.left.gov;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import rmkj.app.dailyshanxi.data.business.QuestionDepartmentProvider;
import rmkj.app.dailyshanxi.data.model.QuestionDepartment;

/** The department picker walks the tree read from the asset down to a leaf. */
@RunWith(RobolectricTestRunner.class)
public class QuestionDepartmentChooseTest {

	/**
	 * Depth-first search: returns the view itself if it is a ListView. Otherwise it returns the
	 * first ListView found among its descendants in child order, or null when there is none.
	 */
	private static ListView list(View view) {
		if (view instanceof ListView)
			return (ListView) view;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			ListView found = list(((ViewGroup) view).getChildAt(i));
			if (found != null)
				return found;
		}
		return null;
	}

	/** Opens the picker on a department and taps its row at the given position. */
	private static Activity tap(QuestionDepartment department, int position) {
		Intent intent = new Intent().putExtra(QuestionDepartmentChooseActivity.KEY_DEPARTMENT, department);
		Activity activity = Robolectric.buildActivity(QuestionDepartmentChooseActivity.class, intent).setup().get();
		ListView listView = list(activity.getWindow().getDecorView());
		// The row view built by the adapter is clicked directly. The result therefore comes from a
		// click handler on the row itself, not from the ListView's item listener.
		listView.getAdapter().getView(position, null, listView).performClick();
		return activity;
	}

	@Test
	public void drillsDownFromTheAssetRootToALeaf() {
		QuestionDepartment root = QuestionDepartmentProvider.sharedInstance().getRoot();
		assertEquals(2, root.getChildren().size());

		// Position 1 is the second root child. It has children, so the picker starts another level
		// for a result instead of returning.
		ShadowActivity top = shadowOf(tap(root, 1));
		Intent next = top.getNextStartedActivityForResult().intent;
		QuestionDepartment cities = (QuestionDepartment) next.getSerializableExtra(QuestionDepartmentChooseActivity.KEY_DEPARTMENT);
		// The started level carries the tapped department, the city-level units.
		assertEquals("市级单位", cities.getName());

		// The first city-level child is opened as the next level, the way the started activity
		// would be.
		QuestionDepartment xian = cities.getChildren().get(0);
		ShadowActivity leafLevel = shadowOf(tap(xian, 1));
		// At a leaf the picker finishes with result code 3 and puts the chosen department in the
		// result intent.
		assertEquals(3, leafLevel.getResultCode());
		QuestionDepartment picked = (QuestionDepartment) leafLevel.getResultIntent()
				.getSerializableExtra(QuestionDepartmentChooseActivity.KEY_DEPARTMENT);
		assertEquals("2_1_2", picked.getId());
		assertEquals("西安市公安局", picked.getName());
		assertFalse(picked.hasChildren());
	}
}
