/*
 * Builds a multipart/form-data body from named files under a random boundary. getContentLength
 * computes the exact size from the same head and tail bytes that writeTo later writes. writeTo
 * adds every byte it writes to the CallBackInfo position and calls doCallBack after each file
 * chunk.
 */
package library.http.http.client.multipart;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * multipart/form-data 请求体, 每个文件一段。
 */
public class MultipartEntity {

	/**
	 * 写出进度: totalLength 为请求体总字节数, pos 为已写出的字节数; 每写出一块调用 doCallBack。
	 */
	public static abstract class CallBackInfo {
		public long totalLength;
		public long pos;

		public abstract void doCallBack();
	}

	/**
	 * The boundary is four dashes followed by the UUID's 32 hex digits, giving 36 characters, and
	 * it is new for each entity.
	 */
	private final String boundary = "----" + UUID.randomUUID().toString().replace("-", "");
	private final List<String> names = new ArrayList<String>();
	private final List<File> files = new ArrayList<File>();

	public void addPart(String name, File file) {
		names.add(name);
		files.add(file);
	}

	public String getContentType() {
		return "multipart/form-data; boundary=" + boundary;
	}

	private byte[] head(int i) throws IOException {
		return ("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + names.get(i) + "\"; filename=\""
				+ files.get(i).getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8");
	}

	private byte[] tail() throws IOException {
		return ("--" + boundary + "--\r\n").getBytes("UTF-8");
	}

	public long getContentLength() throws IOException {
		long length = tail().length;
		for (int i = 0; i < files.size(); i++)
			length += head(i).length + files.get(i).length() + 2;
		return length;
	}

	public void writeTo(OutputStream out, CallBackInfo info) throws IOException {
		// pos is only ever added to and never reset, so each call needs a fresh CallBackInfo that
		// starts at 0.
		info.totalLength = getContentLength();
		byte[] buf = new byte[8192];
		for (int i = 0; i < files.size(); i++) {
			write(out, head(i), info);
			InputStream in = new FileInputStream(files.get(i));
			try {
				for (int n; (n = in.read(buf)) > 0;) {
					out.write(buf, 0, n);
					info.pos += n;
					info.doCallBack();
				}
			} finally {
				in.close();
			}
			write(out, "\r\n".getBytes("UTF-8"), info);
		}
		write(out, tail(), info);
	}

	private static void write(OutputStream out, byte[] bytes, CallBackInfo info) throws IOException {
		out.write(bytes);
		info.pos += bytes.length;
	}
}
