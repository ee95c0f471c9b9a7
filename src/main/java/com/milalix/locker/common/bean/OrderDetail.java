/*
 * Fetches the details of one order and parses them, including the list of encoded order entries.
 * fetchOrderDetail sends the order id through executeRequest with an OrderDetailCallback, which
 * calls parseOrderDetail on the reply. parseOrderDetail reads the summary fields and passes the
 * orderResult string to parseOrderList, along with the fileFormat number. Each entry there is
 * decoded by PayloadCodec.decode before it is read as JSON.
 */
package com.milalix.locker.common.bean;

import android.content.Context;

import com.milalix.locker.common.codec.PayloadCodec;
import com.milalix.locker.common.http.LoadCallback;
import com.milalix.locker.common.http.RemoteDataSource;
import com.milalix.locker.common.http.RequestUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class OrderDetail extends BaseResult {

	/*
	 * 订阅时间
	 */
	public String subDate;
	/*
	 * 商品图片
	 */
	public String itemPic;
	/*
	 * 商品名称
	 */
	public String itemName;
	/*
	 * 商品个数
	 */
	public String itemNum;
	/*
	 * 金额
	 */
	public String price;
	/*
	 * 积分
	 */
	public String ootCredits;
	/*
	 * 订单内详情格式
	 */
	public String fileFormat;

	// 订单详情
	public ArrayList orderResults;

	/**
	 * 解析以逗号分隔的订单条目字符串
	 */
	private static ArrayList parseOrderList(String jsonData, int fileFormat) {

		ArrayList orderList = new ArrayList();

		String s = jsonData;

		String encodeStr;

		// A null or blank string gives an empty list. Pieces are cut at each comma and handled
		// front to back; the piece after the last comma is handled in the branch below, which ends
		// the loop.
		while (s != null && !s.trim().equals("")) {
			int i = s.indexOf(',');
			if (i != -1) {
				// A comma that is the last character is dropped and the loop runs again: "A,B,"
				// gives "A", then "B," becomes "B", which is read as the final piece.
				if (i >= 0 && i <= s.length() - 2) {
					encodeStr = s.substring(0, i).trim();
					try {
						String codeStr = PayloadCodec.decode(encodeStr);

						JSONObject jsonObject = new JSONObject(codeStr);

						OrderEntry item = new OrderEntry();
						item.used = false;
						// Formats 1001 and 1003 fill card number, code and expiry, but read the
						// code from different keys; 1002 fills the QR URL and expiry. Any other
						// format adds an entry with only used set to false.
						switch (fileFormat) {
						case 1001:
							item.cardNum = jsonObject.getString("cardNum");
							item.verifyCode = jsonObject.getString("verifyNum");
							item.expireDate = jsonObject
									.getString("expireDate");
							break;
						case 1002:
							item.qrUrl = jsonObject.getString("qrURL");
							item.expireDate = jsonObject
									.getString("expireDate");
							break;
						case 1003:
							item.cardNum = jsonObject.getString("cardNum");
							item.verifyCode = jsonObject.getString("cardPsw");
							item.expireDate = jsonObject
									.getString("expireDate");
							break;
						}

						orderList.add(item);

					} catch (Exception e) {
						e.printStackTrace();
					}
					s = s.substring(i + 1, s.length());
				} else {
					// 末尾的逗号：去掉后按最后一项处理
					s = s.substring(0, i);
				}
			} else {
				try {
					encodeStr = PayloadCodec.decode(s);
					JSONObject jsonObject = new JSONObject(encodeStr);

					OrderEntry item = new OrderEntry();
					item.used = false;
					switch (fileFormat) {
					case 1001:
						item.cardNum = jsonObject.getString("cardNum");
						item.verifyCode = jsonObject.getString("verifyNum");
						item.expireDate = jsonObject.getString("expireDate");
						break;
					case 1002:
						item.qrUrl = jsonObject.getString("qrURL");
						item.expireDate = jsonObject.getString("expireDate");
						break;
					case 1003:
						item.cardNum = jsonObject.getString("cardNum");
						item.verifyCode = jsonObject.getString("cardPsw");
						item.expireDate = jsonObject.getString("expireDate");
						break;
					}

					orderList.add(item);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}

		return orderList;
	}

	/**
	 * 解析订单详情的返回数据
	 */
	static BaseResult parseOrderDetail(String respData) {

		BaseResult baseBean;
		// A null reply or any JSONException, including a missing key, gives a plain BaseResult
		// with "err" and state -106.
		if (respData == null) {
			baseBean = new BaseResult();
			baseBean.setResult("err");
			baseBean.setStateId(-106);
		} else {
			try {
				JSONObject jsonObject = new JSONObject(respData);

				String result = jsonObject.getString("Result");

				OrderDetail bean;
				if (result.equalsIgnoreCase("ok")) {
					baseBean = bean = new OrderDetail();

					// 订阅时间
					bean.subDate = jsonObject.getString("subDate");
					// 商品图片
					bean.itemPic = jsonObject.getString("itemPic");
					// 商品名称
					bean.itemName = jsonObject.getString("itemName");
					bean.itemNum = jsonObject.getString("itemNum");
					bean.price = jsonObject.getString("price");
					bean.ootCredits = jsonObject.getString("ootCredits");
					// 详情格式
					bean.fileFormat = jsonObject.getString("fileFormat");

					// fileFormat arrives as a string and is turned into the number that selects
					// the field set in parseOrderList.
					int format = Integer.valueOf(bean.fileFormat);
					// 订单详情
					bean.orderResults = parseOrderList(
							jsonObject.getString("orderResult"), format);

					baseBean.setStateId(0);
				} else {
					// Any Result other than "ok" gives a plain BaseResult carrying only that
					// Result text.
					baseBean = new BaseResult();
				}
				baseBean.setResult(result);
			} catch (JSONException e) {
				baseBean = new BaseResult();
				e.printStackTrace();
				baseBean.setResult("err");
				baseBean.setStateId(-106);
			}
		}
		return baseBean;
	}

	/**
	 * 订单详情的请求
	 */
	public final void fetchOrderDetail(Context context,
			LoadCallback callback, String orderID) {

		RemoteDataSource source;
		List params;
		String[] request;

		source = new OrderDetailCallback(this, orderID);
		request = new String[] {
				"http://api.lockscreen.example:8080/?m=Exchange&a=GetOrderDetail", 1
						+ "" };
		JSONObject json = RequestUtils.buildBaseJson();
		try {
			// If this put fails, the exception is dropped without logging and the request is sent
			// without orderedID.
			json.put("orderedID", orderID);
		} catch (JSONException e) {
		}
		params = RequestUtils.buildParams(json);
		// The second request element is set to "1" again, though it already holds that value.
		request[1] = "" + 1;
		executeRequest(context, callback, source, params,
				false, request);
	}
}
