/*
 * Has no layout of its own; it routes the user and then finishes on every path. When the
 * "not_go_to_name" flag is set, it clears the flag and opens nothing, so the skip applies once.
 * Otherwise a stored package and activity name, both non-empty, are launched as a MAIN/HOME
 * intent, and without them SelectLauncherListView opens.
 */
package com.milalix.locker.clientapp;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.milalix.locker.common.util.PrefsHelper;

public class HomeAct  extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		boolean notGoToSelectLauncher = PrefsHelper.getBoolean("not_go_to_name", false);
		if (notGoToSelectLauncher) {
			PrefsHelper.putBoolean("not_go_to_name", false);
		} else {
			String goToPackageName = PrefsHelper.getString("go_to_package_name", "");
			String goToAcitivityName = PrefsHelper.getString("go_to_activity_name", "");
			// 都存在时去系统默认
			if (!TextUtils.isEmpty(goToPackageName) && !TextUtils.isEmpty(goToAcitivityName)) {
				ComponentName goComponentName = new ComponentName(goToPackageName, goToAcitivityName);
				Intent intent = new Intent(Intent.ACTION_MAIN); 
				intent.addCategory(Intent.CATEGORY_HOME); 
				intent.setComponent(goComponentName);
				startActivity(intent);
			} else {// 不存在时 去选择启动器界面
				startActivity(new Intent(this, SelectLauncherListView.class));
			}
		}
		finish();
	}
	
}
