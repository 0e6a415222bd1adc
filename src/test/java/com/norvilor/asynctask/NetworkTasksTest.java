package com.norvilor.asynctask;

import static com.norvilor.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import com.android.volley.VolleyError;
import com.norvilor.helper.URCallBackObject;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/** PostWithVolley and HttpGetJsonAsycTask against a small local HTTP server. */
@RunWith(RobolectricTestRunner.class)
public class NetworkTasksTest {

	private HttpServer server;
	private final AtomicReference<String> received = new AtomicReference<>();
	private String base;

	@Before
	public void startServer() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/api/form", ex -> {
			received.set(ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("Content-Type") + " "
					+ new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			reply(ex, 200, "{\"status\":\"ok\"}");
		});
		server.createContext("/api/match/1", ex -> reply(ex, 200, "{\"id\":\"1\",\"team1_name\":\"Leinster\"}"));
		server.createContext("/", ex -> reply(ex, 404, "not found"));
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private static void reply(com.sun.net.httpserver.HttpExchange ex, int code, String body) throws java.io.IOException {
		byte[] b = body.getBytes(StandardCharsets.UTF_8);
		ex.sendResponseHeaders(code, b.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(b);
		}
	}

	private static class Listener implements VolleyPostResponseListener {
		final AtomicReference<String> reply = new AtomicReference<>();
		final AtomicReference<VolleyError> error = new AtomicReference<>();

		@Override
		public void requestCompleted(String response) {
			reply.set(response);
		}

		@Override
		public void requestEndedWithError(VolleyError e) {
			error.set(e);
		}
	}

	@Test
	public void sendPostSendsTheFormAndHandsTheReplyToTheListener() throws Exception {
		Map<String, String> params = new HashMap<>();
		params.put("token", "abc");
		params.put("comment", "Great try");
		Listener listener = new Listener();
		new PostWithVolley().SendPost(RuntimeEnvironment.getApplication(), base + "/api/form", params, listener);
		waitFor(() -> listener.reply.get() != null || listener.error.get() != null);

		assertEquals("{\"status\":\"ok\"}", listener.reply.get());
		String sent = received.get();
		assertTrue(sent, sent.startsWith("POST application/x-www-form-urlencoded"));
		assertTrue(sent, sent.contains("token=abc"));
		assertTrue(sent, sent.contains("comment=Great+try"));
	}

	@Test
	public void aFailedPostGoesToRequestEndedWithError() throws Exception {
		Listener listener = new Listener();
		new PostWithVolley().SendPost(RuntimeEnvironment.getApplication(), base + "/api/missing", new HashMap<>(), listener);
		waitFor(() -> listener.reply.get() != null || listener.error.get() != null);

		assertNull(listener.reply.get());
		assertEquals(404, listener.error.get().networkResponse.statusCode);
	}

	private static class JsonCallback implements URCallBackObject {
		final AtomicBoolean called = new AtomicBoolean();
		final AtomicReference<JSONObject> json = new AtomicReference<>();

		@Override
		public void callbackJSONOject(JSONObject obj) {
			json.set(obj);
			called.set(true);
		}

		@Override
		public void callbackJsonArray(JSONArray results) {
		}

		@Override
		public void callbackPostResult(JSONObject response) {
		}
	}

	@Test
	public void httpGetJsonTaskHandsTheParsedReplyToItsCallback() throws Exception {
		JsonCallback callback = new JsonCallback();
		new HttpGetJsonAsycTask("match", callback).getJsonOjectWithUrl(base + "/api/match/1");
		waitFor(callback.called::get);

		assertNotNull(callback.json.get());
		assertEquals("Leinster", callback.json.get().getString("team1_name"));
	}

	@Test
	public void httpGetJsonTaskHandsNullToItsCallbackWhenTheDownloadFails() throws Exception {
		JsonCallback callback = new JsonCallback();
		new HttpGetJsonAsycTask("match", callback).getJsonOjectWithUrl(base + "/api/match/2");
		waitFor(callback.called::get);

		assertNull(callback.json.get());
	}
}
