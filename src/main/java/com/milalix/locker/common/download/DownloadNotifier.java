/*
 * Drives a single download: it starts a DownloadThread, receives progress and status from that
 * thread's handler, and passes both to listeners and system notifications. While status is START
 * or DOWNLOADING, an ongoing progress notification is shown under fixed id 330000. A failure
 * notice uses id 330001. On completion, an install notification for the saved APK is posted under
 * an id taken from the construction time. cancel stops the thread and sets a flag that blocks
 * further progress notifications.
 */
package com.milalix.locker.common.download;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.widget.RemoteViews;

import com.milalix.locker.R;
import com.milalix.locker.clientapp.MoreFragmentUpdata;
import com.milalix.locker.common.util.LocalStorage;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("NewApi")
public final class DownloadNotifier {

	public int status = STATUS_START;
	private int progress = 0;
	private Context context;
	protected ProgressListener progressListener;
	protected StateListener stateListener;
	// 下载地址
	private String url;
	/**
	 * The value is cast to int wherever it is used, so only its low 32 bits act as the
	 * notification id.
	 */
	private long notificationId;
	/**
	 * Once set by cancel, nothing shown clears this flag, so this instance posts no progress
	 * notification again.
	 */
	private boolean cancelled = false;

	protected int errorCode;

	public static final int STATUS_START = 1;
	public static final int STATUS_DOWNLOADING = 2;
	public static final int STATUS_DOWNLOADED = 4;
	public static final int STATUS_ERROR = 5;

	protected DownloadThread downloadThread;
	// 下载后保存的文件名
	private String fileName;

	/**
	 * downloadnotifier constructor.
	 * 
	 * @param context
	 *            the app activity's context.
	 * @param fileName
	 *            file name.
	 * @param url
	 *            update file download url.
	 */
	public DownloadNotifier(Context context, String fileName, String url) {
		this.context = context;
		this.url = url;
		this.fileName = fileName;
		this.notificationId = System.currentTimeMillis();
	}


	/**
	 * 生成带标题、时间和状态文字的通知视图
	 */
	private RemoteViews buildRemoteViews(String title, String message) {
		// Uses the finish layout and stamps the current time as hours:minutes. Both the failure
		// and install notices share this view.
		SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
		Date date = new Date();
		RemoteViews rView = new RemoteViews(context.getPackageName(), R.layout.app_notification_finish);
		rView.setTextViewText(R.id.appmgr_notification_title, title);
		rView.setTextViewText(R.id.appmgr_notification_time, dateFormat.format(date));
		rView.setTextViewText(R.id.appmgr_notification_state, message);
		return rView;
	}

	/**
	 * 刷新进度通知；isError 为 true 时同时显示或取消下载失败通知
	 */
	private void updateNotification(Context context, boolean isError) {
		// A fresh notification is built on every call, but it is posted only while status is START
		// or DOWNLOADING.
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification(R.drawable.app_icon_small, "", 0);
		Intent intent = new Intent(context, MoreFragmentUpdata.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		// Only cancel passes true. A status of ERROR shows the failure notice; any other status
		// removes an earlier one.
		if (isError) {
			NotificationManager errorNotifyMgr = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			Notification errorNotify = new Notification(R.drawable.app_icon_small, "", 0);
			Intent errorIntent = new Intent(context, MoreFragmentUpdata.class);
			errorIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			PendingIntent errorPendIntent = PendingIntent.getActivity(context, 0, errorIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			if (status == STATUS_ERROR) {
				errorNotify.contentView = buildRemoteViews(this.context.getString(R.string.app_name),
						"下载失败，请重试！");
				errorNotify.flags = Notification.FLAG_AUTO_CANCEL;
				errorNotify.contentIntent = errorPendIntent;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					errorNotify.priority = android.app.Notification.PRIORITY_DEFAULT;
				}
				errorNotifyMgr.notify(330001, errorNotify);
			} else {
				errorNotifyMgr.cancel(330001);
			}
		}

		// Any other status, such as DOWNLOADED or ERROR, removes the progress notification.
		if (status == STATUS_DOWNLOADING || status == STATUS_START) {
			String title = this.context.getString(R.string.app_name);

			SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
			Date date = new Date();
			RemoteViews rView = new RemoteViews(this.context.getPackageName(), R.layout.app_notification_progress);
			rView.setTextViewText(R.id.appmgr_notification_title, title);
			rView.setTextViewText(R.id.appmgr_notification_time, dateFormat.format(date));
			rView.setProgressBar(R.id.appmgr_notification_progressbar, 100, progress, false);
			rView.setTextViewText(R.id.appmgr_notification_progress, progress + "%");

			notification.contentView = rView;
			notification.flags = android.app.Notification.FLAG_ONGOING_EVENT
					| android.app.Notification.FLAG_NO_CLEAR;
			notification.contentIntent = pendingIntent;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				notification.priority = android.app.Notification.PRIORITY_HIGH;
			}
			if(!cancelled){
				notificationManager.notify(330000, notification);
			}
		} else {
			notificationManager.cancel(330000);
		}
	}

	/**
	 * startDownload.
	 */
	public final void startDownload() {
		// If a thread is already running, this wakes waiters on this monitor and interrupts that
		// thread instead of starting a second one.
		if (downloadThread != null && downloadThread.isAlive()) {
			synchronized (this) {
				notifyAll();
				downloadThread.interrupt();
			}
		} else {
			// A finished thread is interrupted and replaced, so each restart downloads again from
			// byte zero.
			if (downloadThread != null) {
				downloadThread.interrupt();
				downloadThread = null;
			}
			downloadThread = new DownloadThread(context, this, fileName, url);
			downloadThread.start();
		}
	}

	/**
	 * setProgress.
	 */
	public final void setProgress(int progress) {
		this.progress = progress;
		if (progressListener != null) {
			progressListener.onProgress(progress);
		}
		// Every report rebuilds and reposts the notification. Passing false leaves any failure
		// notice untouched.
		updateNotification(context, false);
	}

	/**
	 * setProgressListener.
	 */
	public final void setProgressListener(ProgressListener progressListener) {
		this.progressListener = progressListener;
	}

	/**
	 * setStateListener.
	 */
	public final void setStateListener(StateListener stateListener) {
		this.stateListener = stateListener;
	}

	/**
	 * Cancel the task. if the task is running, it should be interrupted.
	 */
	public final void cancel() {
		if (downloadThread != null) {
			// cancelDownload queues ERROR after one second, so status is usually not yet ERROR
			// when updateNotification runs below.
			downloadThread.cancelDownload();
		}
		cancelled = true;
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel((int) notificationId);
		notificationManager.cancel(330000);
		// With status not yet ERROR, this call removes any existing failure notice rather than
		// showing one.
		updateNotification(context, true);
	}

	/**
	 * This does not refresh the progress notification, so after START the notification first
	 * appears on the next setProgress.
	 */
	public final void setStatus(int status) {
		this.status = status;
		if (this.status == STATUS_DOWNLOADED) {
			NotificationManager notificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.cancel(330000);
			if (Environment.getExternalStorageDirectory() != null) {
				// This is the same storage directory plus file name that the thread writes to when
				// external storage is mounted.
				String path = LocalStorage.getStorageDir() + fileName;
				File apkFile = new File(path);
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
				PendingIntent appIntent = PendingIntent.getActivity(context, 0, intent, 
						PendingIntent.FLAG_UPDATE_CURRENT);
				Notification notification = new Notification(
						R.drawable.app_icon_small,
						context.getString(R.string.app_name),
						System.currentTimeMillis());
				notification.contentView = buildRemoteViews(
						context.getString(R.string.app_name), 
						context.getString(R.string.app_install_notify));
				notification.contentIntent = appIntent;
				notification.flags = android.app.Notification.FLAG_AUTO_CANCEL;
				// Reuses the construction-time id, which cancel also removes, so cancelling clears
				// this install notice.
				notificationManager.notify(
						(int) notificationId, notification);
			}
		}
		// The listener fires on every call, including repeated calls with the same status.
		if (stateListener != null) {
			stateListener.onStateChanged(this);
		}
	}

	/**
	 * @return the errorCode
	 */
	public final int getErrorCode() {
		return errorCode;
	}

	/**
	 * @param errorCode the errorCode to set
	 */
	public final void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}
}
