/*
 * Checks how a protocol task turns the server's answer into success or failure, first against the
 * shared stub server and then against a local server that withholds answers. An empty feedback
 * content is refused with the server's message, and a request that gets no usable answer is sent
 * once more before the task fails.
 */
package rmkj.app.dailyshanxi.protocols.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rmkj.app.dailyshanxi.protocols.FeedbackProtocol;
import rmkj.testing.LocalServer;
import rmkj.testing.TaskOutcome;
import stubserver.TestServer;

/** A protocol task posts the envelope, parses the answer and reports on the main thread. */
@RunWith(RobolectricTestRunner.class)
public class ProtocolTaskTest {

	@BeforeClass
	public static void startServer() throws Exception {
		TestServer.start();
	}

	private static String run(FeedbackTask task, String content) throws Exception {
		task.setContent(content);
		return TaskOutcome.of(task);
	}

	@Test
	public void resultDecidesSuccessAndTheMessageShown() throws Exception {
		assertEquals("success", run(new FeedbackTask(), "意见"));

		FeedbackTask task = new FeedbackTask();
		assertEquals("failed", run(task, ""));
		assertTrue(task.hasError());
		assertEquals("请输入反馈内容", task.getMessage());
	}

	/**
	 * Overrides url so the task posts to the given local server instead of the configured address.
	 */
	private static FeedbackTask taskPostingTo(final LocalServer server) {
		FeedbackTask task = new FeedbackTask();
		task.setProtocol(new FeedbackProtocol() {
			@Override
			public String url() {
				return server.url() + "/index.php?g=api&m=v2";
			}
		});
		return task;
	}

	@Test
	public void noAnswerIsRetriedOnceThenFails() throws Exception {
		final AtomicInteger requests = new AtomicInteger();
		final LocalServer server = new LocalServer(null);
		// Counts every request; the count decides which one gets status 200.
		server.answer = (path, body) -> {
			// Only the second request is answered; the others get status 500.
			server.status = requests.incrementAndGet() == 2 ? 200 : 500;
			return "{\"method\":\"feedback\",\"result\":\"0\",\"message\":\"OK\",\"data\":null}".getBytes("UTF-8");
		};
		try {
			// The first request gets 500 and the retry gets 200, so the task succeeds after 2
			// requests.
			assertEquals("success", run(taskPostingTo(server), "意见"));
			assertEquals(2, requests.get());

			FeedbackTask task = taskPostingTo(server);
			assertEquals("failed", run(task, "意见"));
			// Requests 3 and 4 both get 500, so after one retry the task fails and reports an
			// unusable answer.
			assertEquals(4, requests.get());
			assertEquals("非法协议返回内容", task.getMessage());
		} finally {
			server.stop();
		}
	}
}
