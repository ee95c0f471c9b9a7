/*
 * Covers work that runs outside the app's screens. The crash handler writes a crash file and then
 * ends the process, and a saved crash file is uploaded on Wi-Fi and then deleted. Deleting a
 * scheduled picture's file removes that picture's schedule row. FloatManager's floating icon docks
 * to a screen edge after a drag, stays single when shown twice, and opens its target on a tap.
 * Only the upload test uses the replacement server; the others work on the Robolectric
 * application's files, window manager and connectivity state.
 */
package com.milalix.locker.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.milalix.locker.TestServer;
import com.milalix.locker.common.ad.AdTimerDatabase;
import com.milalix.locker.common.ad.LockTimerInfo;
import com.milalix.locker.common.image.ImageLoader;
import com.milalix.locker.stubserver.ReplacementServer;
import com.qihoo.psdk.app.QStatActivity;
import com.qihoo.psdk.local.FloatConfig;
import com.qihoo.psdk.util.FloatManager;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {

	@Test
	@SuppressWarnings("removal")
	public void anUncaughtExceptionLeavesACrashFile() {
		Application app = RuntimeEnvironment.getApplication();
		SecurityManager before = System.getSecurityManager();
		// A temporary security manager turns the handler's process exit into a SecurityException
		// so the test survives it. It allows every other permission check so the rest of the run
		// is unaffected, and the previous manager is restored in finally.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}

			@Override
			public void checkPermission(java.security.Permission perm) {
			}
		});
		try {
			CrashHandler.getInstance(app).uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
		} catch (SecurityException expected) {
			// the handler ends the process once the crash is saved
		} finally {
			System.setSecurityManager(before);
		}
		CrashHandler handler = CrashHandler.getInstance(app);
		// Exactly one file in the app's files directory must pass the handler's crash-file filter
		// after one uncaught exception.
		String[] saved = handler.context.getFilesDir().list(new CrashFileFilter(handler));
		assertEquals(1, saved.length);
	}

	@Test
	public void aSavedCrashIsSentOnWifiAndThenRemoved() throws Exception {
		ReplacementServer server = TestServer.start();
		Application app = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Reports an active, connected Wi-Fi network, the condition the upload task checks before
		// sending.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		CrashHandler handler = CrashHandler.getInstance(app);
		// The crash file is written directly under a crash-file name. The task's end is observed
		// through the file disappearing, and one of the server's stored uploads must then hold the
		// same body.
		final File crash = new File(handler.context.getFilesDir(), "1000-crash-1.cr");
		java.nio.file.Files.write(crash.toPath(), "STACK_TRACE=boom".getBytes("UTF-8"));
		new WifiCrashUploadTask(handler).execute();
		TestServer.await(() -> !crash.exists());
		boolean sent = false;
		for (File file : server.uploads().listFiles()) {
			sent |= "STACK_TRACE=boom".equals(new String(java.nio.file.Files.readAllBytes(file.toPath()), "UTF-8"));
		}
		assertTrue(sent);
		TestServer.stop(server);
	}

	@Test
	public void deletingAScheduledPicturesFileRemovesItsRow() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Uses the same directory the image loader picks for the current storage state, so the
		// deleted file is one the loader watches.
		String dir = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ? ImageLoader.externalDir
				: ImageLoader.internalDir;
		LockTimerInfo ad = new LockTimerInfo();
		ad.setAdID(77);
		ad.setAdName("Picture 77");
		ad.setAdDisplayTimeStart("2026-12-15 00:00:00");
		ad.setAdDisplayTimeEnd("2099-12-15 00:00:00");
		// Both image links name ad_77.png, the file whose creation and deletion drive the check
		// below.
		ad.setAdImageLinkHi("http://img.locker.example/images/ad_77.png");
		ad.setAdImageLinkSd("http://img.locker.example/images/ad_77.png");
		ArrayList<LockTimerInfo> ads = new ArrayList<LockTimerInfo>();
		ads.add(ad);
		final AdTimerDatabase schedule = AdTimerDatabase.getInstance(app);
		schedule.saveAdList(ads);
		assertNotNull(schedule.getImageLink(77));
		File picture = new File(dir, "ad_77.png");
		// Creating and then deleting the file triggers the row's removal, which happens
		// asynchronously, so the test polls getImageLink until it returns null.
		picture.createNewFile();
		picture.delete();
		TestServer.await(() -> schedule.getImageLink(77) == null);
	}

	@Test
	public void theFloatingIconShowsDocksAfterADragAndATapOpensItsTarget() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		FloatConfig config = new FloatConfig();
		config.text = "Open";
		config.activity = "com.milalix.locker.clientapp.MainTabHost";
		FloatManager.show(app, config, "payload");
		WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
		final View icon = ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews().get(0);
		final WindowManager.LayoutParams params = (WindowManager.LayoutParams) icon.getLayoutParams();
		int width = app.getResources().getDisplayMetrics().widthPixels;

		// Drags from near the top-left to 40 pixels right of the screen's centre and releases
		// there. Afterwards the icon must settle at an edge: either its right side comes within
		// one pixel of the screen width or its x is at most 0.
		long t = SystemClock.uptimeMillis();
		icon.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		icon.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_MOVE, width / 2 + 40, 300, 0));
		icon.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, width / 2 + 40, 300, 0));
		TestServer.await(() -> params.x + params.width >= app.getResources().getDisplayMetrics().widthPixels - 1 || params.x <= 0);

		// Shown again while it shows: one icon, at the spot it was docked to.
		int dockedX = params.x;
		// Showing the icon again while it is shown must leave one view, still at the x it docked
		// to.
		FloatManager.show(app, config, "payload");
		assertEquals(1, ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews().size());
		final View shown = ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews().get(0);
		assertEquals(dockedX, ((WindowManager.LayoutParams) shown.getLayoutParams()).x);

		// A tap with no movement must start QStatActivity carrying the configured class name in
		// the "activity" extra, and must remove the icon from the window manager.
		t = SystemClock.uptimeMillis();
		shown.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
		shown.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 20, 20, 0));
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(QStatActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("com.milalix.locker.clientapp.MainTabHost", opened.getStringExtra("activity"));
		assertTrue(((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews().isEmpty());
	}
}
