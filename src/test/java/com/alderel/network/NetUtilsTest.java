/*
 * Tests NetUtils.Post against an HTTP server that runs inside the test and listens on a loopback
 * port. startServer builds a fresh server before every test. Its handler stores each request body
 * in received and replies with whatever answer holds at that moment, so a test can change answer
 * before it posts.
 */
package com.alderel.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.HashMap;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetUtilsTest {
	private HttpServer server;
	private String url;
	private String received;
	private String answer = "{\"result\":\"0\"}";

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system choose a free port, and a backlog of 0 asks for the default; url
		// is therefore built from the port that was actually bound.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			InputStream in = exchange.getRequestBody();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// The body is read until read returns -1 at end of stream, so requests larger than the
			// 4096-byte buffer still arrive whole.
			for (int n; (n = in.read(buf)) > 0;)
				body.write(buf, 0, n);
			received = body.toString("UTF-8");
			// Only the path /missing is answered with 404; every other path, including /index.php,
			// gets 200 with the same body.
			int status = exchange.getRequestURI().getPath().equals("/missing") ? 404 : 200;
			byte[] out = answer.getBytes("UTF-8");
			// The length passed is the exact byte count of the reply, so the client receives a
			// fixed-length body and not a chunked one.
			exchange.sendResponseHeaders(status, out.length);
			OutputStream os = exchange.getResponseBody();
			os.write(out);
			os.close();
		});
		server.start();
		url = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	@Test
	public void postsNestedMapAsJsonAndReturnsAnswer() throws Exception {
		HashMap<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("page", 2);
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("method", "getHomeNewsList");
		map.put("parameters", parameters);

		// Post returns the reply body as a string, and received holds what it sent; parsing that
		// as JSON shows the inner map went out as a nested object with page kept as a number.
		assertEquals(answer, NetUtils.Post(map, url + "/index.php"));
		JSONObject sent = new JSONObject(received);
		assertEquals("getHomeNewsList", sent.getString("method"));
		assertEquals(2, sent.getJSONObject("parameters").getInt("page"));
	}

	@Test
	public void errorStatusGivesNull() {
		assertNull(NetUtils.Post(new HashMap<String, Object>(), url + "/missing"));
	}

	@Test
	public void largeAnswerIsSavedAndReadBackFromDisk() throws Exception {
		StringBuilder big = new StringBuilder();
		// The loop stops only once the text is longer than INPUTBUFFSIZE; with a limit of 25, for
		// example, it appends three times and reaches 30 characters.
		while (big.length() <= NetUtils.INPUTBUFFSIZE)
			big.append("0123456789");
		// answer is an instance field read by the handler lambda, and JUnit makes a new instance
		// for each test, so only this test sends the large body.
		answer = big.toString();
		File file = File.createTempFile("answer", ".json");

		// The three-argument Post also gets a file path, and both its return value and the file's
		// contents must equal the whole answer.
		assertEquals(answer, NetUtils.Post(new HashMap<String, Object>(), url, file.getPath()));
		assertEquals(answer, new String(Files.readAllBytes(file.toPath()), "UTF-8"));
	}
}
