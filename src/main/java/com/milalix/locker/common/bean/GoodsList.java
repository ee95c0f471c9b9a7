/*
 * Requests the exchange goods list and turns the JSON reply into a new GoodsList with banners,
 * items and a map from position to item ID. requestGoodsList builds the request array and, for
 * mode 3 only, a body, then passes a GoodsListCallback to executeRequest. That callback later
 * feeds the raw text to parseResponse. parseResponse never fills this instance: it returns a new
 * GoodsList for "ok" or "nodata", and a plain BaseResult otherwise.
 */
package com.milalix.locker.common.bean;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.milalix.locker.common.http.LoadCallback;
import com.milalix.locker.common.http.RequestUtils;

/**
 * 商品列表
 */
public final class GoodsList extends BaseResult {
	
	String tag = "GoodsList";
	
	// 商品集合
	public ArrayList items;
	// 广告轮播数据
	public ArrayList banners;
	
	// 商品位置与商品ID
	private Map itemIdMap;
	
	/** 请求商品列表
	 * @param activity 
	 * @param callback 
	 * @param query 请求参数
	 * @param mode 请求类型，2、3 时作为第二个请求参数传递，3 时另带请求体
	 */
	public final void requestGoodsList(Activity activity, LoadCallback callback, GoodsQuery query, int mode) {
		// The query offset goes to the callback, which uses it to decide whether this reply is a
		// first page that should be cached.
		GoodsListCallback source = new GoodsListCallback(this, query.offset);
		String url = "http://api.shop.example:8080/?m=Exchange&a=GetItemList";
		List params = null;
		// The second element defaults to "1". Modes 2 and 3 overwrite it with the mode number; any
		// other mode keeps "1" and sends no params.
		String[] request = new String[] { url, "1" };
		switch (mode) {
		case 2:
			request[1] = mode + "";
			break;
		case 3:
			request[1] = mode + "";
			// The body is built only for mode 3. If a put throws, the error is printed and the
			// partly filled JSON is still sent.
			JSONObject requestJson = RequestUtils.buildBaseJson();
			// 请求体数据
			try {
				requestJson.put("number", query.number);
				requestJson.put("offset", query.offset);
				requestJson.put("getNumber", query.getNumber);
				requestJson.put("type", query.type);
			} catch (Exception e) {
				e.printStackTrace();
			}
			params = RequestUtils.buildParams(requestJson);
			break;
		default:
			break;
		}
		// params is still null here for every mode except 3.
		super.executeRequest(activity, callback, source, params, false, request);
	}

	/**
	 * Both the live path and the cached path in GoodsListCallback use this parser, so any change
	 * to it changes both.
	 */
	final BaseResult parseResponse(String resultText) {
		BaseResult bean = null;

		// Null text, for example when no response arrived, becomes an "err" result with state id
		// -106.
		if (resultText == null) {
			bean = new BaseResult();
			bean.setResult("err");
			bean.setStateId(-106);
		} else {
			try {
				JSONObject jsonObject = new JSONObject(resultText);
				String result = jsonObject.getString("Result");
				// The match ignores case, so "OK" and "Ok" also parse as success.
				if (result.equalsIgnoreCase("ok")) {
					GoodsList goodsList = new GoodsList();
					// 广告列表数据
					goodsList.banners = new ArrayList();
					// 商品数据
					goodsList.items = new ArrayList();
					goodsList.itemIdMap = new HashMap();
					// 解析广告轮播数据
					try {
						// This block has its own catch, so a missing or malformed BannerList does
						// not stop item parsing. Any banners added before the failure are kept.
						JSONArray jsonElements = jsonObject.getJSONArray("BannerList");
						for (int i = 0; i < jsonElements.length(); i++) {
							AdItem ad = new AdItem();
							ad.picUrl = jsonElements.getJSONObject(i).getString("picURL");
							ad.picClickUrl = jsonElements.getJSONObject(i).getString("picClickURL");
							goodsList.banners.add(ad);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// 解析商品数据
					JSONArray jsonElements = jsonObject.getJSONArray("ItemList");
					// There is no inner catch here, so a missing ItemList or item field throws to
					// the outer catch and the whole reply becomes "err".
					for (int i = 0; i < jsonElements.length(); i++) {
						GoodsItem item = new GoodsItem();
						item.itemId = jsonElements.getJSONObject(i).getString("itemID");
						item.itemName = jsonElements.getJSONObject(i).getString("ItemName");
						item.itemCode = jsonElements.getJSONObject(i).getString("itemIntro");
						String ItemDescrib = jsonElements.getJSONObject(i).getString("ItemDescrib");
						// ItemDescrib holds a JSON array encoded as a string, so it is parsed a
						// second time. The head and body of entry j go to index j of the two
						// arrays, which therefore always have the same length.
						JSONArray itemDescribElements = new JSONArray(ItemDescrib);
						item.itemDescribe = new String[itemDescribElements.length()];
						item.itemImages = new String[itemDescribElements.length()];
						for (int j = 0; j < itemDescribElements.length(); j++) {
							String head = itemDescribElements.getJSONObject(j).getString("head");
							String body = itemDescribElements.getJSONObject(j).getString("body");
							item.itemDescribe[j] = head;
							item.itemImages[j] = body;
						}
						item.onlineDate = jsonElements.getJSONObject(i).getString("itemOnlineDate");
						item.itemPic = jsonElements.getJSONObject(i).getString("itemPic");
						item.creditCost = jsonElements.getJSONObject(i).getString("ootCredits");
						goodsList.items.add(item);
						// Keys are 1-based positions as strings, so the third item is stored under
						// "3".
						goodsList.itemIdMap.put(String.valueOf(i + 1), item.itemId);
					}
					goodsList.setStateId(0);
					bean = goodsList;
				} else if (result.equalsIgnoreCase("nodata")) {
					// A "nodata" reply leaves items and banners null; only the map is created.
					GoodsList goodsList = new GoodsList();
					bean = goodsList;
					goodsList.itemIdMap = new HashMap();
					goodsList.setStateId(0);
				} else {
					// Any other Result value gives a bare BaseResult whose state id is not set
					// here.
					bean = new BaseResult();
				}
				// The Result text is stored as received, keeping its original case.
				bean.setResult(result);
			} catch (JSONException e) {
				e.printStackTrace();
				bean = new BaseResult();
				bean.setStateId(-106);
				bean.setResult("err");
			}
		}

		return bean;
	}

}
