/*
 * Callback for ExchangeGoodsDetailsAct: a success result closes the activity through finish(),
 * while a failure does nothing and leaves it open.
 */
package com.milalix.locker.clientapp;

import com.milalix.locker.common.util.Callback;

final class FinishActivityListener implements Callback {
	final ExchangeGoodsDetailsAct activity;

	FinishActivityListener(ExchangeGoodsDetailsAct exchangeGoodsDetailsAct) {
		this.activity = exchangeGoodsDetailsAct;
	}

	@Override
	public final void onSuccess() {
		this.activity.finish();
	}

	@Override
	public final void onFailure() {
	}
}
