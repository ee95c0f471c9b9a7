/*
 * Load callback that copies a version-check result into static LocalStorage flags and fields;
 * onStart does nothing and both methods return null.
 */
package com.milalix.locker.clientapp;

import com.milalix.locker.common.bean.BaseResult;
import com.milalix.locker.common.bean.VersionInfo;
import com.milalix.locker.common.http.LoadCallback;
import com.milalix.locker.common.util.LocalStorage;

final class LoginResponseHandler implements LoadCallback {
	final WelComeAct activity;

	LoginResponseHandler(WelComeAct welComeAct) {
		this.activity = welComeAct;
	}

	@Override
	public final Object onStart() {
		return null;
	}

	@Override
	public final Object onResult(BaseResult bean) {
		// Only a VersionInfo with state 0 or -203 is accepted; anything else, including null,
		// clears all three flags.
		if ((bean != null)
				&& ((bean.getStateId() == 0) || (bean.getStateId() == -203))
				&& ((bean instanceof VersionInfo))) {
			VersionInfo verInfo = (VersionInfo) bean;
			// An accepted result with a null or empty url sets verified but leaves resetState and
			// uploading off. A non-empty url turns all three on and copies the four fields into
			// LocalStorage.
			if ((verInfo.url == null) || (verInfo.url.equals(""))) {
				LocalStorage.resetState = false;
				LocalStorage.verified = true;
				LocalStorage.uploading = false;
			} else {
				LocalStorage.resetState = true;
				LocalStorage.verified = true;
				LocalStorage.uploading = true;

				LocalStorage.userId = verInfo.clientVersion;
				LocalStorage.sessionToken = verInfo.url;
				LocalStorage.userToken = verInfo.description;
				LocalStorage.errorCode = verInfo.versionCode;
			}
		} else {
			LocalStorage.resetState = false;
			LocalStorage.verified = false;
			LocalStorage.uploading = false;
		}

		return null;
	}
}
