/*
 * Manages the signed-in user's profile. A per-activity singleton loads province and age lookup
 * tables from the lock configuration. translateUserInfo turns server codes into display labels,
 * and uploadUserInfo turns edited labels back into codes before posting them. Profiles persist in
 * preferences through saveUserInfo and loadUserInfo, which use the same nine keys. Each network
 * call runs as an asynchronous task whose callback object is given this instance, so results
 * arrive later rather than as return values.
 */
package com.milalix.locker.common.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;

import com.milalix.locker.clientapp.AccountUtils;
import com.milalix.locker.clientapp.UserInfoActivity;
import com.milalix.locker.common.bean.AgesItem;
import com.milalix.locker.common.bean.LockConfigProfile;
import com.milalix.locker.common.bean.ProvinceItem;
import com.milalix.locker.common.bean.UserInfo;
import com.milalix.locker.common.http.NetRequestTask;
import com.milalix.locker.common.http.RequestUtils;
import com.milalix.locker.common.http.SilentCallback;
import com.milalix.locker.common.http.SilentRequestTask;
import com.milalix.locker.common.http.NetCallback;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountUtil {
	String TAG = "AccountUtil";
	Activity activity;
    Context context;
    String tempId;  
	int pendingCount;
	/**
	 * -1 while a user id request is outstanding or has not succeeded; onUserIdFetched sets it to
	 * 0.
	 */
	int userIdResult;
	boolean userIdRequested;
	UserInfo userInfo;
	// Empty until the lock configuration loads, so a failed load translates to "".
	private static String[] provinceCodes = new String[0];
	private static String[] provinceValues = new String[0];
	private static String[] ageCodes = new String[0];
	private static String[] ageValues = new String[0];
	/**
	 * The position is the numeric sex code: "0" maps to the unset label and "1" and "2" to the
	 * others. translateUserInfo maps code to label and uploadUserInfo maps label back to code.
	 */
	private static String[] sexNames = {"未设置", "男", "女"};
	private static volatile AccountUtil instance;
	static Handler handler;

	boolean loading;
	Dialog dialog;

	/**
	 * Every construction reloads the lookup tables, overwriting the static arrays that any earlier
	 * instance also used.
	 */
	private AccountUtil(Context context, Activity activity) {
		tempId = "";
		pendingCount = 0;
		userIdListener = new UserIdCallback(this);
		infoListener = new LoginCallback(this);
		this.context = context;
		this.activity = activity;
		userIdResult = -1;
		initLookupTables();
	}

	// returns the array length when the value is not found
	private static int indexOf(String value, String codes[]) {
		int index = codes.length;
		for (int i = 0; i < codes.length; i++) {
			String code = codes[i];
			// A null entry ends the search, so entries after it never match: looking for "12" in
			// {"11", null, "12"} gives 3.
			if (code == null) {
				break;
			}
			if (code.equals(value)) {
				index = i;
				break;
			}
		}

		return index;
	}

	/**
	 * Reads back the nine keys saveUserInfo writes; a key never saved comes back as "".
	 */
	public static UserInfo loadUserInfo() {
		UserInfo info = new UserInfo();
		info.eSurfingID = PrefsHelper.getString("eSurfingID", "");
		info.userName = PrefsHelper.getString("userName", "");
		info.userSex = PrefsHelper.getString("userSex", "");
		info.userPhoto = PrefsHelper.getString("userPhoto", "");
		info.userPhone = PrefsHelper.getString("userPhone", "");
		info.userBirth = PrefsHelper.getString("userBirth", "");
		info.userAges = PrefsHelper.getString("userAges", "");
		info.userAddress = PrefsHelper.getString("userAddress", "");
		info.lastUpdateTime = PrefsHelper.getString("lastUpdateTime", "");
		return info;

	}
	

	public static AccountUtil getInstance(Context context, Activity activity) {
		// A new instance is built when none exists, when clearAccount has dropped it, or when the
		// old one has no activity; otherwise the existing one is reused.
		if (instance == null || instance.activity == null) {
			synchronized (AccountUtil.class) {
				instance = new AccountUtil(context, activity);
			}
		}
		// Rebinding to the caller's activity means request tasks and dialogs started later use the
		// most recent activity.
		instance.activity = activity;
		return instance;
	}

	public static void saveUserInfo(UserInfo info) {
		HashMap hashmap = new HashMap();
		hashmap.put("eSurfingID", info.eSurfingID);
		hashmap.put("userName", info.userName);
		hashmap.put("userSex", info.userSex);
		hashmap.put("userPhoto", info.userPhoto);
		hashmap.put("userPhone", info.userPhone);
		hashmap.put("userBirth", info.userBirth);
		hashmap.put("userAges", info.userAges);
		hashmap.put("userAddress", info.userAddress);
		hashmap.put("lastUpdateTime", info.lastUpdateTime);

		PrefsHelper.putAll(hashmap);
	}

	/**
	 * Rewrites the profile in place from server codes to labels. An address code found at position
	 * i in provinceCodes becomes provinceValues[i], and an unknown or null code becomes "". Age
	 * works the same way. Sex "2" becomes sexNames[2], while a missing value, the text "null" or a
	 * number of 3 or more becomes sexNames[0].
	 */
	public static void translateUserInfo(UserInfo info) {
		if (info != null) {
			if (info.userSex == null) {
				info.userSex = "0";
			}
			if (info.userAddress != null) {
				int i = indexOf(info.userAddress, provinceCodes);
				if (i < provinceCodes.length) {
					info.userAddress = provinceValues[i];
				} else {
					info.userAddress = "";
				}
			} else {
				info.userAddress = "";
			}
			if (info.userAges != null) {
				int j = indexOf(info.userAges, ageCodes);
				if (j < ageCodes.length) {
					info.userAges = ageValues[j];
				} else {
					info.userAges = "";
				}
			} else {
				info.userAges = "";
			}
			if (info.userSex == null || info.userSex.equals("null"))
				info.userSex = sexNames[0];
			else {
				// Text that is not a number makes Integer.valueOf throw NumberFormatException,
				// which this method does not catch.
				int k = Integer.valueOf(info.userSex);
				if (k < sexNames.length)
					info.userSex = sexNames[k];
				else {
					info.userSex = sexNames[0];
				}
			}
		}
	}

	/**
	 * Builds parallel arrays so that a code and its label share an index, which both lookup
	 * directions rely on. If the configuration fails to load, or one of its lists is null, that
	 * table keeps what it held before.
	 */
	private void initLookupTables() {
		int i = 0;
		LockConfigProfile lockConfig = null;
		List codeList = null;
		List ageList = null;
		try {
			lockConfig = LockConfigXmlHelper.loadLockConfigProfile(context);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		if (lockConfig != null) {
			codeList = lockConfig.addressCode;
			ageList = lockConfig.agesCode;
		}
		if (codeList != null) {
			int j = codeList.size();
			provinceCodes = new String[j];
			provinceValues = new String[j];
			int k = 0;
			for (Iterator iterator = codeList.iterator(); iterator.hasNext();) {
				ProvinceItem provinceItem = (ProvinceItem) iterator.next();
				provinceCodes[k] = provinceItem.provinceCode;
				provinceValues[k] = provinceItem.provinceValue;
				k++;
			}
		}
		if (ageList != null) {
			int l = ageList.size();
			ageCodes = new String[l];
			ageValues = new String[l];
			for (Iterator iterator = ageList.iterator(); iterator
					.hasNext();) {
				AgesItem agesItem = (AgesItem) iterator.next();
				ageCodes[i] = agesItem.ageCode;
				ageValues[i] = agesItem.ageValue;
				i++;
			}
		}
	}

	/**
	 * Clears the cached profile, keeps resultHandler in the static field and marks a load in
	 * progress before starting the request. UserInfoCallback handles the reply, and the value
	 * returned is the field as it stands right after the task is started.
	 */
	public final UserInfo fetchUserInfo(Handler resultHandler) {
		userInfo = null;
		handler = resultHandler;
		loading = true;
		JSONObject jsonobject = RequestUtils.buildBaseJson();
		List list = RequestUtils.buildParams(jsonobject);
		UserInfoCallback callback = new UserInfoCallback(this);
		NetRequestTask task = new NetRequestTask(activity, callback, list);
		task.execute(new String[] { "http://server.example:8080/?m=MyInformation&a=GetUserInfo" });
		return userInfo;
	}

	private SilentCallback userIdListener;

	/**
	 * Returns 0 at once when a userId is already stored. Otherwise it starts a silent request and
	 * returns userIdResult, which it has just set to -1; success is recorded later through
	 * onUserIdFetched.
	 */
	public final int requestUserId() {
		userIdRequested = true;
		String s = PrefsHelper.getString("userId", null);
		if (s == null || s.equals("")) {
			JSONObject jsonobject = RequestUtils.buildBaseJson();
			List list = RequestUtils.buildParams(jsonobject);
			userIdResult = -1;
			SilentRequestTask task = new SilentRequestTask(userIdListener, list);
			task.execute(new String[] { "http://server.example:8080/?m=BaseL&a=GetUserID" });
			return userIdResult;
		} else {
			return 0;
		}
	}

	/**
	 * Works on a copy, so the caller's object keeps its labels while the copy sent out carries
	 * codes. A label found in provinceValues or ageValues becomes the code at the same index; an
	 * unmatched label is sent unchanged, and null becomes "". Sex is sent as its label's position
	 * in text, so sexNames[2] becomes "2".
	 */
	public final void uploadUserInfo(UserInfo edited) {
		pendingCount = 0;
		userInfo = edited;
		JSONObject jsonobject = RequestUtils.buildBaseJson();
		try {
			UserInfo info = new UserInfo();
			if (edited != null) {
				info.eSurfingID = edited.eSurfingID;
				info.userAddress = edited.userAddress;
				info.userAges = edited.userAges;
				info.userBirth = edited.userBirth;
				info.userName = edited.userName;
				info.userPhone = edited.userPhone;
				info.userPhoto = edited.userPhoto;
				info.userSex = edited.userSex;
				info.lastUpdateTime = edited.lastUpdateTime;
				if (info.userAddress != null) {
					int i = indexOf(info.userAddress, provinceValues);
					if (i < provinceValues.length)
						info.userAddress = provinceCodes[i];
				} else {
					info.userAddress = "";
				}
				if (info.userAges != null) {
					int j = indexOf(info.userAges, ageValues);
					if (j < ageValues.length)
						info.userAges = ageCodes[j];
				} else {
					info.userAges = "";
				}
				if (info.userSex != null) {
					int k = indexOf(info.userSex, sexNames);
					if (k <= sexNames.length)
						info.userSex = (new StringBuilder(String.valueOf(k)))
								.toString();
				} else {
					info.userSex = "0";
				}

			}
			// A JSONException is only logged, and the request still goes out with whatever the
			// JSON holds.
			jsonobject.put("info", info.toJSONObj());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		List list = RequestUtils.buildParams(jsonobject);
		EditUserInfoHandler f = new EditUserInfoHandler(this);	
		NetRequestTask task = new NetRequestTask(activity, f, list);
		task.execute(new String[] { "http://server.example:8080/?m=MyInformation&a=EditUserInfo" });

	}

	/**
	 * Sends the installed versionCode as clientVersion, or 1 if the package lookup fails;
	 * XmlResponseHandler takes the reply.
	 */
	public final void fetchTactics() {
		JSONObject jsonobject = RequestUtils.buildBaseJson();
		int j;
		try {
			android.content.pm.PackageInfo packageinfo = context
					.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			j = packageinfo.versionCode;
		} catch (PackageManager.NameNotFoundException nameexception) {
			nameexception.printStackTrace();
			j = 1;
		}
		try {
			jsonobject.put("clientVersion", j);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		List list = RequestUtils.buildParams(jsonobject);
		XmlResponseHandler xmlResponseHandler = new XmlResponseHandler(this);
		SilentRequestTask task = new SilentRequestTask(xmlResponseHandler, list);
		task.execute(new String[] { "http://server.example:8080/?m=Base&a=GetTactics" });

	}

	private NetCallback infoListener;

	/**
	 * The profile is nested twice: the receiving activity must read the "uInfo" bundle extra and
	 * then "userInfo" inside it.
	 */
	public final void openUserInfo(UserInfo info) {
		Intent intent = new Intent(activity, UserInfoActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("userInfo", info);
		intent.putExtra("uInfo", bundle);
		activity.startActivity(intent);
	}
	/**
	 * Keeps the dialog in the field so it can be reached later. If creation throws, the error is
	 * only logged and the field keeps its previous value.
	 */
	public final void showLoadingDialog() {
		  try {
			dialog = LoadingDialog.createLoadingDialog(activity);
		  } catch (Exception e) {
			e.printStackTrace();

		}
		
		
	}

	/** Starts the sign-in through the account SDK; the interactive one asks the user. */
	public final void refresh(boolean interactive) {
		// The flag is inverted on the way through: refresh(true) calls startLogin(false).
		AccountUtils.getInstance(context, activity).startLogin(!interactive);
	}

	/** Signs in to the server with the account the SDK confirmed; LoginCallback takes the reply. */
	public final void signIn(String eSurfingId, String phone, String accessToken) {
		JSONObject jsonobject = RequestUtils.buildBaseJson();
		try {
			jsonobject.put("eSurfingID", eSurfingId);
			jsonobject.put("userPhone", phone);
			jsonobject.put("accessToken", accessToken);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The phone number is stored before the request starts, so it is kept even if the sign-in
		// fails.
		PrefsHelper.putString("userPhone", phone);
		NetRequestTask task = new NetRequestTask(activity, infoListener, RequestUtils.buildParams(jsonobject));
		task.execute(new String[] { "http://server.example:8080/?m=BaseL&a=Login" });
	}

	/** The server accepted the sign-in: the user counts as signed in, with the profile it sent. */
	final void onLoginSucceeded(UserInfo info) {
		// The signed-in flag is set even when no profile came back. The profile is saved only when
		// it has a user name, and it is translated first, so preferences hold labels rather than
		// codes.
		PrefsHelper.putBoolean("is_eaccount_login", true);
		if (info != null && info.userName != null) {
			translateUserInfo(info);
			saveUserInfo(info);
		}
	}

	/** The user id request succeeded. */
	final void onUserIdFetched() {
		userIdResult = 0;
	}

	/** Forgets the signed-in account held here. */
	public final void clearAccount() {
		// Dropping the singleton makes the next getInstance build a new one and reload the tables;
		// saved preferences and the static handler stay.
		userInfo = null;
		instance = null;
	}

}
