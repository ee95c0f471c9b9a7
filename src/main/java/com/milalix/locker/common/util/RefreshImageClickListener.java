/*
 * Refresh button handler for the security code dialog: it asks for a new captcha image through
 * loadImageCode, or shows a network-error toast when no network is available.
 */
package com.milalix.locker.common.util;

import android.view.View;

import com.milalix.locker.R;

/**
 * 刷新按钮点击监听器
 */
final class RefreshImageClickListener implements View.OnClickListener {

    final SecurityCodeDialog owner;


    /**
     * 构造器
     */
    RefreshImageClickListener(SecurityCodeDialog owner) {
        this.owner = owner;
    }


    @Override
    public void onClick(View v) {
        if (!NetworkUtil.isNetworkAvailable(owner.context)) {
            owner.showToast(R.string.security_neterror);
            return;
        }
        owner.loadImageCode();
    }
}
