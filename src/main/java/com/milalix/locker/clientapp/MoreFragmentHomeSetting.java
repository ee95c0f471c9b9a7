/*
 * Shows which launcher answers the HOME intent and enables one of three buttons to match. onResume
 * resolves the current HOME activity, sets hasCustomLauncher and defaultLauncherPackage, calls
 * refreshLauncher to show a stored or newly found launcher label, then sets each button's
 * clickable state and background. onClick opens icon dialogs whose callbacks, HomeSettingCallback
 * and LauncherChoiceListener, are built around this activity, or starts SelectLauncherListView.
 * The static showInstalledAppDetails opens the settings details page of a package.
 */
package com.milalix.locker.clientapp;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.milalix.locker.R;
import com.milalix.locker.common.util.Callback;
import com.milalix.locker.common.util.DialogHelper;
import com.milalix.locker.common.util.PrefsHelper;
import com.milalix.locker.common.util.TopBarActivity;

import java.util.List;

public class MoreFragmentHomeSetting extends TopBarActivity implements
		View.OnClickListener {

	/** 清除按钮 */
	private Button clearButton;

	/** 系统默认回到主屏按钮 */
	private Button homeChoiceButton;
	
	/** 跳转到主屏选择列表 */
	private Button gotoHomeChoiceButton;
	
	/** 判断当前手机主屏**/
	private TextView launcherSelectedText;

	/** 判断当前手机是否有自定义主屏 **/
	private boolean hasCustomLauncher = false;

	private boolean flag = false;

	/**
	 * Package of the resolved default HOME activity; set in onResume only when that package is not
	 * "android".
	 */
	String defaultLauncherPackage = "";

	/** 回到系统默认主屏按钮 */
	private Callback clearListener = new HomeSettingCallback(this);

	/** 选择主屏 */
	private Callback homeChoiceListener = new LauncherChoiceListener(this);

	/** 打开指定应用的详情页 */
	static void showInstalledAppDetails(Context context, String packageName) {
		// A null package name does nothing.
		if (packageName != null) {
			try {
				// ACTION_APPLICATION_DETAILS_SETTINGS expects the package in a "package:" URI.
				Uri uri = Uri.parse("package:" + packageName);
				context.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri));
			} catch (Exception e) {
				// 回退：直接打开设置中的应用详情页
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// The fallback names the settings component directly and passes the package under
				// two extra keys; a failure here is not caught and reaches the caller.
				intent.putExtra("pkg", packageName);
				intent.putExtra("com.android.settings.ApplicationPkgName", packageName);
				intent.setData(Uri.parse(packageName));
				intent.setClassName("com.android.settings",
						"com.android.settings.applications.InstalledAppDetails");
				// FLAG_ACTIVITY_NEW_TASK lets this start from a Context that is not an Activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		}
	}

	/**
	 * Shows the launcher label. If any of the three stored values is empty, the first HOME
	 * activity outside com.milalix.locker is stored and used. If there is none, the label stays "".
	 */
	private void refreshLauncher() {
		String oldLauncherPkg = PrefsHelper.getString("go_to_package_name", "");
		String oldLauncherCls = PrefsHelper.getString("go_to_activity_name", "");
		String oldLauncherLabel = PrefsHelper.getString("go_to_label_name", "");
		if (TextUtils.isEmpty(oldLauncherPkg)
				|| TextUtils.isEmpty(oldLauncherCls)
				|| TextUtils.isEmpty(oldLauncherLabel)) {
			Intent it = new Intent(Intent.ACTION_MAIN);
			it.addCategory(Intent.CATEGORY_HOME);
			List<ResolveInfo> homeList = getPackageManager()
					.queryIntentActivities(it, 0);
			// Goes through HOME activities in the order PackageManager returns them and stops at
			// the first one.
			for (int i = 0; i < homeList.size(); i++) {
				ResolveInfo resolveInfo = homeList.get(i);
				// The locker's own package is skipped so it is never stored as the launcher to go
				// to.
				if (TextUtils.equals("com.milalix.locker",
						resolveInfo.activityInfo.packageName)) {
					continue;
				} else {
					String goToPkgName = resolveInfo.activityInfo.packageName;
					String goToClaName = resolveInfo.activityInfo.name;
					String labelName = (String) resolveInfo.activityInfo
							.loadLabel(getPackageManager());
					PrefsHelper.putString("go_to_package_name", goToPkgName);
					PrefsHelper.putString("go_to_activity_name", goToClaName);
					PrefsHelper.putString("go_to_label_name", labelName);
					// The local label is updated so the text shown is the value just stored.
					oldLauncherLabel = labelName;
					break;
				}
			}
		}
		launcherSelectedText.setText(oldLauncherLabel);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 清除
		case R.id.button_clear:
			// The clear dialog opens only when a non-system default launcher exists; otherwise the
			// tap does nothing.
			if (hasCustomLauncher) {
				DialogHelper.showIconDialog(this, "", "", (String) this
						.getText(R.string.setting_home_clear),
						R.drawable.clear_default, clearListener);
			}
			break;
		// 选择主屏
		case R.id.button_home_choice:
			DialogHelper.showIconDialog(this, "", "", (String) this
					.getText(R.string.setting_home_set),
					R.drawable.select_huadu, homeChoiceListener);
			break;
		
		case R.id.button_goto_home_choice:
			startActivity(new Intent(this, SelectLauncherListView.class));
			break;

		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_fragment_home_setting);
		initTopBar(R.string.text_settings_personalized_home, null);
		clearButton = (Button) findViewById(R.id.button_clear);
		homeChoiceButton = (Button) findViewById(R.id.button_home_choice);
		gotoHomeChoiceButton = (Button) findViewById(R.id.button_goto_home_choice);
		launcherSelectedText = (TextView) findViewById(R.id.text_launcher_selected);
		clearButton.setOnClickListener(this);
		homeChoiceButton.setOnClickListener(this);
		gotoHomeChoiceButton.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		String defaultLauncherLabel = null;
		String defaultHomePackage = null;
		Intent homeIntent = new Intent(Intent.ACTION_MAIN);
		homeIntent.addCategory(Intent.CATEGORY_HOME);
		// resolveActivity returns the single activity that would handle HOME.
		ResolveInfo resolveInfo = getPackageManager().resolveActivity(
				homeIntent, 0);
		if (resolveInfo.activityInfo == null) {
			hasCustomLauncher = false;
		} else if (resolveInfo.activityInfo.packageName
				.equals("android")) {
			hasCustomLauncher = false;
		} else {
			defaultLauncherLabel = "default launcher package name:"
					+ resolveInfo.activityInfo.packageName;
			hasCustomLauncher = true;
			defaultLauncherPackage = resolveInfo.activityInfo.packageName;
			defaultHomePackage = resolveInfo.activityInfo.packageName;
		}
		// The label refresh runs on every resume, before the button states are set.
		refreshLauncher();
		if (hasCustomLauncher) {
			// When the locker itself is the default, only the list button is enabled.
			if (TextUtils.equals(defaultHomePackage, "com.milalix.locker")) {
				clearButton.setClickable(false);
				homeChoiceButton.setClickable(false);
				gotoHomeChoiceButton.setClickable(true);
				clearButton.setBackgroundResource(R.drawable.button_unable_bg);
				homeChoiceButton.setBackgroundResource(R.drawable.button_unable_bg);
				gotoHomeChoiceButton.setBackgroundResource(R.drawable.button_enable_bg);
			
			} else {
				// When another launcher is the default, only the clear button is enabled.
				clearButton.setClickable(true);
				homeChoiceButton.setClickable(false);
				gotoHomeChoiceButton.setClickable(false);
				clearButton.setBackgroundResource(R.drawable.button_enable_bg);
				homeChoiceButton.setBackgroundResource(R.drawable.button_unable_bg);
				gotoHomeChoiceButton.setBackgroundResource(R.drawable.button_unable_bg);
			}
		} else {
			// With no default launcher, only the home choice button is enabled.
			clearButton.setClickable(false);
			homeChoiceButton.setClickable(true);
			gotoHomeChoiceButton.setClickable(false);
			clearButton.setBackgroundResource(R.drawable.button_unable_bg);
			homeChoiceButton.setBackgroundResource(R.drawable.button_enable_bg);
			gotoHomeChoiceButton.setBackgroundResource(R.drawable.button_unable_bg);
		}

	}

}
