/*
 * Network callback for the favourite reply; only onData does work, and it sends the activity's
 * handler 0 or 1.
 */
package com.milalix.locker.picdetail;

import com.milalix.locker.clientapp.UiState;
import com.milalix.locker.common.http.NetCallback;

import org.json.JSONException;
import org.json.JSONObject;

/** The favourite request of the ad page: "ok" sends 0 (and marks the favourites changed), else 1. */
final class FavoriteCallback implements NetCallback {
	final BannerDetailLevel2 activity;

	FavoriteCallback(BannerDetailLevel2 activity) {
		this.activity = activity;
	}

	@Override
	public final Object onData(JSONObject json) throws JSONException {
		// "OK" in any case counts; a missing "Result" throws JSONException before the flag or the
		// handler is touched.
		boolean ok = "ok".equalsIgnoreCase(json.getString("Result"));
		if (ok) {
			// Only ever set to true here and never cleared, so the flag stays set after a later
			// failure.
			UiState.tracksHasNews = true;
		}
		activity.handler.sendEmptyMessage(ok ? 0 : 1);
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
