/*
 * Drives AppDetailActivity's install button against a LocalServer that serves a fake apk. The
 * click only starts Lib_DownloadService, and Robolectric merely records that start, so the test
 * builds and runs the service itself. Each test then checks what the activity did once the
 * download ended: it opened the installer on the saved file, or it toasted a failure, or, when the
 * package manager already knows the package, it launched the app and downloaded nothing.
 */
package rmkj.app.dailyshanxi.right.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import rmkj.app.dailyshanxi.R;
import rmkj.app.dailyshanxi.data.model.AppEntity;
import rmkj.app.dailyshanxi.filesystem.FileSystem;
import rmkj.testing.LocalServer;
import zsx.lib.base.download.Lib_DownloadService;

/** Installing an app downloads its apk through Lib_DownloadService, then opens the installer. */
@RunWith(RobolectricTestRunner.class)
public class AppDetailActivityTest {
	private static final String PACKAGE = "com.example.game";
	private LocalServer server;
	/**
	 * Because apk[49999] is set to 7, the final byte comparison also fails when the saved file has
	 * the right length but its last byte was never written.
	 */
	private final byte[] apk = new byte[50000];
	private AppDetailActivity activity;

	@Before
	public void setUp() throws Exception {
		apk[49999] = 7;
		// Every request, whatever its path, gets these bytes with the current server.status. A
		// test therefore sets status before install() to make the download fail.
		server = new LocalServer((path, body) -> apk);
		FileSystem.getInstance().init(RuntimeEnvironment.getApplication()); // as the splash screen does
		// The entity carries packageID PACKAGE, which is later used to ask _isDownloading and the
		// package manager about the app, and a downloadURL on the local server.
		JSONObject json = new JSONObject().put("packageID", PACKAGE).put("icon", "").put("name", "游戏")
				.put("description", "").put("information", "").put("category", "").put("version", "1.0")
				.put("adaptInfo", "").put("captures", new JSONArray()).put("downloadURL", server.url() + "/game.apk");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppDetailActivity.class)
				.putExtra("Serializable", new AppEntity(json));
		activity = Robolectric.buildActivity(AppDetailActivity.class, intent).setup().get();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Presses the button and runs the service that it starts until the download ends. */
	private void install() throws Exception {
		activity.findViewById(R.id.btn_commit).performClick();
		Intent service = shadowOf(activity).getNextStartedService();
		// Robolectric does not run started services, so the service is created here from the
		// recorded intent. startCommand(0, 1) passes flags 0 and start id 1 to onStartCommand.
		Robolectric.buildService(Lib_DownloadService.class, service).create().startCommand(0, 1);
		LocalServer.waitFor(() -> !Lib_DownloadService._isDownloading(PACKAGE));
		// A last idle runs the main-thread messages posted as the download ended. Without it, the
		// installer intent or the failure toast might not exist yet.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void downloadedApkIsOpenedInInstaller() throws Exception {
		install();
		Intent installer = shadowOf(activity).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", installer.getType());
		// The installer's data URI is a path to the saved apk, and that file must hold exactly the
		// bytes the server sent.
		assertArrayEquals(apk, Files.readAllBytes(new File(installer.getData().getPath()).toPath()));
		assertEquals("安装", ((TextView) activity.findViewById(R.id.btn_commit)).getText().toString());
	}

	@Test
	public void failedDownloadIsToldAndButtonOffersInstallAgain() throws Exception {
		// With 404 the server still sends the apk bytes, but under a failure status.
		server.status = 404;
		install();
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
		assertEquals("安装", ((TextView) activity.findViewById(R.id.btn_commit)).getText().toString());
	}

	@Test
	public void installedAppIsStartedAndNotDownloadedAgain() throws Exception {
		// Gives PACKAGE a MAIN/LAUNCHER activity in the shadow package manager.
		ComponentName game = new ComponentName(PACKAGE, PACKAGE + ".Main");
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(activity.getPackageManager()).addActivityIfNotPresent(game);
		shadowOf(activity.getPackageManager()).addIntentFilterForActivity(game, launcher);
		// A new activity is built from the same intent, because the first one set its button
		// before the package was registered.
		activity = Robolectric.buildActivity(AppDetailActivity.class, activity.getIntent()).setup().get();
		assertEquals("启动", ((TextView) activity.findViewById(R.id.btn_commit)).getText().toString());
		activity.findViewById(R.id.btn_commit).performClick();
		assertEquals(game, shadowOf(activity).getNextStartedActivity().getComponent());
		// No service was started, so no download took place.
		assertNull(shadowOf(activity).getNextStartedService());
	}
}
