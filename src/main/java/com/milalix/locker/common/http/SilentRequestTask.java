/*
 * Unlike NetRequestTask, failures here are only printed. onFinish runs in every case and gets no
 * signal of whether onData ran.
 */
package com.milalix.locker.common.http;

import android.os.AsyncTask;

import java.util.List;

import org.json.JSONObject;

/** A form POST with no UI: the reply goes to onData in the background, then onFinish. */
public class SilentRequestTask extends AsyncTask<String, Integer, Object> {
	private final SilentCallback callback;
	private final List params;

	public SilentRequestTask(SilentCallback callback, List params) {
		this.callback = callback;
		this.params = params;
	}

	@Override
	protected Object doInBackground(String... urls) {
		try {
			// Only the first URL passed to execute is used.
			callback.onData(new JSONObject(RequestUtils.post(urls[0], params)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Object result) {
		// This runs on the UI thread, as onPostExecute always does.
		callback.onFinish();
	}
}
