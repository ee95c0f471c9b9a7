/*
 * Handles the back key for the security code dialog as a two-step exit. The first key release
 * shows an exit prompt inside the dialog and sets the owner's state to 2. The next release while
 * that state holds cancels the dialog.
 */
package com.milalix.locker.common.util;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.milalix.locker.R;

/**
 * 返回键监听
 */
final class BackKeyListener implements DialogInterface.OnKeyListener {

    final SecurityCodeDialog owner;


    BackKeyListener(SecurityCodeDialog owner) {
        this.owner = owner;
    }


    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Every back event is consumed, key-down included, so the dialog never handles back
        // itself. Only the key-up does any work.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (KeyEvent.ACTION_UP == event.getAction()) {
                switch (owner.state) {
                    case 2: // 已显示退出提示，直接退出
                        owner.dialog.cancel();
                        break;
                    default:
                        // 提示退出
                        owner.showMessage(owner.context.getString(R.string.security_exithint),
                                owner.context.getString(R.string.security_title_exit),
                                owner.context.getString(R.string.security_backretry),
                                owner.context.getString(R.string.security_cancel));
                        owner.state = 2;
                        break;
                }
            }
        } else {
            return false;
        }
        return true;
    }
}
