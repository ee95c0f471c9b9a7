/*
 * Started service that downloads the APK named by the "downloadUrl" extra on a DownloadThread,
 * saves it under external storage and hands it to the package installer. The download loop posts
 * ProgressMessages through sendMessage to DownloadHandler, which updates notifications and
 * broadcasts progress on the main thread. Both sides share this instance's fields: downloadUrl,
 * the notification map, apkFile and isNeutral, which NeutralButtonReceiver sets to stop further
 * updates.
 */
package com.milalix.locker.common.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;

import com.milalix.locker.common.http.RequestUtils;
import com.milalix.locker.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class DownloadService extends Service {
	String downloadUrl;
	NotificationManager notificationManager;
	Map notifications;
	/**
	 * DownloadStarter increments this before each download and uses it as that download's
	 * notification id.
	 */
	int startCount;
	/**
	 * While this is true, sendMessage posts nothing, cancels the notification and deletes the
	 * file; onStartCommand sets it back to false.
	 */
	boolean isNeutral;
	File apkFile;
	private Handler handler;
	BroadcastReceiver notifyReceiver;
	private ProgressMessage pendingMessage;

	public DownloadService() {
		downloadUrl = "";
		notifications = new HashMap();
		startCount = 0;
		isNeutral = false;
		apkFile = null;
		notifyReceiver = new NeutralButtonReceiver(this);
		handler = new DownloadHandler(this);

	}

	/**
	 * The what codes are -1 for an error, 1 for progress with j in percent, and 2 for completion
	 * with the file uri; DownloadHandler switches on them.
	 */
	private void sendMessage(int i, int j, String s, Notification notification, int k, Uri uri) {
		Message message = new Message();
		message.what = i;
		message.arg1 = 0;
		pendingMessage = new ProgressMessage(this);
		pendingMessage.count = j;
		pendingMessage.url = s;
		pendingMessage.notificationId = k;
		pendingMessage.notification = notification;
		pendingMessage.uri = uri;
		message.obj = pendingMessage;
		if (!isNeutral)
			handler.sendMessage(message);
		else {
			notificationManager.cancel(k);
			if (apkFile.exists()) {
				apkFile.delete();
			}
		}
	}

	/**
	 * A service has no task of its own, so FLAG_ACTIVITY_NEW_TASK is needed to start the installer
	 * activity from it.
	 */
	public final void installApk(Uri uri) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		startActivity(intent);
	}

	/**
	 * Builds an ongoing notification whose tap opens NotificationActivity, then streams the URL
	 * into a file in 1024-byte chunks and reports progress as it goes.
	 */
	public final void downloadApk(String s, int i) {
		Intent intent = new Intent(getApplicationContext(), NotificationActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		PendingIntent pendingintent = PendingIntent.getActivity(getApplicationContext(), 0, intent, 1000);
		Notification notification = new Notification(R.drawable.app_icon, "", 100L);
		notification.flags = notification.flags | Notification.FLAG_ONGOING_EVENT;
		RemoteViews remoteviews = new RemoteViews(getPackageName(), R.layout.notification_version);
		remoteviews.setTextViewText(R.id.n_title, "姝ｅ湪涓嬭浇");
		remoteviews.setProgressBar(R.id.n_progress, 100, 0, false);
		notification.contentView = remoteviews;
		notification.contentIntent = pendingintent;
		double d = 0.0D;
		HttpClient httpclient = new DefaultHttpClient();
		HttpGet httpget = new HttpGet(RequestUtils.resolveUrl(s));
		try {
			HttpResponse httpresponse = httpclient.execute(httpget);
			HttpEntity httpentity = httpresponse.getEntity();
			double d1 = (double) httpentity.getContentLength();
			InputStream inputstream = httpentity.getContent();
			FileOutputStream fileoutputstream = null;
			if (inputstream != null) {
				String s2 = (new StringBuilder(String.valueOf(Environment.getExternalStorageDirectory()))).append("/LockScreamFiles").toString();
				File file = new File(s2);
				if (!file.exists()) {
					file.mkdirs();
				}
				// DownloadStarter passes downloadUrl itself, so apkFile is assigned here before
				// the output stream opens.
				if (s.equals(downloadUrl)) {
					apkFile = new File(file, "telecom_mdesk.apk");
				}
				fileoutputstream = new FileOutputStream(apkFile);
				byte abyte0[] = new byte[1024];
				int j = 0;
				float f = 0.0F;
				while ((j = inputstream.read(abyte0)) != -1) {
					fileoutputstream.write(abyte0, 0, j);
					f += j;
					double f1 = f / d1;
					// report progress roughly every 10%
					if (f1 >= d) {
						sendMessage(1, (int) ((f * 100F) / d1), s, notification, i, null);
						// The threshold rises by 0.1 per report, not per tenth crossed. For a
						// 5000-byte file, the first chunk gives 0.2 ≥ 0 and reports 20, then d is
						// 0.1; the next chunk gives 0.41 and reports 40, and so on.
						d = d + 0.10000000000000001D;
					}
				}
			}
			Uri uri = Uri.fromFile(apkFile);
			(new StringBuilder("\u6d93\u5b2d\u6d47\u7039\u5c7e\u579a\u951b\u5c7c\u7d36\u95ab\u6393\u6783\u6d60\u6735\u7d85\u7f03\u750erl  ")).append(uri).toString();
			sendMessage(2, 0, s, notification, 0, uri);
			fileoutputstream.flush();
			if (fileoutputstream != null) {
				fileoutputstream.close();
			}
		} catch (Exception exception) {
			// Any failure in the request or the write ends in one error message instead of a
			// completion message.
			sendMessage(-1, 0, s, notification, 0, null);
		}
	}

	public IBinder onBind(Intent intent) {
		return null;
	}

	public void onCreate() {
		super.onCreate();
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	}

	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * downloadUrl must be set before the thread starts, because DownloadStarter reads it from the
	 * service. START_REDELIVER_INTENT asks the system to restart the service with the same intent
	 * if the service is killed, which starts the download again.
	 */
	public int onStartCommand(Intent intent, int i, int j) {
		super.onStartCommand(intent, i, j);
		System.out.println((new StringBuilder("Get intent:")).append(intent).toString());
		downloadUrl = intent.getStringExtra("downloadUrl");
		(new DownloadThread(this, new DownloadStarter(this))).start();
		isNeutral = false;
		return START_REDELIVER_INTENT;
	}

	public boolean stopService(Intent intent) {
		return super.stopService(intent);
	}

}
