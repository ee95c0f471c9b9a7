/*
 * NetRequestTask ignores the return values of all four steps. onData may throw to mark the request
 * as failed.
 */
package com.milalix.locker.common.http;

import org.json.JSONException;
import org.json.JSONObject;

/** Steps of a request run by NetRequestTask: onStart and onSuccess/onFinish on the UI thread, onData in the background. */
public interface NetCallback {
	Object onStart();

	Object onData(JSONObject json) throws JSONException;

	Object onSuccess();

	Object onFinish();
}
