/*
 * Callback for the success dialog shown after a submit whose request type is not "4002";
 * confirming finishes the host activity, and failure does nothing.
 */
package com.milalix.locker.common.util;

import android.app.Activity;

/**
 * 兑换成功对话框的回调，确认后关闭当前Activity
 */
final class FinishCallbackImpl implements Callback {

    final ResultHandler handler;

    /**
     * 构造器
     */
    FinishCallbackImpl(ResultHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onSuccess() {
        // The owner's context must be an Activity, otherwise this cast throws ClassCastException.
        Activity activity = (Activity) handler.owner.context;
        activity.finish();
    }

    @Override
    public void onFailure() {

    }

}
