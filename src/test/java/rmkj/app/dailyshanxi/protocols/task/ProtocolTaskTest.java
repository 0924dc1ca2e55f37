package rmkj.app.dailyshanxi.protocols.task;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.alderel.task.Task;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A protocol task posts the envelope, parses the answer and reports on the main thread. */
@RunWith(RobolectricTestRunner.class)
public class ProtocolTaskTest {
	private static HttpServer server;
	private static final LinkedList<String> answers = new LinkedList<String>();
	private static final List<String> received = new ArrayList<String>();

	@BeforeClass
	public static void startServer() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			InputStream in = exchange.getRequestBody();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;)
				body.write(buf, 0, n);
			String answer;
			synchronized (answers) {
				received.add(body.toString("UTF-8"));
				answer = answers.isEmpty() ? null : answers.removeFirst();
			}
			byte[] out = (answer != null ? answer : "").getBytes("UTF-8");
			exchange.sendResponseHeaders(answer != null ? 200 : 500, out.length);
			OutputStream os = exchange.getResponseBody();
			os.write(out);
			os.close();
		});
		server.start();
		// Read once, when ProtocolConstant is loaded.
		System.setProperty("rmkj.server", "http://127.0.0.1:" + server.getAddress().getPort());
	}

	@AfterClass
	public static void stopServer() {
		server.stop(0);
	}

	@Before
	public void clear() {
		answers.clear();
		received.clear();
	}

	/** Runs the task and waits until a listener has been told the outcome. */
	private static String run(FeedbackTask task) throws Exception {
		final String[] outcome = new String[1];
		task.setContent("意见");
		task.addOnPostResultListener(new Task.onPostResultListener() {
			@Override
			public void onSuccess() {
				outcome[0] = "success";
			}

			@Override
			public void onFailed() {
				outcome[0] = "failed";
			}
		});
		task.execute();
		for (long end = System.currentTimeMillis() + 10000; outcome[0] == null
				&& System.currentTimeMillis() < end;) {
			shadowOf(getMainLooper()).idle();
			Thread.sleep(10);
		}
		return outcome[0];
	}

	@Test
	public void successEnvelopeReportsSuccess() throws Exception {
		answers.add("{\"method\":\"feedback\",\"result\":\"0\",\"message\":\"OK\",\"data\":null}");
		FeedbackTask task = new FeedbackTask();

		assertEquals("success", run(task));
		JSONObject sent = new JSONObject(received.get(0));
		assertEquals("1", sent.getString("client"));
		assertEquals("feedback", sent.getString("method"));
		assertEquals("意见", sent.getJSONObject("parameters").getString("content"));
	}

	@Test
	public void errorResultFailsWithTheServerMessage() throws Exception {
		answers.add("{\"method\":\"feedback\",\"result\":\"2\",\"message\":\"内容不能为空\"}");
		FeedbackTask task = new FeedbackTask();

		assertEquals("failed", run(task));
		assertTrue(task.hasError());
		assertEquals("内容不能为空", task.getMessage());
	}

	@Test
	public void noAnswerIsRetriedOnceThenFails() throws Exception {
		answers.add(null);
		answers.add("{\"method\":\"feedback\",\"result\":\"0\",\"message\":\"OK\",\"data\":null}");
		assertEquals("success", run(new FeedbackTask()));
		assertEquals(2, received.size());

		received.clear();
		FeedbackTask task = new FeedbackTask();
		assertEquals("failed", run(task));
		assertEquals(2, received.size());
		assertEquals("非法协议返回内容", task.getMessage());
	}
}
