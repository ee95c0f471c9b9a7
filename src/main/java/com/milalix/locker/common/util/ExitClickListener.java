/*
 * Cancel button handler that shares the back key's two-step exit: a click in state 2 cancels the
 * dialog, and a click in any other state replaces the dialog body with the exit prompt.
 */
package com.milalix.locker.common.util;

import android.view.View;

import com.milalix.locker.R;

/**
 * 退出按钮点击监听器
 */
final class ExitClickListener implements View.OnClickListener {

    final SecurityCodeDialog owner;


    /**
     * 构造器
     *
     * @param owner
     */
    ExitClickListener(SecurityCodeDialog owner) {
        this.owner = owner;
    }


    @Override
    public void onClick(View v) {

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
                // State 2 marks the exit prompt as shown; SubmitClickListener treats a sure click
                // in this state as staying and restores the input view.
                owner.state = 2;
                break;
        }
    }
}
