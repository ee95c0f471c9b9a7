/*
 * Receives the JSON reply to the favorite request and turns its "Result" field into a message for
 * the fragment's handler: 0 for "ok" or "OK", and 1 for any other value.
 */
package com.milalix.locker.picdetail;

import android.os.Message;

import com.milalix.locker.clientapp.UiState;
import com.milalix.locker.common.http.NetCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class CollectCallback implements NetCallback {
	final BannerDetailPortalFragment fragment;

	CollectCallback(BannerDetailPortalFragment frag) {
		fragment = frag;
	}

	@Override
	public final Object onStart() {
		return null;
	}

	@Override
	public final Object onData(JSONObject resultData) throws JSONException {
		// getString throws JSONException when "Result" is absent, so in that case no message is
		// sent.
		String result = resultData.getString("Result");
		if (!result.equals("ok") && !result.equals("OK")) {
			Message msg = new Message();
			msg.what = 1;
			fragment.handler.sendMessage(msg);
		} else {
			Message msg = new Message();
			msg.what = 0;
			fragment.handler.sendMessage(msg);
			// Only a successful favorite sets UiState.tracksHasNews.
			UiState.tracksHasNews = true;
		}
		return null;
	}

	@Override
	public final Object onFinish() {
		return null;
	}

	@Override
	public final Object onSuccess() {
		return null;
	}
}
