/*
 * Shows a download progress dialog kept current by LOAD_PROGRESS broadcasts from DownloadHandler.
 * The receiver is a DownloadProgressReceiver holding this activity. It is registered in onResume
 * and removed in onPause, so progress sent while the activity is paused is not received. The
 * dialog's buttons go to DismissAndFinishListener and NeutralButtonListener, both given this
 * activity.
 */
package com.milalix.locker.common.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.milalix.locker.R;

public class NotificationActivity extends Activity {
	
	private android.view.LayoutInflater inflater;
	BroadcastReceiver  progressReceiver;
	private AlertDialog.Builder dialogBuilder;
	private LinearLayout dialogView;
	ProgressBar progressBar;
	TextView progressCount;
	int currentProgress;
	AlertDialog dialog;


	public NotificationActivity() {
		// Created once in the constructor so that onResume and onPause register and unregister the
		// same object; unregistering an object that was never registered throws.
		progressReceiver = new DownloadProgressReceiver(this);
	}

	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		dialogView = (LinearLayout)inflater.inflate(R.layout.notification_prograss, null);
		progressBar = (ProgressBar)dialogView.findViewById(R.id.myView_ProgressBar);
		progressCount = (TextView)dialogView.findViewById(R.id.progress_count);
		dialogBuilder = new AlertDialog.Builder(this);
		dialogBuilder.setTitle("下载详情");
		progressBar.setProgress(0);
		dialogBuilder.setIcon(R.drawable.app_icon);		
		dialogBuilder.setView(dialogView);
		dialogBuilder.setPositiveButton("确定", new DismissAndFinishListener(this));
		dialogBuilder.setNeutralButton("取消", new NeutralButtonListener(this));
		dialog = dialogBuilder.create();
		dialog.show();
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(progressReceiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		IntentFilter filter = new IntentFilter();
		filter.addAction("LOAD_PROGRESS");
		registerReceiver(progressReceiver, filter);
		
	}
	
	
	@Override
	protected void onStart() {
		super.onStart();
	}

}
