/*
 * Gives the lock-state report a callback that ignores both the returned JSON and the finish event,
 * returning null from each.
 */
package com.milalix.locker.clientapp;

import com.milalix.locker.common.http.SilentCallback;

import org.json.JSONObject;

/** The lock state report needs no answer: the reply is not used. */
final class JsonResultHandler implements SilentCallback {
	final MoreFragment fragment;

	JsonResultHandler(MoreFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final Object onData(JSONObject json) {
		return null;
	}

	@Override
	public final Object onFinish() {
		return null;
	}
}
