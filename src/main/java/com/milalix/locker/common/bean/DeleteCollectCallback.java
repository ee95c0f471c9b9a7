/*
 * Parses the delete-collection reply for CollectionDelete, keeping the collections map it was
 * given so that a successful reply can record its keys.
 */
package com.milalix.locker.common.bean;

import com.milalix.locker.common.http.RemoteDataSource;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

final class DeleteCollectCallback implements RemoteDataSource {

	final CollectionDelete owner;
	private final HashMap collections;

	DeleteCollectCallback(CollectionDelete collectionDelete,
			HashMap collections) {
		this.owner = collectionDelete;
		this.collections = collections;
	}

	public final BaseResult parseBean(String response) {

		BaseResult bean = null;

		// A null reply or malformed JSON gives state -106 with no result set.
		if (response == null) {
			bean = new BaseResult();
			bean.setStateId(-106);
			return bean;
		}

		try {
			JSONObject jsonObject = new JSONObject(response);
			String result = jsonObject.getString("Result");

			// Only "ok", in any case, records the ids through saveDeletedIds and sets state 0;
			// other results keep only the Result text.
			if (result.equalsIgnoreCase("ok")) {
				bean = new BaseResult();
				CollectionDelete.saveDeletedIds(collections);
				bean.setStateId(0);
			} else {
				bean = new BaseResult();
			}
			bean.setResult(result);
		} catch (JSONException e) {
			e.printStackTrace();
			bean = new BaseResult();
			bean.setStateId(-106);
		}
		return bean;
	}

	@Override
	public BaseResult requestBean(String url) {
		return null;
	}
}
