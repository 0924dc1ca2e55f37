package zsx.lib.base.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rmkj.testing.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class Lib_DownloadServiceTest {
	private LocalServer server;
	private final byte[] apk = new byte[50000];
	private final List<String> events = new ArrayList<String>();
	private final Context context = RuntimeEnvironment.getApplication();
	private File saveFile;

	@Before
	public void setUp() throws Exception {
		apk[49999] = 7;
		server = new LocalServer((path, body) -> apk);
		saveFile = new File(context.getCacheDir(), "uploads/pkg.apk");
		context.registerReceiver(new Lib_DownloadReceiver(new Lib_DownloadReceiver.OnDownloadListener() {
			public void onDownloadStart(String key, Lib_DownloadBean data) {
				events.add("start " + key);
			}

			public void onDownloadLoad(String key, Lib_DownloadBean data, int progress) {
				events.add("load " + progress);
			}

			public void onDownloadComplete(String key, Lib_DownloadBean data) {
				events.add("complete " + data.getSavePath());
			}

			public void onDownloadError(String key, String message, Lib_DownloadBean data) {
				events.add("error " + key);
			}
		}), new IntentFilter("DownloadBookReceiver"));
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private void download() throws Exception {
		Intent intent = new Intent(context, Lib_DownloadService.class);
		intent.putExtra("download_data", new Lib_DownloadBean("pkg", server.url() + "/pkg.apk", saveFile.getPath()));
		Robolectric.buildService(Lib_DownloadService.class, intent).create().startCommand(0, 1);
		assertTrue(Lib_DownloadService._isDownloading("pkg"));
		LocalServer.waitFor(() -> !Lib_DownloadService._isDownloading("pkg") && events.size() > 1);
	}

	@Test
	public void downloadsToSavePathAndBroadcastsProgress() throws Exception {
		download();
		assertEquals("start pkg", events.get(0));
		assertTrue(events.contains("load 100"));
		assertEquals("complete " + saveFile.getPath(), events.get(events.size() - 1));
		assertArrayEquals(apk, Files.readAllBytes(saveFile.toPath()));
	}

	@Test
	public void failedDownloadIsReportedAndLeavesNoFile() throws Exception {
		server.status = 404;
		download();
		assertEquals("error pkg", events.get(events.size() - 1));
		assertFalse(saveFile.exists());
	}
}
