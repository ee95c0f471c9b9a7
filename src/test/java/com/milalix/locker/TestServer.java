/*
 * Shared test setup: start resets LocalStorage and swaps in a fresh ReplacementServer, signUp
 * creates a user through the splash, await drives the main looper until a condition holds, and
 * stop waits for AsyncTask work before shutting the server down.
 */
package com.milalix.locker;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import com.milalix.locker.clientapp.WelComeAct;
import com.milalix.locker.common.http.RequestUtils;
import com.milalix.locker.common.util.PrefsHelper;
import org.robolectric.Robolectric;
import com.milalix.locker.common.util.LocalStorage;
import com.milalix.locker.stubserver.ReplacementServer;

import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

/** Starts the replacement server for a test, points the app at it, and waits for background work. */
public final class TestServer {

	public static ReplacementServer start() throws Exception {
		LocalStorage.resetState();
		LocalStorage.resetState = false;
		ReplacementServer server = new ReplacementServer(0, Files.createTempDirectory("uploads").toFile());
		RequestUtils.serverAddress = server.address();
		return server;
	}

	/**
	 * Stops the server once the app's background tasks have ended and their results have run, so
	 * that no late result lands in the next test.
	 */
	public static void stop(ReplacementServer server) throws Exception {
		ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		// Gives up waiting after 15 seconds and stops the server anyway.
		long end = System.currentTimeMillis() + 15000;
		int quiet = 0;
		while (quiet < 3 && System.currentTimeMillis() < end) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			// Three quiet checks in a row are needed; a busy check resets the count to 0, so work
			// started by a posted result is still waited for.
			quiet = tasks.getActiveCount() == 0 && tasks.getQueue().isEmpty() ? quiet + 1 : 0;
		}
		server.stop();
	}

	/** Starts the app's splash, which signs up with the server, and returns the new user's id. */
	public static String signUp() throws Exception {
		Robolectric.buildActivity(WelComeAct.class).setup();
		await(() -> LocalStorage.verified);
		return PrefsHelper.getString("userId", "");
	}

	/** Runs the main looper until the condition holds (background tasks post their results to it). */
	public static void await(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		// The condition is checked before each idle, so one that already holds returns at once.
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				// 15 seconds without the condition fails the test.
				throw new AssertionError("timed out");
			}
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
