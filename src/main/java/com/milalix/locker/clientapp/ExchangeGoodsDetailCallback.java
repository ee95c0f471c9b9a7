/*
 * Callback for the goods detail request. onStart opens a loading dialog and stores it on the
 * activity. onResult stores the response on the activity and posts message 1 to the activity's
 * handler, so the screen is updated from that handler and not inside this callback.
 */
package com.milalix.locker.clientapp;

import com.milalix.locker.common.bean.BaseResult;
import com.milalix.locker.common.http.LoadCallback;
import com.milalix.locker.common.util.LoadingDialog;

/**
 * 获取商品详情接口回调
 *
 */
final class ExchangeGoodsDetailCallback implements LoadCallback {

    final ExchangeGoodsDetailsAct activity;
    ExchangeGoodsDetailCallback(final ExchangeGoodsDetailsAct activity) {
        this.activity = activity;
    }

    @Override
    public Object onStart() {
        activity.loadingDialog = LoadingDialog.createLoadingDialog(activity.context);
        return null;
    }

    @Override
    public Object onResult(final BaseResult response) {
        activity.response = response;
        activity.handler.sendEmptyMessage(1);
        return null;

    }
}
