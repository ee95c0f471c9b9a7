/*
 * Relays messages to ExchangeGoodsDetailsAct on the thread whose Looper this Handler is bound to:
 * what 1 sets the button to owner.CHANG, what 2 to owner.UNCHANG, and any other what is ignored.
 */
package com.milalix.locker.clientapp;

import android.os.Handler;
import android.os.Message;

/**
 * @ClassName: ExchangeGoodsHandler
 * 
 */
final class ExchangeGoodsHandler extends Handler {
	
	final ExchangeGoodsDetailsAct owner;
	
	ExchangeGoodsHandler(ExchangeGoodsDetailsAct owner) {
		this.owner = owner;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			owner.changButtonState(owner.CHANG);
			break;
		case 2:
			owner.changButtonState(owner.UNCHANG);
			break;
		}
		super.handleMessage(msg);
	}
}
