/*
 * Network callback that turns the like reply into a message for the activity's handler; only
 * onData does any work.
 */
package com.milalix.locker.picdetail;

import com.milalix.locker.common.http.NetCallback;

import org.json.JSONException;
import org.json.JSONObject;

/** The like request of the ad page: "ok" sends 2, anything else 3. */
final class AgreeCallback implements NetCallback {
	final BannerDetailLevel2 activity;

	AgreeCallback(BannerDetailLevel2 activity) {
		this.activity = activity;
	}

	@Override
	public final Object onData(JSONObject json) throws JSONException {
		// Matching ignores case, so "OK" also gives 2; a reply without "Result" throws
		// JSONException out of onData and sends nothing.
		activity.handler.sendEmptyMessage("ok".equalsIgnoreCase(json.getString("Result")) ? 2 : 3);
		return null;
	}

	@Override
	public final Object onStart() {
		return null;
	}

	@Override
	public final Object onSuccess() {
		return null;
	}

	@Override
	public final Object onFinish() {
		return null;
	}
}
