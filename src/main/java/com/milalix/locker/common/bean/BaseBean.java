/*
 * Base class for reply beans: subclasses implement parse, and the two helpers turn absent or
 * JSON-null values into null.
 */
package com.milalix.locker.common.bean;

import org.json.JSONObject;

/** A reply bean that fills its fields from the reply JSON. */
public abstract class BaseBean {

	public BaseBean() {
	}

	public abstract void parse(JSONObject json);

	/** The value under the key as text, or null when the key is absent. */
	public String getJsonString(JSONObject json, String key) {
		// isNull is checked because optString would otherwise give text for a JSON null.
		// Non-string values come back as text, so 5 gives "5".
		return json == null || !json.has(key) || json.isNull(key) ? null : json.optString(key);
	}

	/** The object under the key, or null when it is absent or not an object. */
	public JSONObject getJsonObject(JSONObject json, String key) {
		return json == null ? null : json.optJSONObject(key);
	}
}
