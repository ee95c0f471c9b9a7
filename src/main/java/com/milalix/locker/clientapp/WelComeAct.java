/*
 * Splash screen that initializes two third-party libraries and resets local state. When online, it
 * either starts a task to fetch a user id or checks for an app update, and does nothing further
 * offline. An animation with no visible change holds the screen for 2000 ms, and its listener
 * decides what opens next. openAndFinish starts that target and closes the splash.
 */
package com.milalix.locker.clientapp;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;

import com.milalix.locker.R;
import com.milalix.locker.common.bean.VersionInfo;
import com.milalix.locker.common.util.LocalStorage;
import com.milalix.locker.common.util.NetworkUtil;
import com.milalix.locker.common.util.PrefsHelper;
import com.qihoo.gamead.QihooAdAgent;

import org.json.JSONException;

public class WelComeAct extends Activity {
	
	int pendingState = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = View.inflate(this,R.layout.welcomeact, null);
		setContentView(view);
		
		com.baidu.mobstat.f.a(this, "100");//初始化百度移动分析
		
		QihooAdAgent.init(this);
		
		LocalStorage.resetState();
		
		// Offline, neither the user id fetch nor the version check runs; only the splash animation
		// continues.
		if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
			String userId = PrefsHelper.getString("userId", "");
			// An empty stored userId means no id has been saved yet, so one is fetched first;
			// otherwise the update check runs right away.
			if (userId.equals("")) {
				FetchUserIdTask userIdFetcher = new FetchUserIdTask(this);
				userIdFetcher.execute();
			} else {
				checkAppVersion();
			}
		}
		
		//渐变展示启动屏 
        AlphaAnimation animation = new AlphaAnimation(1.0f,1.0f);    
        // Alpha going from 1.0 to 1.0 changes nothing on screen; the animation only times the 2000
        // ms splash for its listener.
        animation.setDuration(2000);    
        view.startAnimation(animation);    
        animation.setAnimationListener(new SplashAnimationListener(this));    		
	}
	
	final void checkAppVersion() {
		PackageManager pm = getPackageManager();
		PackageInfo info;
		String versionName = "";
		int versionCode = 0;
		try 
		{
			info = pm.getPackageInfo(getPackageName(),PackageManager.GET_CONFIGURATIONS);
			versionName = info.versionName;
			versionCode = info.versionCode;
			LocalStorage.retryCount = versionCode;
		}
		catch (PackageManager.NameNotFoundException e){}
		
		// If the package lookup fails, the update check still runs with an empty version name and
		// code 0.
		VersionInfo ver = new VersionInfo();
		try {
			ver.checkUpdate(WelComeAct.this,versionName,versionCode, new LoginResponseHandler(this));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 启动目标界面并关闭启动屏
	void openAndFinish(Class target) {
		// The splash finishes right after starting the target, so pressing back does not return to
		// it.
		Intent intent = new Intent(this, target);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		finish();
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
	}
	
}
