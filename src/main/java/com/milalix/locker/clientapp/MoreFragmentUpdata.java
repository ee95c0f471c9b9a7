/*
 * Checks for a newer client version, shows its details and lets the user download and install it.
 * The version data comes either from fields cached in LocalStorage or from a VersionInfo request
 * whose callback calls showVersionResult. MyLockScreenService does the downloading. Its
 * downloadNotifier reports back through onProgress and onStateChanged, which are attached in
 * onCreate and onResume and detached in onPause, and every report becomes a Message for uiHandler.
 * refreshDownloadState instead reads a system DownloadManager task whose id is stored in the
 * preferences under uniqueTag. Once an APK file is known to exist, the update button installs it
 * rather than downloading again.
 */
package com.milalix.locker.clientapp;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milalix.locker.R;
import com.milalix.locker.common.bean.BaseResult;
import com.milalix.locker.common.bean.VersionInfo;
import com.milalix.locker.common.download.DownloadNotifier;
import com.milalix.locker.common.download.ProgressListener;
import com.milalix.locker.common.download.StateListener;
import com.milalix.locker.common.util.CommonUtils;
import com.milalix.locker.common.util.LocalStorage;
import com.milalix.locker.common.util.TopBarActivity;
import com.milalix.locker.service.MyLockScreenService;

import java.io.File;
import java.util.UUID;

import org.json.JSONException;

@SuppressLint("NewApi")
public class MoreFragmentUpdata extends TopBarActivity implements
		View.OnClickListener, ProgressListener, StateListener {

	/**
	 * Preference key for the DownloadManager task id; it gets a new random suffix each time the
	 * class is loaded.
	 */
	public static final String uniqueTag = "mm_"
			+ UUID.randomUUID().toString().replace('-', '_');
	private static String apkFileName = "mm_name"
			+ UUID.randomUUID().toString().replace('-', '_') + ".APK";
	TextView newVersionText;
	TextView contentText;
	TextView noNeedText;
	TextView stateText;
	TextView progressText;

	int remoteVersionCode;
	String downloadUrl;
	String updateContent;
	String versionName;
	SharedPreferences prefs;
	Dialog progressDialog;
	private String downloadDir = "/download/";
	LinearLayout updateLayout;
	ImageView cancelImage;
	String progressFormat;

	/**
	 * Fixed when the activity is constructed from the external storage root, the download folder
	 * and the random file name; this is the file installed when the system download succeeds.
	 */
	String apkPath = Environment.getExternalStorageDirectory() + downloadDir
			+ apkFileName;
	BaseResult pendingInfo = null;

	DownloadManager downloadManager;

	private Thread workerThread;

	boolean installReady = false;

	View updateButton;

	private File apkFile;
	private boolean apkReady = false;

	/**
	 * 显示版本检查结果
	 */
	final void showVersionResult(BaseResult result) {
		// Only state 0 with a VersionInfo counts as a successful check; a successful check with a
		// null or empty url means no update is offered.
		if (result != null && result.getStateId() == 0
				&& result instanceof VersionInfo) {
			VersionInfo info = (VersionInfo) result;
			if (info.url != null && !info.url.equals("")) {
				downloadUrl = info.url;
				updateContent = info.description;
				versionName = info.clientVersion;
				remoteVersionCode = info.versionCode;
				newVersionText.setText("检测到新版本: v" + versionName);
				contentText.setText(updateContent);
				noNeedText.setVisibility(View.GONE);
				updateLayout.setVisibility(View.VISIBLE);
			} else {
				showMessage("已是最新版本，不需升级");
			}
		} else {
			showMessage("版本检查失败");
		}
		// The dialog is closed 500 ms later through progressHandler, not at once.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressHandler.postDelayed(new UpdateDialogDismisser(this), 500L);
		}
	}

	final void showMessage(String msg) {
		noNeedText.setVisibility(View.VISIBLE);
		updateLayout.setVisibility(View.GONE);
		noNeedText.setText(msg);
	}

	/** The APK is on disk: the update button, now reading "install", hands it to the installer. */
	final void autoInstallText() {
		// Looks for the APK under the name the download is started with; e.g. version code 12 and
		// name "2.1" give huadu_12_2.1.apk.
		File f = new File(LocalStorage.getStorageDir(), "huadu_" + remoteVersionCode + "_" + versionName + ".apk");
		if (f.exists()) {
			apkReady = true;
			apkFile = f;
		}
	}

	final void installApk(String filePath) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// A file uri with the package-archive type asks the system installer to open the APK;
		// NEW_TASK lets it start in its own task.
		intent.setDataAndType(Uri.parse("file://" + filePath),
				"application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	final void checkLocalApk() {
		// Nothing is checked while the notifier reports status 2 or 3.
		if (MyLockScreenService.getInstance().downloadNotifier != null
				&& (MyLockScreenService.getInstance().downloadNotifier.status == 2 || MyLockScreenService
						.getInstance().downloadNotifier.status == 3))
			return;

		File f;
		// Uses the same name rule as onClick, and searches the app's private files folder when
		// external storage is not mounted.
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			f = new File(getFilesDir().getAbsolutePath(), "huadu_"
					+ remoteVersionCode + "_" + versionName + ".apk");
		} else {
			f = new File(LocalStorage.appDirectory, "huadu_"
					+ remoteVersionCode + "_" + versionName + ".apk");
		}
		if (f.exists()) {
			apkReady = true;
			apkFile = f;
			// Message 2 lets uiHandler update the screen for the found file.
			uiHandler.sendEmptyMessage(2);
		}
	}

	/**
	 * 根据系统下载任务的状态刷新界面
	 */
	final void refreshDownloadState() {
		DownloadManager.Query query = new DownloadManager.Query();
		// A missing key gives id 0, and the query is still run with it; when no row matches, the
		// screen is left unchanged.
		query.setFilterById(prefs.getLong(uniqueTag, 0L));
		Cursor cursor = downloadManager.query(query);
		if (cursor != null && cursor.moveToFirst()) {
			switch (cursor.getInt(cursor
					.getColumnIndex(DownloadManager.COLUMN_STATUS))) {
			case DownloadManager.STATUS_PENDING:
			case DownloadManager.STATUS_RUNNING:
			case DownloadManager.STATUS_PAUSED:
				updateButton.setBackgroundResource(R.drawable.updataing);
				// The total is unknown (0) until the download starts; the sizes are longs.
				long total = cursor.getLong(cursor
						.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
				// Bytes are multiplied by 100 before dividing, in long arithmetic, so e.g. 512 of
				// 2048 bytes gives 25 rather than 0.
				int percent = total <= 0 ? 0 : (int) (cursor.getLong(cursor
						.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR))
						* 100 / total);
				String progress = String.format(progressFormat,
						Integer.valueOf(percent));
				stateText.setText(R.string.updata_loading);
				progressText.setText(progress);
				progressText.setVisibility(View.VISIBLE);
				break;
			case DownloadManager.STATUS_SUCCESSFUL:
				stateText.setText("安装");
				progressText.setVisibility(View.GONE);
				updateButton
						.setBackgroundResource(R.drawable.more_fragment_update_button_selector);
				installReady = true;
				// installReady lets onResume restore the install label when the activity is shown
				// again.
				installApk(apkPath);
				break;
			case DownloadManager.STATUS_FAILED:
				// A failed task is removed and its key cleared, so the next start creates a new
				// task instead of reading the failed one.
				downloadManager.remove(prefs.getLong(uniqueTag, 0L));
				prefs.edit().remove(uniqueTag).commit();
				updateButton
						.setBackgroundResource(R.drawable.more_fragment_update_button_selector);
				stateText.setText("立即更新");
				break;
			default:
				break;
			}
		}
		if (cursor != null) {
			cursor.close();
		}
	}

	@SuppressLint("HandlerLeak")
	protected Handler uiHandler = new UpdateMessageHandler(this);

	Handler progressHandler = new UpdateProgressHandler(this);

	public boolean visible = false;

	Runnable updateRunnable = new UpdateProgressPoller(this);

	@Override
	public final void onProgress(final int progress) {
		// Progress is sent as what 1 with the value in arg1; the views are left for uiHandler to
		// update.
		Message msg = new Message();
		msg.what = 1;
		msg.arg1 = progress;
		uiHandler.sendMessage(msg);
	}

	@Override
	public final void onStateChanged(final DownloadNotifier wrapper) {
		// State changes use what 0, with the notifier status in arg1 and its error code in arg2.
		Message msg = new Message();
		msg.what = 0;
		msg.arg1 = wrapper.status;
		msg.arg2 = wrapper.getErrorCode();
		uiHandler.sendMessage(msg);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_updatanow:

			// A downloaded file found earlier is installed straight away, without a network check.
			if (apkReady) {
				installApk(apkFile.getAbsolutePath());
				return;
			}

			if (!CommonUtils.isNetworkConnected(this)) {
				CommonUtils.showToast(this, 2, "请先设置网络",
						Gravity.BOTTOM);
				return;
			}
			// Status 2 returns without a new request, so repeated taps do not start a second
			// download.
			if (MyLockScreenService.getInstance().downloadNotifier != null
					&& MyLockScreenService.getInstance().downloadNotifier.status == 2)
				return;
			Intent startIntent = new Intent("com.milalix.locker.download");
			startIntent.setClass(this, MyLockScreenService.class);

			// This file name must match the one checkLocalApk and autoInstallText look for.
			startIntent.putExtra("download_file_name",
					"huadu_" + remoteVersionCode + "_" + versionName + ".apk");
			startIntent.putExtra("download_url",
					downloadUrl);
			startService(startIntent);
			// Message 3 goes to uiHandler half a second after the service is started.
			uiHandler.sendEmptyMessageDelayed(3, 500);
			break;
		case R.id.cancel_image:
			Intent serviceIntent = new Intent(
					"com.milalix.locker.cancelDownload");
			serviceIntent.setClass(this, MyLockScreenService.class);
			startService(serviceIntent);
			break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_fragment_updata);
		initTopBar(R.string.updata_title, null);
		noNeedText = (TextView) findViewById(R.id.tv_noneed);
		contentText = (TextView) findViewById(R.id.tv_updatacontent);
		newVersionText = (TextView) findViewById(R.id.tv_hasnews);
		stateText = (TextView) findViewById(R.id.tv_state);
		progressText = (TextView) findViewById(R.id.tv_progress);
		updateLayout = (LinearLayout) findViewById(R.id.lay_uplayout);
		updateButton = findViewById(R.id.ll_updatanow);
		updateButton.setOnClickListener(this);
		cancelImage = (ImageView) findViewById(R.id.cancel_image);
		cancelImage.setOnClickListener(this);

		downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);

		prefs = PreferenceManager.getDefaultSharedPreferences(this);

		progressFormat = this.getResources().getString(R.string.updata_progress);

		// When LocalStorage.verified is set, no request is made: LocalStorage.uploading chooses
		// between showing the cached update and the up-to-date message, and the cached fields
		// supply the url, description, name and code.
		LocalStorage.resetState = false;
		if (LocalStorage.verified) {
			if (LocalStorage.uploading) {
				downloadUrl = LocalStorage.sessionToken;
				updateContent = LocalStorage.userToken;
				versionName = LocalStorage.userId;
				remoteVersionCode = LocalStorage.errorCode;

				newVersionText.setText("检测到新版本: v" + versionName);
				contentText.setText(updateContent);

				noNeedText.setVisibility(View.GONE);
				updateLayout.setVisibility(View.VISIBLE);

				checkLocalApk();

			} else {
				showMessage("已经是最新版本，无需更新.");
			}
		} else {
			if (!CommonUtils.isNetworkConnected(this)) {
				showMessage("网络异常,无法检测.");
			} else {
				// If the package info cannot be read, the request goes out with code 0 and an
				// empty name; this local versionName hides the field of the same name.
				int versionCode = 0;
				String versionName = "";
				try {
					PackageInfo packageInfo = getPackageManager()
							.getPackageInfo(this.getPackageName(),
									PackageManager.GET_CONFIGURATIONS);
					versionName = packageInfo.versionName;
					versionCode = packageInfo.versionCode;
					LocalStorage.retryCount = versionCode;
				} catch (PackageManager.NameNotFoundException e) {
				}

				VersionInfo bean = new VersionInfo();
				try {
					bean.checkUpdate(this, versionName, versionCode,
							new UpdateCheckCallback(this));
				} catch (JSONException e) {
					e.printStackTrace();
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
				}
			}
		}

		// Attaches to a download the service is already running; only status 2 is replayed to
		// uiHandler, so the screen shows that state at once.
		if (MyLockScreenService.getInstance().downloadNotifier != null) {
			MyLockScreenService.getInstance().downloadNotifier.setProgressListener(this);
			MyLockScreenService.getInstance().downloadNotifier.setStateListener(this);
			DownloadNotifier wrapper = MyLockScreenService.getInstance().downloadNotifier;
			Message msg = new Message();
			msg.what = 0;
			if (wrapper.status == 2) {
				msg.arg1 = wrapper.status;
				uiHandler.sendMessage(msg);
			}

		}

	}

	@Override
	protected void onDestroy() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The listeners are cleared while the screen is hidden and set again in onResume.
		visible = false;
		if (MyLockScreenService.getInstance().downloadNotifier != null) {
			MyLockScreenService.getInstance().downloadNotifier.setProgressListener(null);
			MyLockScreenService.getInstance().downloadNotifier.setStateListener(null);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		workerThread = null;
		visible = true;
		// Restores the install label on return once a system download has succeeded.
		if (installReady) {
			stateText.setText("安装");
			progressText.setVisibility(View.GONE);
			updateButton
					.setBackgroundResource(R.drawable.more_fragment_update_button_selector);
		}
		if (MyLockScreenService.getInstance().downloadNotifier != null) {
			MyLockScreenService.getInstance().downloadNotifier.setProgressListener(this);
			MyLockScreenService.getInstance().downloadNotifier.setStateListener(this);
		}
	}
}
