/*
 * Dialog key listener for TextNotificationActivity: a back key dismisses the dialog and finishes
 * the activity, and the event is consumed.
 */
package com.milalix.locker.common.util;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 返回键监听
 */
final class NotificationKeyListener implements DialogInterface.OnKeyListener {

    final TextNotificationActivity owner;


    /**
     * 构造器
     *
     * @param owner TextNotificationActivity
     */
    NotificationKeyListener(TextNotificationActivity owner) {
        this.owner = owner;
    }


    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // The key action is not checked, so the first back event already closes everything; other
        // keys return false and pass through.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialog.dismiss();
            owner.finish();
            return true;
        } else {
            return false;
        }
    }

}
