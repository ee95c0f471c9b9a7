/*
 * Robolectric tests for the settings screens, each run against a local ReplacementServer with a
 * freshly signed-up user. Toggles are checked through PrefsHelper reads whose default is the
 * opposite of the expected value, so a key that was never written fails the check. Server-side
 * effects are read from the server object, with TestServer.await covering background requests:
 * state reports, feedback opinions, subscription codes and the offered version. The camera, crop,
 * download and installer steps are played out through Robolectric shadows and a stub content
 * provider.
 */
package com.milalix.locker.clientapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.milalix.locker.R;
import com.milalix.locker.TestServer;
import com.milalix.locker.common.bean.ImgItem;
import com.milalix.locker.common.util.LocalStorage;
import com.milalix.locker.common.util.PrefsHelper;
import com.milalix.locker.service.MyLockScreenService;
import com.milalix.locker.stubserver.ReplacementServer;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	private ReplacementServer server;
	private String userId;

	@Before
	public void signedUp() throws Exception {
		server = TestServer.start();
		userId = TestServer.signUp();
	}

	@After
	public void stopServer() throws Exception {
		TestServer.stop(server);
	}

	@Test
	public void eachToggleStoresItsPrefAndTheLockServiceFollowsTheLockSwitch() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		MoreFragment settings = Robolectric.buildActivity(MoreFragment.class).setup().get();
		// Turning the locker off stores false and must not stop any service.
		settings.findViewById(R.id.enable_locker).performClick();
		assertFalse(PrefsHelper.getBoolean("is_launch_lockscreen", true));
		assertEquals(null, shadowOf(app).getNextStoppedService());

		// Turning it back on stores true and starts MyLockScreenService. The server gets two state
		// reports in order, off and then on.
		settings.findViewById(R.id.enable_locker).performClick();
		assertTrue(PrefsHelper.getBoolean("is_launch_lockscreen", false));
		TestServer.await(() -> {
			Intent started = shadowOf(app).peekNextStartedService();
			return started != null && MyLockScreenService.class.getName().equals(started.getComponent().getClassName());
		});
		TestServer.await(() -> server.reports.size() == 2);
		assertFalse(server.reports.get(0).getBoolean("state"));
		assertTrue(server.reports.get(1).getBoolean("state"));

		// Each of these rows flips its own pref away from its default: push over 3G becomes false
		// and automatic mode becomes true.
		settings.findViewById(R.id.ll_refresh_method).performClick();
		assertFalse(PrefsHelper.getBoolean("push_in_3g", true));
		settings.findViewById(R.id.ll_getimg_method).performClick();
		assertTrue(PrefsHelper.getBoolean("is_aouto_mode", false));

		MoreFragmentPersonalSetting personal = Robolectric.buildActivity(MoreFragmentPersonalSetting.class).setup().get();
		// Unlock sound and notification hiding are both stored as false after one click each.
		personal.findViewById(R.id.lay_unlock_sound).performClick();
		assertFalse(PrefsHelper.getBoolean("is_sound_on", true));
		personal.findViewById(R.id.lay_hide_notification).performClick();
		assertFalse(PrefsHelper.getBoolean("is_notify_hide", true));
	}

	/**
	 * Drains the application's queue of started activities and counts the intents typed as APK
	 * packages. Each call therefore sees only the activities started since the previous call,
	 * which is why the update test expects 1, then 0, then 1.
	 */
	private static int installersStarted() {
		int count = 0;
		for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;) {
			count += "application/vnd.android.package-archive".equals(next.getType()) ? 1 : 0;
		}
		return count;
	}

	/** The device's media scanner, which turns a camera intent's file into a scanned one. */
	public static final class MediaScanner extends android.content.ContentProvider {
		/**
		 * Returns the given path as a file Uri under EXTRA_STREAM, so the caller gets a Uri for
		 * the file it named; the other provider methods return empty results.
		 */
		@Override
		public android.os.Bundle call(String method, String path, android.os.Bundle extras) {
			android.os.Bundle out = new android.os.Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, android.net.Uri.fromFile(new File(path)));
			return out;
		}

		public boolean onCreate() { return true; }
		public android.database.Cursor query(android.net.Uri u, String[] p, String s, String[] a, String o) { return null; }
		public String getType(android.net.Uri uri) { return null; }
		public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) { return null; }
		public int delete(android.net.Uri uri, String s, String[] a) { return 0; }
		public int update(android.net.Uri uri, android.content.ContentValues v, String s, String[] a) { return 0; }
	}

	@Test
	public void theCameraIsOfferedForTheLockPaperAndItsPictureIsCroppedIntoIt() throws Exception {
		// The stub provider is registered under the media authority before the lock paper screen
		// starts.
		Robolectric.setupContentProvider(MediaScanner.class, "media");
		MoreFragmentSetLockPaper paper = Robolectric.buildActivity(MoreFragmentSetLockPaper.class).setup().get();
		paper.findViewById(R.id.bt_change).performClick();
		// In the picture source dialog, the cancel button is the one that leads to the camera, as
		// the next assertion checks.
		org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel).performClick();
		Intent camera = shadowOf(paper).getNextStartedActivityForResult().intent;
		assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// No camera runs under Robolectric, so the test writes a picture to the output file the
		// intent named and then delivers RESULT_OK. The crop step is handled the same way, and at
		// the end the saved paper path must point to an existing file.
		writePicture(camera);
		shadowOf(paper).receiveResult(camera, android.app.Activity.RESULT_OK, new Intent());
		Intent crop = shadowOf(paper).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		writePicture(crop);
		shadowOf(paper).receiveResult(crop, android.app.Activity.RESULT_OK, new Intent());
		assertTrue(new File(PrefsHelper.getString("default_paper_url", "")).isFile());
	}

	private static void writePicture(Intent into) throws Exception {
		// Takes the path from the intent's EXTRA_OUTPUT Uri and creates the parent folders first,
		// since the target folder may not exist yet.
		File file = new File(((android.net.Uri) into.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT)).getPath());
		file.getParentFile().mkdirs();
		try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
			// Writes a 9 by 16 ARGB bitmap as PNG; the quality of 100 is ignored because PNG is
			// lossless.
			android.graphics.Bitmap.createBitmap(9, 16, android.graphics.Bitmap.Config.ARGB_8888)
					.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	@Test
	public void aboutShowsTheShippedContacts() {
		MoreFragmentAboutUs about = Robolectric.buildActivity(MoreFragmentAboutUs.class).setup().get();
		// Each contact view must show exactly these strings.
		assertEquals("service@locker.example", ((TextView) about.findViewById(R.id.about_emailV)).getText().toString());
		assertEquals("locker_wechat", ((TextView) about.findViewById(R.id.about_WXV)).getText().toString());
		assertEquals("locker_blog", ((TextView) about.findViewById(R.id.about_SinaWBV)).getText().toString());
	}

	@Test
	public void feedbackReachesTheServerAndAnEmptyCommentIsRefused() throws Exception {
		MoreFragmentFeedback feedback = Robolectric.buildActivity(MoreFragmentFeedback.class).setup().get();
		((EditText) feedback.findViewById(R.id.et_feedback_email)).setText("me@example.org");
		// With only an email and an empty comment, commit sends nothing: after the main looper
		// runs, the server still has no opinions.
		feedback.findViewById(R.id.bt_feedback_commit).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(server.opinions.isEmpty());

		((EditText) feedback.findViewById(R.id.et_feedback_comment)).setText("More pictures, please");
		// With a comment filled in, exactly one opinion reaches the server, carrying the same
		// text.
		feedback.findViewById(R.id.bt_feedback_commit).performClick();
		TestServer.await(() -> server.opinions.size() == 1);
		assertEquals("More pictures, please", server.opinions.get(0).getString("opinion"));

		// An unsent comment: the back key asks first and the screen stays open.
		((EditText) feedback.findViewById(R.id.et_feedback_comment)).setText("And more colours");
		feedback.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		feedback.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(feedback.isFinishing());
	}

	@Test
	public void aSavedPushSubscriptionIsReadBack() throws Exception {
		MoreFragmentSetPushContent push = Robolectric.buildActivity(MoreFragmentSetPushContent.class).setup().get();
		ImgItem wallpapers = new ImgItem();
		wallpapers.imgCode = "101";
		wallpapers.isChecked = true;
		// Selecting the item with code 101 and then leaving through back saves the subscription to
		// the server's user record.
		push.applySelection(wallpapers);
		push.back();
		TestServer.await(() -> "101".equals(server.user(userId).getString("subscribeCode")));

		// A new screen must load the saved code from the server, so its selected ids come back as
		// exactly 101.
		final MoreFragmentSetPushContent again = Robolectric.buildActivity(MoreFragmentSetPushContent.class).setup().get();
		TestServer.await(() -> again.collectSelectedIds().equals("101"));
	}

	@Test
	public void theUpdateIsOfferedDownloadedWithProgressAndAbsentWhenCurrent() throws Exception {
		// Creates the lock service and flips the locker switch once before the update screen
		// opens. The screen shows its update layout while the server's version is newer.
		Robolectric.buildService(MyLockScreenService.class).create();
		Robolectric.buildActivity(MoreFragment.class).setup().get().findViewById(R.id.enable_locker).performClick();
		final MoreFragmentUpdata update = Robolectric.buildActivity(MoreFragmentUpdata.class).setup().get();
		assertEquals(View.VISIBLE, update.findViewById(R.id.lay_uplayout).getVisibility());
		// Update now hands the download to a service intent. The test replays that intent into a
		// fresh MyLockScreenService and waits for the 4096-byte file.
		update.findViewById(R.id.ll_updatanow).performClick();
		Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals("com.milalix.locker.download", download.getAction());
		Robolectric.buildService(MyLockScreenService.class, download).create().startCommand(0, 1);
		final File apk = new File(LocalStorage.getStorageDir(), download.getStringExtra("download_file_name"));
		TestServer.await(() -> apk.length() == 4096);
		// Moving the main looper on by one second lets the finished download start exactly one
		// installer.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		assertEquals(1, installersStarted());

		MoreFragmentUpdata reopened = Robolectric.buildActivity(MoreFragmentUpdata.class).setup().get();
		// Reopening the screen starts no installer by itself; only a click on update now starts
		// one.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, installersStarted());
		reopened.findViewById(R.id.ll_updatanow).performClick();
		assertEquals(1, installersStarted());

		// With the server's latest version code set to 1 and the local storage state reset, the
		// screen reports that no update is needed and hides the update layout.
		server.latestVersionCode = 1;
		LocalStorage.resetState();
		final MoreFragmentUpdata current = Robolectric.buildActivity(MoreFragmentUpdata.class).setup().get();
		TestServer.await(() -> ((TextView) current.findViewById(R.id.tv_noneed)).getText().toString().contains("最新版本"));
		assertEquals(View.GONE, current.findViewById(R.id.lay_uplayout).getVisibility());
	}
}
