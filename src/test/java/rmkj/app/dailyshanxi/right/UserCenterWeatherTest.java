/*
 * Builds the user centre and waits for the area text to show the temperature range from the stub
 * server's weather answer. It then plays back the area picker's reply with 北京, which the test
 * expects the weather data not to know, and checks the fallback text and the error toast.
 */
package rmkj.app.dailyshanxi.right;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import rmkj.app.dailyshanxi.R;
import rmkj.testing.LocalServer;
import stubserver.TestServer;

/** The user centre shows the weather of the chosen area, asked through RMWeatherUtil. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterWeatherTest {

	@BeforeClass
	public static void startServer() throws Exception {
		TestServer.start();
	}

	@Test
	public void showsTemperatureOfAreaAndToastsForUnknownCity() throws Exception {
		ActivityController<UserCenterActivity> controller = Robolectric.buildActivity(UserCenterActivity.class).setup();
		final TextView area = (TextView) controller.get().findViewById(R.id.tv_area);
		// The weather is shown asynchronously, so waitFor runs the main looper until the text no
		// longer starts with N/A. The check relies on the text starting with N/A before any answer
		// is shown.
		LocalServer.waitFor(() -> !area.getText().toString().startsWith("N/A"));
		assertEquals("26℃-15℃", area.getText().toString());

		controller.get().findViewById(R.id.btn_area).performClick();
		// receiveResult delivers the picked area through onActivityResult as if the picker screen
		// had returned it, under the extra key EXTRA_Current_Area.
		Intent asked = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
		Intent picked = new Intent().putExtra("EXTRA_Current_Area", "北京");
		shadowOf(controller.get()).receiveResult(asked, Activity.RESULT_OK, picked);
		// The toast is the sign that the failed answer has been handled. Waiting on the text would
		// not do, because the check would also pass on an N/A text that was set earlier.
		LocalServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("N/A ℃", area.getText().toString());
		assertEquals("天气解析出现错误", ShadowToast.getTextOfLatestToast());
	}
}
