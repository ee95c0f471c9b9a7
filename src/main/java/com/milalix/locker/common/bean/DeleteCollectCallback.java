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

	public final BaseResult parseBean(String resp) {

		BaseResult mBaseBean = null;

		if (resp == null) {
			mBaseBean = new BaseResult();
			mBaseBean.setStateId(-106);
			return mBaseBean;
		}

		try {
			JSONObject jsonObject = new JSONObject(resp);
			String resultString = jsonObject.getString("Result");

			if (resultString.equalsIgnoreCase("ok")) {
				mBaseBean = new BaseResult();
				CollectionDelete.saveDeletedIds(collections);
				mBaseBean.setStateId(0);
			} else {
				mBaseBean = new BaseResult();
			}
			mBaseBean.setResult(resultString);
		} catch (JSONException e) {
			e.printStackTrace();
			mBaseBean = new BaseResult();
			mBaseBean.setStateId(-106);
		}
		return mBaseBean;
	}

	@Override
	public BaseResult requestBean(String url) {
		return null;
	}
}
