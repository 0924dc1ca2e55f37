/*
 * Logs in an email account, opens its profile, taps the phone row and builds the change-phone
 * activity from the intent the profile started. After a new number is committed and a toast
 * appears, the main looper is idled so the change activity finishes, and its result is handed back
 * to the profile by hand, since separately built Robolectric activities do not pass results to
 * each other. The profile must then show the new number.
 */
package rmkj.app.dailyshanxi.right;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import rmkj.app.dailyshanxi.R;
import rmkj.app.dailyshanxi.data.business.UserManager;
import rmkj.app.dailyshanxi.right.usercenter.ChangePhoneNumerActivity;
import rmkj.testing.LocalServer;
import stubserver.TestServer;

/** The profile of a user registered by email. */
@RunWith(RobolectricTestRunner.class)
public class UserActivityTest {

	@Test
	public void changedPhoneNumberShowsInTheProfile() throws Exception {
		TestServer.start();
		// No listener is passed, so the login is awaited by polling isLogin.
		UserManager.sharedInstance().doAccountLogin("reader@example.com", "abcdef", null);
		LocalServer.waitFor(() -> UserManager.sharedInstance().isLogin());
		UserActivity profile = Robolectric.buildActivity(UserActivity.class).setup().get();
		profile.findViewById(R.id.rlPhone).performClick();
		Intent open = shadowOf(profile).getNextStartedActivityForResult().intent;
		ChangePhoneNumerActivity change = Robolectric.buildActivity(ChangePhoneNumerActivity.class, open).setup().get();
		((EditText) change.findViewById(R.id.et_content)).setText("13900000002");
		change.findViewById(R.id.btn_commit).performClick();
		LocalServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		// Runs work posted for up to 300 ms of simulated time, after which the change activity is
		// finishing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertTrue(change.isFinishing());
		shadowOf(profile).receiveResult(open, shadowOf(change).getResultCode(), shadowOf(change).getResultIntent());
		assertEquals("13900000002", ((TextView) profile.findViewById(R.id.tvPhone)).getText().toString());
	}
}
