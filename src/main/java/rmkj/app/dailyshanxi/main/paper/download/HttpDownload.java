/*
 * Performs blocking GET requests on addresses built by ProtocolConstant.serverURL and returns
 * either the body as text or a decoded bitmap. Every failure is printed and turned into null, so
 * callers must check for null and must stay off the Android main thread.
 */
package rmkj.app.dailyshanxi.main.paper.download;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import com.alderel.utils.FileUtils;

import rmkj.app.dailyshanxi.protocols.ProtocolConstant;

/**
 * 电子报的 HTTP GET: 取 XML 文本或图片。地址经 ProtocolConstant.serverURL, 失败时返回 null。
 */
public class HttpDownload {

	/**
	 * GET url with the given Accept header; the body as UTF-8 text, or null when the request
	 * fails (an error status included).
	 */
	public static String getHttpString(String url, String accept) {
		try {
			HttpURLConnection conn = open(url);
			// The header has to be set before getInputStream, because that call sends the request.
			conn.setRequestProperty("Accept", accept);
			return FileUtils.readString(conn.getInputStream());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * GET url and decode the body as an image; null when the request fails or the body is no
	 * image.
	 */
	public static Bitmap getHttpBitmap(String url) {
		try {
			InputStream in = open(url).getInputStream();
			// decodeStream gives null rather than throwing when the bytes are not an image.
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static HttpURLConnection open(String url) throws Exception {
		return (HttpURLConnection) new URL(ProtocolConstant.serverURL(url)).openConnection();
	}
}
