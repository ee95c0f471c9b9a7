/*
 * Deletes collected items on the server and keeps a local comma-separated record of deleted ids.
 * deleteCollections first appends the map's keys to that record through saveDeletedIds. It then
 * sends each key with its map value as content type, and a DeleteCollectCallback parses the reply.
 */
package com.milalix.locker.common.bean;

import android.content.Context;

import com.milalix.locker.common.http.LoadCallback;
import com.milalix.locker.common.http.RequestUtils;
import com.milalix.locker.common.util.PrefsHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CollectionDelete extends BaseResult {

	private Context context;
	private String action;

	public CollectionDelete() {
		action = "DelCollect";
	}

	/**
	 * 保存已删除的收藏内容id
	 */
	static void saveDeletedIds(HashMap collectTypes) {
		// Keys must be Strings. Each key is followed by a comma, then the last comma is cut: keys
		// 12 and 34 give "12,34," and then "12,34". With "5" already stored, the saved value
		// becomes "5,12,34". Key order follows HashMap iteration, which is unspecified.
		StringBuffer sb = new StringBuffer();

		String ids;
		Iterator keyIterator;
		for (keyIterator = collectTypes.keySet().iterator(); keyIterator
				.hasNext(); sb.append(",")) {
			ids = (String) keyIterator.next();
			sb.append(ids);
		}
		ids = sb.toString();
		if (ids.length() > 1) {
			ids = ids.substring(0, ids.length() - 1);
		}
		String oldIds = PrefsHelper
				.getString(
						"http://api.huaduapp.com:8080/?m=MyCollection&a=GetListCollect_del",
						"");
		if (oldIds.length() > 0) {
			ids = oldIds + "," + ids;
		}
		PrefsHelper.putString(
				"http://api.huaduapp.com:8080/?m=MyCollection&a=GetListCollect_del",
				ids);
	}

	/**
	 * 删除收藏
	 */
	public final void deleteCollections(Context context, LoadCallback callback,
			HashMap collections) {
		this.context = context;
		saveDeletedIds(collections);
		DeleteCollectCallback deleteCollectCallback = new DeleteCollectCallback(
				this, collections);
		String[] request = new String[] {
				"http://apiv3.lockscreen.example:8888/lockmm_portals/delCollect", 3 + "" };
		JSONObject json = RequestUtils.buildBaseJson();
		try {
			JSONArray collectionArray = new JSONArray();
			// Each map entry becomes one object in the CollectCollection array, with adID taken
			// from the key and contentType from the value.
			for (Iterator iterator = collections.keySet().iterator(); iterator
					.hasNext();) {
				String key = (String) iterator.next();
				JSONObject collectionJson = new JSONObject();
				collectionJson.put("adID", key);
				collectionJson.put("contentType", collections.get(key));
				collectionArray.put(collectionJson);
			}

			json.put("CollectCollection", collectionArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		List params = RequestUtils.buildParams(json);
		// The second request element is replaced with "1" before sending, so the "3" written above
		// never reaches executeRequest.
		request[1] = 1 + "";
		executeRequest(context, callback, deleteCollectCallback, params, false,
				request);
	}
}
