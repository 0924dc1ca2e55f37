/*
 * Opens the city picker with 西安 as the current city and waits until the district list from the
 * stub server has filled five rows. It then taps the second row and checks the CityEntity that the
 * activity set as its result.
 */
package rmkj.app.dailyshanxi.right.weather;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import rmkj.app.dailyshanxi.R;
import rmkj.app.dailyshanxi.data.model.CityEntity;
import rmkj.testing.LocalServer;
import stubserver.TestServer;

/** The city list comes from getDistrictList and a tapped city is handed back to the caller. */
@RunWith(RobolectricTestRunner.class)
public class SelectCityActivityTest {

	@BeforeClass
	public static void startServer() throws Exception {
		TestServer.start();
	}

	@Test
	public void tappedCityIsReturned() throws Exception {
		Intent intent = new Intent().putExtra(SelectCityActivity.EXTRA_Current_City, "西安");
		Activity activity = Robolectric.buildActivity(SelectCityActivity.class, intent).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.listView);
		// The list fills asynchronously. The test expects the stub data to return five districts.
		LocalServer.waitFor(() -> list.getAdapter().getCount() == 5);

		// The row view from getView is clicked directly. The row's own click listener sets the
		// result, so no ListView item click is involved and the row need not be on screen.
		list.getAdapter().getView(1, null, list).performClick();
		ShadowActivity shadow = shadowOf(activity);
		assertEquals(Activity.RESULT_OK, shadow.getResultCode());
		// The result uses the same extra key as the input, but it carries a CityEntity instead of
		// a String.
		CityEntity city = (CityEntity) shadow.getResultIntent().getSerializableExtra(SelectCityActivity.EXTRA_Current_City);
		assertEquals("610400", city.id);
		assertEquals("咸阳", city.name);
	}
}
