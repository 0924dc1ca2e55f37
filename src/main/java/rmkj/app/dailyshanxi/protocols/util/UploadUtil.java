/*
 * Blocks the calling thread on a latch with a count of one until the response callback or the
 * finish callback fires, then returns the text the response callback stored. The one-slot array
 * carries the answer out of the anonymous listener.
 */
package rmkj.app.dailyshanxi.protocols.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;

import com.alderel.utils.FileUtils;

import library.HttpSyncListener;
import library.XHttpUtils;
import library.http.http.RequestParams;
import library.http.http.ResponseStream;

/**
 * 文件上传: 由 XHttpUtils.uploadSyncFile 以 multipart 方式上传, 等到结束后返回服务器的回答.
 * 要在后台线程调用: 请求失败时结束的通知 (onFinished) 在主线程上.
 */
public class UploadUtil {

	/**
	 * @return 服务器回答的正文 (UTF-8), 上传失败时为 null.
	 */
	public static String uploadFile(File file, String requestUrl) {
		final String[] answer = new String[1];
		final CountDownLatch done = new CountDownLatch(1);
		XHttpUtils.getInstance().uploadSyncFile(requestUrl, new RequestParams(), file, new HttpSyncListener() {

			@Override
			public boolean onResponse(ResponseStream stream) {
				try {
					answer[0] = read(stream);
				} catch (IOException e) {
					e.printStackTrace();
				}
				// Whichever callback counts down first releases the wait; a second countDown at
				// zero does nothing.
				done.countDown();
				return answer[0] != null;
			}

			@Override
			public void onFinished(Boolean isSuccess) {
				done.countDown();
			}
		});
		try {
			done.await();
		} catch (InterruptedException e) {
			// Restores the interrupt flag and returns whatever answer holds, which may be null.
			Thread.currentThread().interrupt();
		}
		return answer[0];
	}

	/** ResponseStream 只能写入文件: 经临时文件读出正文. */
	private static String read(ResponseStream stream) throws IOException {
		File saved = File.createTempFile("upload", ".txt");
		try {
			stream.readFile(saved.getPath());
			return FileUtils.readString(new FileInputStream(saved));
		} finally {
			// The temporary file is removed whether or not reading succeeded.
			saved.delete();
		}
	}
}
