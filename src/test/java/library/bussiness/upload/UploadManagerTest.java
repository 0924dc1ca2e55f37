/*
 * Uploads a small temp file through UploadManager to a LocalServer, then checks both the multipart
 * request and the upload record that UploadManager stores. A second UploadManager built with a
 * null URL reads the stored records back: finished uploads are left out, and failed ones keep
 * their state, retry count and path. The callback writes outcome, and upload blocks until it does.
 */
package library.bussiness.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;

import library.http.HttpException;
import library.http.http.HttpHandler;
import library.http.http.ResponseInfo;
import library.http.http.callback.RequestCallBack;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rmkj.testing.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class UploadManagerTest {
	private LocalServer server;
	private Context context = RuntimeEnvironment.getApplication();
	private File file;
	/**
	 * outcome is written by the request callback and polled by LocalServer.waitFor.
	 */
	private volatile String outcome;

	@Before
	public void setUp() throws Exception {
		// The handler ignores path and body and always answers the same JSON; server.status
		// decides the HTTP status.
		server = new LocalServer((path, body) -> "{\"result\":\"0\"}".getBytes("UTF-8"));
		file = File.createTempFile("photo", ".jpg");
		FileOutputStream out = new FileOutputStream(file);
		out.write("JPEGDATA".getBytes("UTF-8"));
		out.close();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private void upload(UploadManager manager) throws Exception {
		// The retry count passed here, 1, is what getMaxRetry reads back after a failure.
		manager.addNewUpload(file, "7", 1, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				outcome = responseInfo.result;
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				outcome = "failed: " + msg;
			}
		});
		// upload returns only after one of the two callbacks has set outcome.
		LocalServer.waitFor(() -> outcome != null);
	}

	@Test
	public void uploadsFileAsMultipartAndStoresItFinished() throws Exception {
		UploadManager manager = new UploadManager(context, server.url() + "/upload");
		upload(manager);

		assertEquals("{\"result\":\"0\"}", outcome);
		assertTrue(server.lastContentType.startsWith("multipart/form-data; boundary="));
		String body = new String(server.lastBody, "UTF-8");
		// The file goes out in a part named file1, and its filename is the temp file's own name.
		assertTrue(body, body.contains("name=\"file1\"; filename=\"" + file.getName() + "\"\r\n"));
		// The file bytes sit between the blank line that ends the part headers and the next
		// boundary.
		assertTrue(body, body.contains("\r\n\r\nJPEGDATA\r\n--"));
		assertTrue(manager.isUploadFinished(file.getAbsolutePath()));
		// finished uploads are not loaded again
		assertEquals(0, new UploadManager(context, null).getUploadInfoListCount());
	}

	@Test
	public void failedUploadIsStoredForRetry() throws Exception {
		// A 500 status makes onFailure run with the message "Http status Code:500".
		server.status = 500;
		upload(new UploadManager(context, server.url() + "/upload"));

		assertEquals("failed: Http status Code:500", outcome);
		// With a null URL the new manager is used only to read back the stored upload records.
		UploadManager reloaded = new UploadManager(context, null);
		assertEquals(1, reloaded.getUploadInfoListCount());
		assertEquals(HttpHandler.State.FAILURE, reloaded.getUploadInfo(0).getState());
		assertEquals(1, reloaded.getUploadInfo(0).getMaxRetry());
		assertEquals(file.getAbsolutePath(), reloaded.getUploadInfo(0).getFilePath());
	}
}
