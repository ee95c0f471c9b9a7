/*
 * Callback that finishes the owning TextNotificationActivity when confirmed; onFailure does
 * nothing and leaves the activity open.
 */
package com.milalix.locker.common.util;

/**
 * 关闭通知页面的回调
 */
final class NotificationFinishCallback implements Callback {

    final TextNotificationActivity owner;


    /**
     * 构造器
     *
     * @param owner TextNotificationActivity
     */
    NotificationFinishCallback(TextNotificationActivity owner) {
        this.owner = owner;
    }


    @Override
    public void onSuccess() {
        owner.finish();
    }


    @Override
    public void onFailure() {

    }

}
