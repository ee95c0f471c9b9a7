/*
 * Callback that closes its ExchangeGoodsDetailsAct by calling finish() when the operation
 * succeeds, and does nothing on failure.
 */
package com.milalix.locker.clientapp;

import com.milalix.locker.common.util.Callback;

final class ExchangeFinishCallback implements Callback
{
    final ExchangeGoodsDetailsAct activity;

    ExchangeFinishCallback(ExchangeGoodsDetailsAct activity)
    {
        this.activity=activity;
    }

    @Override
    public final void onFailure()
    {
    }

    @Override
    public final void onSuccess()
    {
        this.activity.finish();
    }
}
