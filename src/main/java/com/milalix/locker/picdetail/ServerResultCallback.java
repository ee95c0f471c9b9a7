package com.milalix.locker.picdetail;

import android.os.Message;

import com.milalix.locker.clientapp.UiState;
import com.milalix.locker.common.http.NetCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class ServerResultCallback implements NetCallback {
	final BannerDetailPortalLevel2 host;

	ServerResultCallback(BannerDetailPortalLevel2 activity) {
		super();
		host = activity;
	}

	@Override
	public final Object onData(JSONObject json) throws JSONException {
		// getString throws JSONException when "Result" is missing, and the exception leaves this
		// method without any message being sent.
		String result = json.getString("Result");

		Message msg;
		// Only "ok" or "OK" count as success; any other casing or value sends what 1, the
		// collect-failed code. Success also sets UiState.tracksHasNews before returning.
		if (result.equals("ok") || result.equals("OK")) {
			msg = new Message();
			msg.what = 0;
			host.handler.sendMessage(msg);
			UiState.tracksHasNews = true;
		} else {
			msg = new Message();
			msg.what = 1;
			host.handler.sendMessage(msg);
		}

		return null;
	}

	@Override
	public final Object onFinish() {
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

}
