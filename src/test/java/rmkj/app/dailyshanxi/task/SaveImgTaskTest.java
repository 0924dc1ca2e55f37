/*
 * Starts SaveImgTask on a LocalServer URL that returns five known bytes and waits for its toast.
 * It then checks that exactly one file holding those bytes lies in the directory that
 * CUtils.initPictureFileDir names.
 */
package rmkj.app.dailyshanxi.task;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import rmkj.app.dailyshanxi.util.CUtils;
import rmkj.testing.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class SaveImgTaskTest {
	private LocalServer server;
	private final byte[] image = { 1, 2, 3, 4, 5 };

	@Before
	public void setUp() throws Exception {
		// Every path gets the same image bytes with status 200.
		server = new LocalServer((path, body) -> image);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void savesDownloadedImageInPicturesAndTellsUser() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		SaveImgTask.start(context, server.url() + "/pic.jpg");
		LocalServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

		assertEquals("图片已保存至相册Pictures中", ShadowToast.getTextOfLatestToast());
		File[] saved = new File(CUtils.initPictureFileDir(context)).listFiles();
		// The count of 1 also requires the directory to hold no other file, so anything left there
		// earlier would fail the test.
		assertEquals(1, saved.length);
		assertArrayEquals(image, Files.readAllBytes(saved[0].toPath()));
	}
}
