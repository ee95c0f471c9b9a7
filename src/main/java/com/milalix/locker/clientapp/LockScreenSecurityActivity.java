/*
 * Shows a full-screen PIN or pattern unlock screen above the system keyguard and reports the
 * outcome to the caller through the activity result. onCreate picks the view from the stored
 * password type, registers receivers for the unlock broadcast, screen-off and data refresh, then
 * sets the static isShowing flag, which onDestroy clears. cancelUnlock and unlock are the exit
 * paths: both return the launching intent as the result and finish, and unlock may first open the
 * dialer or messaging app. While shown, Back is swallowed and the task is pulled back to the front
 * if the recents screen takes focus.
 */
package com.milalix.locker.clientapp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.milalix.locker.common.util.PrefsHelper;
import com.milalix.locker.screenlocker.LockScreenView;
import com.milalix.locker.screenlocker.OverlayView;
import com.milalix.locker.screenlocker.RootViewDigit;
import com.milalix.locker.screenlocker.RootViewPattern;

import java.util.List;

public class LockScreenSecurityActivity extends Activity {

	private BroadcastReceiver unlockReceiver;
	private BroadcastReceiver refreshReceiver;
	private int lockType;
	LockScreenView rootView;
	/**
	 * Static, so it can be read without an instance: true from the end of a successful onCreate
	 * until onDestroy.
	 */
	public static boolean isShowing = false;
	/**
	 * If set, it is notified in unlock before the result is set and the activity finishes.
	 */
	OverlayView lockCallback = null;

	private LockScreenSecurityActivity self = this;

	/**
	 * Returns the launching intent with RESULT_CANCELED, so the caller gets its own extras back.
	 */
	static void cancelUnlock(LockScreenSecurityActivity activity) {
		activity.setResult(RESULT_CANCELED, activity.getIntent());
		activity.finish();
	}

	/**
	 * Action 2 opens the dialer and 3 opens messaging; any other value just unlocks. A failed
	 * launch is only logged and never blocks the unlock.
	 */
	static void unlock(LockScreenSecurityActivity activity, int action) {
		// Open the dialer or the messaging app after unlocking, depending on the action
		Intent intent = null;
		switch (action) {
		case 2:
			intent = new Intent(Intent.ACTION_DIAL);
			break;
		case 3:
			intent = new Intent(Intent.ACTION_MAIN);
			// Selecting by this MIME type lets the system resolve the default SMS/MMS app.
			intent.setType("vnd.android-dir/mms-sms");
			break;
		default:
			break;
		}
		if (intent != null) {
			try {
				activity.startActivity(intent);
			} catch (Exception e) {
				Log.d("LockScreenSecurityActivity", "" + e.getMessage());
			}
		}
		if (activity.lockCallback != null)
			activity.lockCallback.onUnlock();
		Log.d("LockScreenSecurityActivity", "setResult");
		activity.setResult(RESULT_OK, activity.getIntent());
		activity.finish();
	}

	static void refreshData(LockScreenSecurityActivity activity) {
		LockScreenView view = activity.rootView;
	}

	@Override
	public void onAttachedToWindow() {
		// The window type is changed before super.onAttachedToWindow, so it is already in place as
		// the window attaches.
		getWindow().setType(WindowManager.LayoutParams.TYPE_KEYGUARD);
		super.onAttachedToWindow();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 隐藏标题栏
		// SHOW_WHEN_LOCKED lets this screen appear over the keyguard, and DISMISS_KEYGUARD removes
		// the non-secure keyguard behind it.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

		// 1 means digits and 2 means pattern; 0 or any other value finishes at once, before
		// receivers are registered, which is why onDestroy null-checks them.
		lockType = PrefsHelper.getInt("current_pwd_type", 0);
		if (lockType == 1) {
			rootView = new RootViewDigit(this);
		} else if (lockType == 2) {
			rootView = new RootViewPattern(this);
		} else {
			finish();
			return;
		}
		View contentView = rootView.getView();
		setContentView(contentView);

		// 注册receiver
		unlockReceiver = new ScreenUnlockReceiver(this);
		IntentFilter filter = new IntentFilter();
		// The unlock broadcast and screen-off are both routed to the same receiver.
		filter.addAction("com.milalix.locker.SECURITY_UNLOCK_ACTION");
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		registerReceiver(unlockReceiver, filter);

		refreshReceiver = new RefreshReceiver(this);
		IntentFilter refreshFilter = new IntentFilter();
		refreshFilter.addAction("com.milalix.locker.REFRESH_DATA_ACTION");
		registerReceiver(refreshReceiver, refreshFilter);

		isShowing = true;
	}

	@Override
	protected void onDestroy() {
		isShowing = false;
		if (unlockReceiver != null)
			unregisterReceiver(unlockReceiver);
		if (rootView != null)
			rootView.refresh();
		if (refreshReceiver != null)
			unregisterReceiver(refreshReceiver);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			Log.d("LockScreenSecurityActivity", "onKeyDown ---> KEYCODE_BACK");

			// Consuming Back keeps it from closing the lock screen.
			return true;
		case KeyEvent.KEYCODE_HOME:
			Log.d("LockScreenSecurityActivity", "onKeyDown ---> KEYCODE_HOME");

			// Home is only logged and then passed to the default handling.
			break;
		}
		return super.onKeyDown(keyCode, msg);
	}

	@Override
	protected void onPause() {
		rootView.hide();

		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

		rootView.show();
	}

	@Override
	protected void onStart() {
		super.onStart();

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@SuppressLint("NewApi")
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		Log.d("LockScreenSecurityActivity", "Focus changed !");
		if (!hasFocus) {
			Log.d("LockScreenSecurityActivity", "Lost focus !");
			ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
			// Only the top task is needed: if the recents screen now holds focus, this task is
			// moved back in front of it. A failure there is logged and the screen stays as is.
			List<?> runningTaskInfos = activityManager.getRunningTasks(1);
			ComponentName compName = ((ActivityManager.RunningTaskInfo) runningTaskInfos.get(0)).topActivity;
			String pkgName = compName.getPackageName();
			String className = compName.getClassName();
			if (TextUtils.equals(pkgName, "com.android.systemui") && TextUtils.equals(className, "com.android.systemui.recent.RecentsActivity")) {
				Log.d("LockScreenSecurityActivity", "moveTaskToFront!");
				try {
					activityManager.moveTaskToFront(getTaskId(), 0);
				} catch (Exception e) {
					Log.e("LockScreenSecurityActivity", "moveTaskToFront Exception");

					e.printStackTrace();
				}
			}
			Log.d("", "pkg:" + pkgName);
			Log.d("", "cls:" + className);
		}
	}

}
