/*
 * Adapts GoodsList parsing to RemoteDataSource and keeps the last good first-page reply in
 * preferences. parseBean parses live text and caches it. requestBean parses that cached text the
 * same way and tags the result with state id -203.
 */
package com.milalix.locker.common.bean;

import com.milalix.locker.common.http.RemoteDataSource;
import com.milalix.locker.common.util.PrefsHelper;

final class GoodsListCallback implements RemoteDataSource {

	final GoodsList owner;
	
	private final String offset;

	GoodsListCallback(GoodsList goodsList, String offset) {
		this.owner = goodsList;
		this.offset = offset;
	}

	@Override
	public final BaseResult parseBean(String resultText) {
		BaseResult bean = owner.parseResponse(resultText);
		// A null or "0" offset counts as the first page. Later pages are never stored, so the
		// cache only ever holds page one.
		if ((bean.getResult().equalsIgnoreCase("ok") || bean.getResult().equalsIgnoreCase("nodata"))
				&& (this.offset == null || this.offset.equals("0"))) {
			// 请求成功且第一次请求（或刷新请求）数据，则保存网络数据到本地
			PrefsHelper.putString("http://api.shop.example:8080/?m=Exchange&a=GetItemList", resultText);
		}
		return bean;
	}

	@Override
	public final BaseResult requestBean(String url) {
		// If nothing is cached, this fallback parses to a BaseResult with Result "err".
		String errorResultString = "{\"Result\":\"err\"}";
		String response = PrefsHelper.getString("http://api.shop.example:8080/?m=Exchange&a=GetItemList", errorResultString);
		
		BaseResult bean = owner.parseResponse(response);
		// The state id is overwritten even when the fallback produced "err".
		bean.setStateId(-203);
		return bean;
	}
}
