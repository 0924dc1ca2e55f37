/*
 * Checks that NetworkStatus's shared checker reports connected with Robolectric's default network,
 * and disconnected once the active network info is cleared and the checker is told to update.
 */
package rmkj.app.dailyshanxi.network;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rmkj.app.dailyshanxi.AppApplication;

/** The shared network checker reads the state through the application's context. */
@RunWith(RobolectricTestRunner.class)
public class NetworkStatusTest {

	@Test
	public void checkerFollowsTheActiveNetwork() {
		// Resets the shared checker so the test does not start from one left by another test.
		NetworkStatus.checker = null;
		assertTrue(NetworkStatus.checker().isNetworkConnected());

		ConnectivityManager cm = (ConnectivityManager) AppApplication.getAppContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		// The cleared network is only asserted after updateStatus, so the checker is refreshed
		// explicitly here.
		NetworkStatus.checker().updateStatus();
		assertFalse(NetworkStatus.checker().isNetworkConnected());
	}
}
