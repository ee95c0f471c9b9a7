package com.milalix.locker.screenlocker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import java.util.Arrays;
import com.milalix.locker.service.CallStatReceiver;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.ViewGroup;
import com.milalix.locker.common.ad.ToolDatabase;
import android.app.Application;
import android.content.ComponentName;
import android.telephony.TelephonyManager;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.milalix.locker.R;
import com.milalix.locker.TestServer;
import com.milalix.locker.common.ad.AdTimerDatabase;
import com.milalix.locker.common.ad.LockTimerInfo;
import com.milalix.locker.common.http.AdFetchTask;
import com.milalix.locker.common.image.ImageLoader;
import com.milalix.locker.common.util.CommonUtils;
import com.milalix.locker.stubserver.ReplacementServer;
import android.widget.ImageView;
import android.widget.TextView;
import com.milalix.locker.clientapp.LockScreenSecurityActivity;
import com.milalix.locker.common.util.DesUtils;
import com.milalix.locker.common.util.PrefsHelper;
import com.milalix.locker.service.MyLockScreenService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {

	@Before
	public void noLockShowsYetAndNoCallIsOn() {
		LockScreenActivity.isShowing = false;
		CallStatReceiver.inCall = false;
	}

	@Test
	public void theOperationRecordsReportTheHomeAndTheDetailCountEachUnderItsOwnType() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		LockTimerInfo scheduled = new LockTimerInfo();
		scheduled.setAdID(9);
		scheduled.setTmHomeCount(3);
		scheduled.setTmDetailCount(1);
		AdTimerDatabase.getInstance(app).saveAdList(new java.util.ArrayList<LockTimerInfo>(Arrays.asList(scheduled)));
		assertHomeAndDetailCounts(AdTimerDatabase.getInstance(app).buildOperationLogs(new org.json.JSONArray()));

		com.milalix.locker.common.ad.LockInfo cached = new com.milalix.locker.common.ad.LockInfo();
		cached.setAdID(9);
		cached.setTmHomeCount(3);
		cached.setTmDetailCount(1);
		com.milalix.locker.common.ad.AdCache.getInstance(app)
				.saveAds(new java.util.ArrayList<com.milalix.locker.common.ad.LockInfo>(Arrays.asList(cached)));
		assertHomeAndDetailCounts(com.milalix.locker.common.ad.AdCache.getInstance(app).buildOperationRecords(new org.json.JSONArray()));
	}

	/** 2001 reports the home count (3) and 2002 the detail count (1). */
	private static void assertHomeAndDetailCounts(org.json.JSONArray records) throws Exception {
		assertEquals(2, records.length());
		for (int i = 0; i < records.length(); i++) {
			org.json.JSONObject record = records.getJSONObject(i);
			assertEquals(record.getInt("operationType") == 2001 ? 3 : 1, record.getInt("operationNumber"));
		}
	}

	@Test
	public void screenOffWithTheServiceRunningShowsTheLockScreen() {
		Application app = RuntimeEnvironment.getApplication();
		Robolectric.buildService(MyLockScreenService.class).create().get();
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(LockScreenActivity.class.getName(), started.getComponent().getClassName());
	}

	@Test
	public void aSlideToTheRightUnlocks() {
		LockScreenActivity lock = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
		View root = lock.rootView.getView();
		long t = SystemClock.uptimeMillis();
		root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 400, 0));
		root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 300, 400, 0));
		root.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 400, 400, 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(lock.isFinishing());
	}

	private static LockScreenActivity slide(float dx) {
		LockScreenActivity lock = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
		View root = lock.rootView.getView();
		long t = SystemClock.uptimeMillis();
		root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 400, 0));
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = lock.getComponentName();
		shadowOf((ActivityManager) lock.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Arrays.asList(task));
		root.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 200 + dx, 400, 0));
		shadowOf(Looper.getMainLooper()).idle();
		return lock;
	}

	private static LockScreenSecurityActivity unlockThroughSecurity(LockScreenActivity lock) {
		Intent asked = shadowOf(lock).getNextStartedActivityForResult().intent;
		assertEquals(LockScreenSecurityActivity.class.getName(), asked.getComponent().getClassName());
		return Robolectric.buildActivity(LockScreenSecurityActivity.class, asked).setup().get();
	}

	@Test
	public void aSetPinIsAskedForAndOnlyTheRightOneUnlocks() {
		PrefsHelper.putInt("current_pwd_type", 1);
		PrefsHelper.putString("current_pwd", DesUtils.encrypt("CHANGE_ME_SECRET", "2580"));
		LockScreenActivity lock = slide(400);
		assertFalse(lock.isFinishing());
		LockScreenSecurityActivity pin = unlockThroughSecurity(lock);
		for (int key : new int[] { R.id.one, R.id.one, R.id.one, R.id.one, R.id.ok }) {
			pin.findViewById(key).performClick();
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(pin.isFinishing());
		pin.findViewById(R.id.delete).performClick();
		for (int key : new int[] { R.id.delete, R.id.delete, R.id.delete, R.id.two, R.id.five, R.id.eight, R.id.zero, R.id.ok }) {
			pin.findViewById(key).performClick();
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(pin.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(pin).getResultCode());
		shadowOf(lock).receiveResult(shadowOf(lock).peekNextStartedActivity(), Activity.RESULT_OK, new Intent());
		assertTrue(lock.isFinishing());
	}

	@Test
	public void aSetPatternIsAskedForAndOnlyTheRightOneUnlocks() {
		NinePointViewSettings.savePassword("14789");
		LockScreenSecurityActivity security = unlockThroughSecurity(slide(400));
		ViewGroup content = (ViewGroup) ((ViewGroup) security.findViewById(android.R.id.content)).getChildAt(0);
		NinePointView points = (NinePointView) content.getChildAt(1);
		points.onDraw(new Canvas(Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888)));
		draw(points, 1, 2, 3);
		assertFalse(security.isFinishing());
		points.resetPoints();
		points.enableTouch();
		draw(points, 1, 4, 7, 8, 9);
		assertTrue(security.isFinishing());
	}

	private static void draw(NinePointView view, int... cells) {
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < cells.length; i++) {
			PointCell cell = view.points[cells[i] - 1];
			int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, cell.getRight(), cell.getBottom(), 0));
		}
		PointCell last = view.points[cells[cells.length - 1] - 1];
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, last.getRight(), last.getBottom(), 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aRingingCallDropsTheLock() {
		Robolectric.buildService(MyLockScreenService.class).create();
		LockScreenActivity lock = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
		Intent ringing = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
				.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING);
		RuntimeEnvironment.getApplication().sendBroadcast(ringing);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(lock.isFinishing());
	}

	@Test
	public void bootStartsTheLockService() {
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(MyLockScreenService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void anAppAddedToTheToolGridStaysAndCanBeDeleted() {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addActivityIfNotPresent(new ComponentName("org.example.camera", "org.example.camera.Main"));
		LockScreenActivity lock = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
		lock.showGrid();
		int builtIn = lock.gridAdapter.getCount();
		Intent chosen = new Intent().putExtra("package_name", "org.example.camera").putExtra("activity_name",
				"org.example.camera.Main");
		lock.onActivityResult(0, Activity.RESULT_OK, chosen);
		assertEquals(builtIn + 1, lock.gridAdapter.getCount());
		assertEquals(1, ToolDatabase.getInstance(lock).queryTools().size());

		lock.gridAdapter.removeItem((ToolItem) lock.gridAdapter.getItem(builtIn - 1));
		assertEquals(builtIn, lock.gridAdapter.getCount());
		assertEquals(0, ToolDatabase.getInstance(lock).queryTools().size());
	}

	@Test
	public void itShowsTheScheduledPictureWithTheTime() throws Exception {
		ReplacementServer server = TestServer.start();
		final AdTimerDatabase schedule = AdTimerDatabase.getInstance(RuntimeEnvironment.getApplication());
		new AdFetchTask().execute();
		TestServer.await(() -> {
			LockTimerInfo now = schedule.getCurrentAd(CommonUtils.getCurrentTime());
			return now != null && ImageLoader.getLocalPath(now.getImageLink()) != null;
		});
		TestServer.stop(server);
		LockScreenActivity lock = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
		LockTimerInfo shown = (LockTimerInfo) lock.currentItem;
		assertEquals(shown.getAdName(), ((TextView) lock.findViewById(R.id.tv_detail_title)).getText().toString());
		assertNotNull(((ImageView) lock.findViewById(R.id.time_minute_1)).getDrawable());
		assertTrue(((TextView) lock.findViewById(R.id.tv_week)).getText().length() > 0);
	}
}
