/*
 * Cancel listener that SecurityCodeDialog.createDialog registers; onCancel is empty, so cancelling
 * the dialog runs no extra cleanup here.
 */
package com.milalix.locker.common.util;

import android.content.DialogInterface;

/**
 * 对话框取消回调
 */
final class DialogCancelListener implements DialogInterface.OnCancelListener {

    final SecurityCodeDialog owner;


    /**
     * 构造器
     */
    DialogCancelListener(SecurityCodeDialog owner) {
        this.owner = owner;
    }


    @Override
    public void onCancel(DialogInterface dialog) {
    }
}
