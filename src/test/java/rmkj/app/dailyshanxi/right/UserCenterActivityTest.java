/*
 * Checks that pressing btn_service_3 in the user centre starts ConvenientPlaneActivity, then
 * builds that activity from the very intent it was sent and checks the URL its webview loaded.
 * Robolectric only records a started activity and does not launch it, so the second screen has to
 * be built by hand.
 */
package rmkj.app.dailyshanxi.right;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import rmkj.app.dailyshanxi.R;
import rmkj.app.dailyshanxi.right.bianmin.ConvenientPlaneActivity;
import stubserver.TestServer;

/** The convenience buttons open their pages in the one web screen. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterActivityTest {

	/**
	 * Starts the shared stub server once per JVM and points the rmkj.server property at it before
	 * any activity is built.
	 */
	@BeforeClass
	public static void startServer() throws Exception {
		TestServer.start();
	}

	@Test
	public void violationButtonOpensItsPageInTheWebScreen() {
		Activity center = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
		center.findViewById(R.id.btn_service_3).performClick();
		Intent intent = shadowOf(center).getNextStartedActivity();
		assertEquals(ConvenientPlaneActivity.class.getName(), intent.getComponent().getClassName());

		Activity page = Robolectric.buildActivity(ConvenientPlaneActivity.class, intent).setup().get();
		assertEquals("http://sn.122.gov.cn/views/inquiry.html",
				shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
	}
}
