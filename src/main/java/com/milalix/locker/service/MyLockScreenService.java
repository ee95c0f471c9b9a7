/*
 * A sticky background service that owns the screen-off receiver which starts LockScreenActivity,
 * with two static handles, isRunning and getInstance(), through which other code sees whether it
 * runs. onCreate registers the receiver and starts the ad and traffic tasks once per service life;
 * onStartCommand dispatches download, cancel and clear-history requests; onDestroy undoes the
 * registration and the keyguard change.
 */
package com.milalix.locker.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.milalix.locker.common.ad.AdCache;
import com.milalix.locker.common.download.DownloadNotifier;
import com.milalix.locker.common.http.AdFetchTask;
import com.milalix.locker.common.http.TrafficReportTask;
import com.milalix.locker.common.util.PrefsHelper;
import com.milalix.locker.screenlocker.KeyguardHelper;
import com.milalix.locker.screenlocker.LockScreenActivity;

/**
 * The lock service: while it runs, each screen-off shows LockScreenActivity, unless the lock is
 * turned off in settings, a call is on or the lock screen already shows. It also runs the app
 * update download (actions com.milalix.locker.download / .cancelDownload), fetches the lock
 * screen's ad schedule and reports the traffic count kept at the last shutdown.
 */
public class MyLockScreenService extends Service {
	public static final String ACTION_DOWNLOAD = "com.milalix.locker.download";
	public static final String ACTION_CANCEL_DOWNLOAD = "com.milalix.locker.cancelDownload";

	public static boolean isRunning = false;
	private static MyLockScreenService instance;

	/** The running update download, or null. */
	public DownloadNotifier downloadNotifier;

	private final BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The lock setting defaults to on, so a device with nothing saved still locks.
			if (PrefsHelper.getBoolean("is_launch_lockscreen", true) && !CallStatReceiver.inCall
					&& !LockScreenActivity.isShowing) {
				// The keyguard is suppressed before the activity starts and restored only in
				// onDestroy.
				KeyguardHelper.getInstance(context).suppressLock();
				Intent lock = new Intent(context, LockScreenActivity.class);
				// Needed because the start comes from a receiver's context, not an activity.
				lock.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(lock);
			}
		}
	};

	public static MyLockScreenService getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		isRunning = true;
		registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
		new AdFetchTask().execute();
		new TrafficReportTask().execute((Object[]) new Long[] { PrefsHelper.getLong("trafficCount") });
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent is what a START_STICKY service gets when the system restarts it, so
		// nothing is done then.
		if (intent != null) {
			if (ACTION_DOWNLOAD.equals(intent.getAction())) {
				// Only the latest download is kept here, so a cancel request reaches that one.
				downloadNotifier = new DownloadNotifier(this, intent.getStringExtra("download_file_name"),
						intent.getStringExtra("download_url"));
				downloadNotifier.startDownload();
			} else if (ACTION_CANCEL_DOWNLOAD.equals(intent.getAction())) {
				if (downloadNotifier != null) {
					downloadNotifier.cancel();
				}
			} else if (intent.getBooleanExtra("clear_history", false)) {
				AdCache cache = AdCache.getInstance(this);
				cache.clearHistory();
				cache.prefetchImages();
			}
		}
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		// Unregistering first stops another screen-off from showing the lock after the keyguard is
		// back.
		unregisterReceiver(screenOffReceiver);
		KeyguardHelper.getInstance(this).restoreKeyguard();
		isRunning = false;
		instance = null;
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
