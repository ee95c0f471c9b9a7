/*
 * Callback for the order list request. onStart opens a loading dialog stored on the activity.
 * onResult saves the response in activity.response and sends message 1, which
 * ExchangeOrderListHandler turns into an updateView call.
 */
package com.milalix.locker.clientapp;

import com.milalix.locker.common.bean.BaseResult;
import com.milalix.locker.common.http.LoadCallback;
import com.milalix.locker.common.util.LoadingDialog;

final class ExchangeOrderListCallback implements LoadCallback {

    final ExchangeOrderListAct activity;
    ExchangeOrderListCallback(final ExchangeOrderListAct activity) {
        this.activity = activity;
    }

    @Override
    public Object onStart() {
        activity.loadingDialog = LoadingDialog.createLoadingDialog(activity.activity);
        return null;
    }

    @Override
    public Object onResult(final BaseResult response) {
        activity.response = response;
        activity.handler.sendEmptyMessage(1);
        return null;
    }

}
