/*
 * Holds one shared account helper for the whole process. It keeps the current activity, a private
 * preferences store, an empty user record, and a cancel receiver that gets a reference to this
 * helper. getInstance creates the helper on first call and afterwards only replaces the activity.
 * That means showLoading and openUserInfo always act on the activity passed most recently.
 * startLogin records the auto-login choice, resets state and hands the helper to a new LoginTask.
 */
package com.milalix.locker.clientapp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import cn.com.chinatelecom.account.lib.apk.AuthResult;
import cn.com.chinatelecom.account.lib.apk.MsgBroadcastReciver;

import com.milalix.locker.common.bean.UserInfo;

/**
 * 封装Utils工具类
 */
public class AccountUtils {
	private final int authRequestCode = 8193;
	private final int authResultCode = 0;

	/**
	 * 用户帐号
	 */
	public String account = "";

	String tag = "EAccountUtils";

	/**
	 * 用户密码
	 */
	public String password = "";

	public String sessionId = "";
	
	private volatile static AccountUtils instance;

	int state = 0;

	String phone = "";
	String userId = "";
	String nickName = "";
	String gender = "";
	String birth = "";

	/** 认证返回值 */
	AuthResult authResult;

	/** 接收广播更新界面文件 */
	MsgBroadcastReciver msgReceiver = null;

	Context context;

	Activity activity;

	UserInfo userInfo;

	ProgressDialog progressDialog;

	private SharedPreferences prefs;

	boolean autoLogin;

	/**
	 * Only getInstance calls this. The preferences file "account_data" is private to the app.
	 */
	private AccountUtils(Context context, Activity activity) {
		this.context = context;
		this.activity = activity;
		this.prefs = this.context.getSharedPreferences(
				"account_data", Context.MODE_PRIVATE);
		userInfo = new UserInfo();
		
		msgReceiver = new UserCancelReceiver(this);
	}
	
	/**
	 * The context is used only when the instance is first built; later calls ignore it but still
	 * replace the activity.
	 */
	public static AccountUtils getInstance(Context context, Activity activity) {
		if (instance == null) {
			synchronized (AccountUtils.class) {
				instance = new AccountUtils(context, activity);
			}
		}
		instance.activity = activity;
		return instance;
	}

	public final void showLoading() {
		try {
			// The dialog is built once, bound to whichever activity was current then, and reused
			// by later calls. Any failure to show it is printed and swallowed.
			if (progressDialog == null)
				progressDialog = new ProgressDialog(activity);
			progressDialog.setMessage("正在获取帐号信息，请耐心等待");
			progressDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public final void openUserInfo(UserInfo userInfo) {
		Intent userInfoIntent = new Intent(activity, UserInfoActivity.class);
		Bundle bundle = new Bundle();
		// The record travels as a Serializable inside a nested bundle.
		// UserInfoActivity.loadUserInfo reads it back under the same keys "uInfo" and "userInfo".
		bundle.putSerializable("userInfo", userInfo);
		userInfoIntent.putExtra("uInfo", bundle);
		activity.startActivity(userInfoIntent);
	}

	public final void startLogin(boolean autoLogin) {
		this.autoLogin = autoLogin;
		// state is set back to zero before every run, so each login starts from the same state.
		state = 0;
		new LoginTask(this).execute();
	}
}
