/*
 * Any exception from the post, the JSON parse or onData becomes a false result. A false result
 * skips onSuccess, but onFinish still runs.
 */
package com.milalix.locker.common.http;

import android.content.Context;
import android.os.AsyncTask;

import java.util.List;

import org.json.JSONObject;

/**
 * A form POST whose steps go to a NetCallback: onStart on the UI thread, the request and onData in
 * the background, then onSuccess (when the reply parsed) and onFinish on the UI thread.
 */
public class NetRequestTask extends AsyncTask<String, Integer, Boolean> {
	private final NetCallback callback;
	private final List params;

	public NetRequestTask(Context context, NetCallback callback, List params) {
		this.callback = callback;
		this.params = params;
	}

	@Override
	protected void onPreExecute() {
		callback.onStart();
	}

	@Override
	protected Boolean doInBackground(String... urls) {
		try {
			// Only the first URL passed to execute is used. The reply must be a JSON object, or
			// the parse throws.
			callback.onData(new JSONObject(RequestUtils.post(urls[0], params)));
			return Boolean.TRUE;
		} catch (Exception e) {
			e.printStackTrace();
			return Boolean.FALSE;
		}
	}

	@Override
	protected void onPostExecute(Boolean parsed) {
		// If the task is cancelled, AsyncTask calls onCancelled instead of this method, so neither
		// onSuccess nor onFinish runs.
		if (parsed.booleanValue()) {
			callback.onSuccess();
		}
		callback.onFinish();
	}
}
