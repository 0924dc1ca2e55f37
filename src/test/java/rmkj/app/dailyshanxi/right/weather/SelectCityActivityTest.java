package rmkj.app.dailyshanxi.right.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import rmkj.app.dailyshanxi.R;
import rmkj.app.dailyshanxi.data.model.CityEntity;
import rmkj.testing.LocalServer;
import stubserver.TestServer;
import zsx.lib.base.widget.Lib_Dialog_LoadingDialog;

/** The city list comes from getDistrictList (LoadData); a loading dialog shows until it arrives. */
@RunWith(RobolectricTestRunner.class)
public class SelectCityActivityTest {

	@BeforeClass
	public static void startServer() throws Exception {
		TestServer.start();
	}

	@Test
	public void showsDistrictsAndClosesLoadingDialog() throws Exception {
		SelectCityActivity activity = Robolectric.buildActivity(SelectCityActivity.class).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.listView);
		LocalServer.waitFor(() -> list.getAdapter().getCount() > 0);

		assertEquals(5, list.getAdapter().getCount());
		assertEquals("西安", ((CityEntity) list.getAdapter().getItem(0)).name);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof Lib_Dialog_LoadingDialog);
		assertFalse(dialog.isShowing());
	}
}
