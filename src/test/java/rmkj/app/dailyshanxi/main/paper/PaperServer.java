package rmkj.app.dailyshanxi.main.paper;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;

import rmkj.app.dailyshanxi.protocols.ProtocolConstant;
import stubserver.TestServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

/**
 * The e-paper server of a test: answers "path?query" with the bytes put for it, else 404; rmkj.server points at it
 * until stop. The shared stub server is started first, so that ProtocolConstant keeps its address.
 */
class PaperServer {
	final Map<String, byte[]> answers = new HashMap<String, byte[]>();
	private final HttpServer server;
	private final String shared;

	PaperServer() throws Exception {
		shared = TestServer.start();
		ProtocolConstant.getProtocolURL();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] body = answers.get(exchange.getRequestURI().toString());
			exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
			if (body != null) {
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
			exchange.close();
		});
		server.start();
		System.setProperty("rmkj.server", "http://127.0.0.1:" + server.getAddress().getPort());
	}

	void put(String pathAndQuery, String xml) throws Exception {
		answers.put(pathAndQuery, xml.getBytes("UTF-8"));
	}

	/** The first broadcast with that action, waited for up to 10 s. */
	static Intent broadcast(String action) throws InterruptedException {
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
		server.stop(0);
	}
}
