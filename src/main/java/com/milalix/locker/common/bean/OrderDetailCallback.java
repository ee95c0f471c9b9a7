/*
 * Parses order-detail replies and keeps successful ones locally. The raw JSON is stored per order
 * id and the id is added once to a comma list. requestBean later rebuilds a result from that
 * stored JSON.
 */
package com.milalix.locker.common.bean;

import com.milalix.locker.common.http.RemoteDataSource;
import com.milalix.locker.common.util.PrefsHelper;

final class OrderDetailCallback implements RemoteDataSource {

	private final String orderID;
	final OrderDetail owner;

	OrderDetailCallback(OrderDetail owner, String orderID) {
		this.owner = owner;
		this.orderID = orderID;
	}

	public final BaseResult parseBean(String jsonData) {

		BaseResult bean = OrderDetail.parseOrderDetail(jsonData);
		if (bean.getResult().equalsIgnoreCase("ok")) {
			PrefsHelper.putString("OrderDetail" + orderID, jsonData);
			String orderList = PrefsHelper.getString("OrderDetailList", null);
			if (orderList != null) {
				// Wrapping both the list and the id in commas avoids partial matches: list "12,34"
				// and id "3" give ",12,34,", which lacks ",3,", so 3 is appended.
				if (!("," + orderList + ",").contains("," + orderID + ",")) {
					orderList = orderList + "," + orderID;
				}
				PrefsHelper.putString("OrderDetailList", orderList);
			} else {
				PrefsHelper.putString("OrderDetailList", orderID);
			}
		}
		return bean;
	}

	public final BaseResult requestBean(String url) {
		// Without stored JSON, the default parses to an "err" result; either way the state is set
		// to -203.
		BaseResult bean = OrderDetail.parseOrderDetail(PrefsHelper.getString(
				"OrderDetail" + orderID, "{\"Result\":\"err\"}"));
		bean.setStateId(-203);
		return bean;
	}
}
