/*
 * Tests the HTTP layer against a replacement server started before and stopped after every test.
 * It covers sign-up and the version check at start, the credits request with its reply cache, and
 * the error paths for a refused request and a non-JSON body. It also checks how a configured
 * server address rewrites request URLs. Tests that sign up do so through the splash activity and
 * wait for LocalStorage.verified before making requests.
 */
package com.milalix.locker.common.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.milalix.locker.TestServer;
import com.milalix.locker.clientapp.WelComeAct;
import com.milalix.locker.common.bean.BaseResult;
import com.milalix.locker.common.bean.MyCredits;
import com.milalix.locker.common.util.LocalStorage;
import com.milalix.locker.common.util.PrefsHelper;
import com.milalix.locker.stubserver.ReplacementServer;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {
	private ReplacementServer server;

	@Before
	public void startServer() throws Exception {
		server = TestServer.start();
	}

	@After
	public void stopServer() throws Exception {
		TestServer.stop(server);
	}

	/**
	 * Starts the credits request with the application context and polls until the callback has
	 * delivered a bean. The AtomicReference carries that bean from the callback's thread to the
	 * test thread.
	 */
	private static BaseResult loadCredits() throws Exception {
		final AtomicReference<BaseResult> result = new AtomicReference<BaseResult>();
		new MyCredits().loadMyCredits(RuntimeEnvironment.getApplication(), new LoadCallback() {
			public Object onResult(BaseResult bean) {
				result.set(bean);
				return null;
			}

			public Object onStart() {
				return null;
			}
		});
		TestServer.await(() -> result.get() != null);
		return result.get();
	}

	@Test
	public void theStartSignsUpWithTheServerAndChecksTheVersion() throws Exception {
		Robolectric.buildActivity(WelComeAct.class).setup();
		TestServer.await(() -> LocalStorage.verified);
		String userId = PrefsHelper.getString("userId", "");
		// A fresh sign-up must leave the server's record for the stored user id with 100 credits.
		assertEquals(100, server.user(userId).getInt("credits"));
		assertTrue("the server's version 2 is newer than the app's 1", LocalStorage.resetState);
	}

	@Test
	public void aReplyIsParsedAndCachedAndTheCacheServesWhenTheServerIsDown() throws Exception {
		Robolectric.buildActivity(WelComeAct.class).setup();
		TestServer.await(() -> LocalStorage.verified);
		BaseResult online = loadCredits();
		assertEquals(0, online.getStateId());
		assertEquals("100", ((MyCredits) online).moreJF);

		// With the server stopped, the same request answers from the cached reply: the value is
		// still "100" but the state is -203 rather than 0.
		server.stop();
		BaseResult cached = loadCredits();
		assertEquals(-203, cached.getStateId());
		assertEquals("100", ((MyCredits) cached).moreJF);
	}

	@Test
	public void aRefusedRequestAndBadJsonTakeTheErrorPath() throws Exception {
		// The server rejects this token, so the callback gets a plain result with Result "err"
		// rather than a credits bean.
		PrefsHelper.putString("userId", "1000");
		PrefsHelper.putString("userToken", "wrong");
		BaseResult refused = loadCredits();
		assertFalse(refused instanceof MyCredits);
		assertEquals("err", refused.getResult());

		// A second server on a free local port answers every path with an HTML fragment. Pointing
		// serverAddress at it makes parsing fail, and that also ends in state -203 with Result
		// "err".
		HttpServer junk = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		junk.createContext("/", exchange -> {
			byte[] body = "<html>not json".getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		junk.start();
		RequestUtils.serverAddress = "http://127.0.0.1:" + junk.getAddress().getPort();
		BaseResult bad = loadCredits();
		junk.stop(0);
		assertEquals(-203, bad.getStateId());
		assertEquals("err", bad.getResult());
	}

	@Test
	public void theAddressSettingKeepsPathAndQuery() {
		RequestUtils.serverAddress = "http://127.0.0.1:9";
		assertEquals("http://127.0.0.1:9/?m=Exchange&a=Order",
				RequestUtils.resolveUrl("http://api.lockservice.example:8080/?m=Exchange&a=Order"));
		assertEquals("http://127.0.0.1:9/lockmm_portals/toIndex?userID=5",
				RequestUtils.resolveUrl("http://portal.app.example:8888/lockmm_portals/toIndex?userID=5"));
	}
}
