/*
 * When the JSON Result is exactly "ok" or "OK", writes the xmldata string through
 * LockConfigXmlHelper.writeConfigFile, skipping a value equal to the text "null". A missing key
 * throws JSONException to the caller.
 */
package com.milalix.locker.common.util;

import org.json.JSONException;
import org.json.JSONObject;

import com.milalix.locker.common.http.SilentCallback;

final class XmlResponseHandler implements SilentCallback {
	final AccountUtil manager;

	XmlResponseHandler(AccountUtil manager) {
		this.manager = manager;
	}

	@Override
	public Object onFinish() {
		return null;
	}

	@Override
	public Object onData(JSONObject json) throws JSONException {
		String result = json.getString("Result");
		if (result.equals("ok") || result.equals("OK")) {
			String xmlData = json.getString("xmldata");
			if (xmlData != null && !xmlData.equalsIgnoreCase("null")) {
				LockConfigXmlHelper.writeConfigFile(this.manager.context,
						xmlData);
			}
		}

		return null;
	}

}
