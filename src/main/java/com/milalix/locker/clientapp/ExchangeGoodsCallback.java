/*
 * On success, closes the goods details screen and opens MainTabHost with current_tab_index 3;
 * onFailure does nothing.
 */
package com.milalix.locker.clientapp;

import android.content.Intent;
import android.net.Uri;

import com.milalix.locker.common.util.Callback;

final class ExchangeGoodsCallback implements Callback {
	
	final ExchangeGoodsDetailsAct activity;

	ExchangeGoodsCallback(ExchangeGoodsDetailsAct activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onSuccess() {
		activity.finish();
		Intent intent = new Intent();
		intent.setClass(activity.getApplicationContext(), MainTabHost.class);
		// Time-stamped data makes this intent differ from earlier ones wherever intents are
		// compared by their data.
		intent.setData(Uri.parse("custom://" + System.currentTimeMillis()));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		intent.putExtra("current_tab_index", 3);
		activity.startActivity(intent);
	}
	
	@Override
	public final void onFailure() {
		
	}

}
