/*
 * Gives a test its own local HTTP server for e-paper requests and points the app's "rmkj.server"
 * system property at it. The constructor first starts the shared stub server and keeps its
 * address, then installs a handler that looks up each request by its exact "path?query" in a map
 * that tests fill through put. broadcast polls the broadcasts the application has sent for one
 * with a given action. Call stop when done, or later code would keep reading this server's
 * address.
 */
package rmkj.app.dailyshanxi.main.paper;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import rmkj.testing.LocalServer;
import stubserver.TestServer;

import java.util.HashMap;
import java.util.Map;

/**
 * The e-paper server of a test: answers "path?query" with the bytes put for it, else 404; rmkj.server points at it
 * until stop, then the shared stub server's address again.
 */
class PaperServer {
	/**
	 * Looked up when each request arrives, so entries put after construction still apply; an
	 * unknown key is answered with 404 and an empty body.
	 */
	final Map<String, byte[]> answers = new HashMap<String, byte[]>();
	private final LocalServer server;
	private final String shared;

	PaperServer() throws Exception {
		// Kept only so that stop can hand rmkj.server back to the shared server.
		shared = TestServer.start();
		server = new LocalServer(null);
		server.answer = (pathAndQuery, request) -> {
			byte[] body = answers.get(pathAndQuery);
			server.status = body == null ? 404 : 200;
			return body == null ? new byte[0] : body;
		};
		System.setProperty("rmkj.server", server.url());
	}

	void put(String pathAndQuery, String xml) throws Exception {
		// A second put for the same key replaces the first.
		answers.put(pathAndQuery, xml.getBytes("UTF-8"));
	}

	/** The first broadcast with that action, waited for up to 10 s. */
	static Intent broadcast(String action) throws InterruptedException {
		// 200 rounds with 50 ms sleeps give the 10 s bound, and the first match in recorded order
		// is returned.
		for (int i = 0; i < 200; i++) {
			// a copy: the services send broadcasts from their own threads meanwhile
			for (Intent intent : new java.util.ArrayList<Intent>(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())) {
				if (action.equals(intent.getAction())) {
					return intent;
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no broadcast " + action);
	}

	void stop() {
		System.setProperty("rmkj.server", shared);
		server.stop();
	}
}
