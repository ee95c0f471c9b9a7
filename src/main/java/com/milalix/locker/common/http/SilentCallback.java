/*
 * SilentRequestTask ignores both return values. An exception from onData is caught, and onFinish
 * still runs.
 */
package com.milalix.locker.common.http;

import org.json.JSONException;
import org.json.JSONObject;

/** Steps of a request run by SilentRequestTask, with no UI. */
public interface SilentCallback {
	Object onData(JSONObject json) throws JSONException;

	Object onFinish();
}
