/*
 * Uploads a temporary file through UploadFileTask to the shared stub server, then fetches the
 * address in the answer and checks that the same bytes come back.
 */
package rmkj.app.dailyshanxi.protocols.task;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rmkj.testing.TaskOutcome;
import stubserver.TestServer;

/** A photo goes up as multipart and the answer gives the address it can be fetched from. */
@RunWith(RobolectricTestRunner.class)
public class UploadFileTaskTest {

	@BeforeClass
	public static void startServer() throws Exception {
		TestServer.start();
	}

	@Test
	public void uploadedFileComesBackFromTheGivenUrl() throws Exception {
		// High bytes, a zero, and line feed and carriage return bytes make any text conversion or
		// line-ending change show up in the comparison.
		byte[] photo = { (byte) 0xff, (byte) 0xd8, 1, 2, 3, 0, 10, 13 };
		File file = File.createTempFile("photo", ".jpg");
		Files.write(file.toPath(), photo);
		UploadFileTask task = new UploadFileTask();
		task.setUploadFile(file);
		assertEquals("success", TaskOutcome.of(task));

		InputStream in = new URL(task.getUploadResult().getUrl()).openStream();
		ByteArrayOutputStream back = new ByteArrayOutputStream();
		// Reads byte by byte until read returns -1 at the end of the stream.
		for (int b; (b = in.read()) >= 0;)
			back.write(b);
		in.close();
		assertArrayEquals(photo, back.toByteArray());
	}
}
