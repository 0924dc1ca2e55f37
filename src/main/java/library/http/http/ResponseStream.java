/*
 * Holds a response body stream until readFile copies it to a file in 8192-byte chunks.
 */
package library.http.http;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 同步请求的响应体。
 */
public class ResponseStream {
	private final InputStream in;

	public ResponseStream(InputStream in) {
		this.in = in;
	}

	/**
	 * 把响应体写入文件, 读完后关闭流。
	 */
	public void readFile(String savePath) throws IOException {
		OutputStream out = new FileOutputStream(savePath);
		try {
			byte[] buf = new byte[8192];
			// Stops at end of stream, when read returns -1. Both streams are closed even if a
			// write fails.
			for (int n; (n = in.read(buf)) > 0;)
				out.write(buf, 0, n);
		} finally {
			out.close();
			in.close();
		}
	}
}
