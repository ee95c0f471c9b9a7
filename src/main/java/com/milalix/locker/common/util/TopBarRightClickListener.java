/*
 * Listener for the right top bar button; each click calls the owning TopBarActivity's onBarCreated
 * method and nothing else.
 */
package com.milalix.locker.common.util;

import android.view.View;

/**
 * 顶部条按钮点击监听
 */
final class TopBarRightClickListener implements View.OnClickListener {

    final TopBarActivity owner;


    /**
     * 构造器
     *
     * @param owner TopBarActivity
     */
    TopBarRightClickListener(TopBarActivity owner) {
        this.owner = owner;
    }


    @Override
    public void onClick(View v) {
        owner.onBarCreated();
    }

}
