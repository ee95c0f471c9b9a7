/*
 * Receives message 1, sent by ExchangeOrderListCallback, and refreshes the order list from the
 * response that the callback stored on the activity. Every message is also passed on to the base
 * Handler.
 */
package com.milalix.locker.clientapp;

import android.os.Handler;
import android.os.Message;

final class ExchangeOrderListHandler extends Handler {

    final ExchangeOrderListAct activity;
    ExchangeOrderListHandler(final ExchangeOrderListAct activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(final Message msg) {
            switch (msg.what) {
            case 1:
                activity.updateView(activity.response);
                break;
            }
        super.handleMessage(msg);
    }

}
