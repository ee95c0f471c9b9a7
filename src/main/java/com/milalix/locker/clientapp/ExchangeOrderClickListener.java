/*
 * Each click opens ExchangeOrderListAct from the hosting MainTabHost. MyAccountFragment attaches
 * this listener to the order-list row only when the login flag is set.
 */
package com.milalix.locker.clientapp;

import android.content.Intent;
import android.view.View;

final class ExchangeOrderClickListener implements View.OnClickListener {
	final MyAccountFragment fragment;
	
	ExchangeOrderClickListener(MyAccountFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(fragment.mainTab, ExchangeOrderListAct.class);
		fragment.mainTab.startActivity(intent);
	}
}
