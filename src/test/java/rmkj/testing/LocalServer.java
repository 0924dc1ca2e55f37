/*
 * Wraps the JDK's com.sun.net.httpserver server on a free port of 127.0.0.1. Its one handler for /
 * reads the whole request body and records the path with its query, the Content-Type and the body
 * in volatile fields. It then asks the Answer for the reply bytes and sends them with the current
 * status. waitFor is the polling loop the tests use to wait for work that ends on other threads.
 */
package rmkj.testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.Callable;

/**
 * An HTTP server on 127.0.0.1 for tests: answers every request with the status and body of
 * {@link #answer} and keeps the last request.
 */
public class LocalServer {
	public interface Answer {
		/** Returns the body to send; set {@link #status} for another status than 200. */
		byte[] answer(String pathAndQuery, byte[] body) throws Exception;
	}

	private final HttpServer server;
	/**
	 * Volatile, because the server's handler thread reads these fields while a test may set them.
	 */
	public volatile Answer answer;
	public volatile int status = 200;
	public volatile String lastPath;
	public volatile String lastContentType;
	public volatile byte[] lastBody;

	public LocalServer(Answer answer) throws Exception {
		this.answer = answer;
		// Port 0 lets the system choose a free port, and url() reads which one it chose. A backlog
		// of 0 means the system default.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			try {
				InputStream in = exchange.getRequestBody();
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				// Reads until read returns -1 at the end of the stream.
				for (int n; (n = in.read(buf)) > 0;)
					body.write(buf, 0, n);
				lastPath = exchange.getRequestURI().toString();
				lastContentType = exchange.getRequestHeaders().getFirst("Content-Type");
				lastBody = body.toByteArray();
				// Any exception from the Answer, including the one caused by a null return, is
				// caught below and answered with 500 and no body.
				byte[] out = this.answer.answer(lastPath, lastBody);
				// The body length is announced up front. An empty array gives length 0, which
				// HttpServer sends as chunked with an empty body.
				exchange.sendResponseHeaders(status, out.length);
				OutputStream os = exchange.getResponseBody();
				os.write(out);
				os.close();
			} catch (Exception e) {
				exchange.sendResponseHeaders(500, -1);
				exchange.close();
			}
		});
		server.start();
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** Runs the main looper until the condition holds (background threads answer meanwhile). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// If the condition still fails after 10 seconds, waitFor throws AssertionError.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			// The condition is checked before the first wait. Each round then sleeps 10 ms to let
			// other threads progress and runs the main looper, so that results they posted reach
			// the UI.
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
