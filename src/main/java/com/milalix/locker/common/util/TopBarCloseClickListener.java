/*
 * Close button listener that calls TopBarActivity.back exactly as the back button listener does,
 * so both buttons act the same.
 */
package com.milalix.locker.common.util;

import android.view.View;

/**
 * 顶部条按钮点击监听，执行返回
 */
final class TopBarCloseClickListener implements View.OnClickListener {

    final TopBarActivity owner;


    /**
     * 构造器
     *
     * @param owner TopBarActivity
     */
    TopBarCloseClickListener(TopBarActivity owner) {
        this.owner = owner;
    }


    @Override
    public void onClick(View v) {
        owner.back();
    }

}
