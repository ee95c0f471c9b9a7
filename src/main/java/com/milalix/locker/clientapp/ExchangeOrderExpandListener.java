/*
 * Handles a button on the order detail screen that has two roles. When selection mode is off and
 * the order has several items, it enters selection mode by setting isLoaded, showing the cancel
 * button and enabling adapter checkboxes. In every other case it builds share text and opens the
 * SMS composer with it.
 */
package com.milalix.locker.clientapp;

import android.content.Intent;
import android.view.View;

/**
 * 展开接口
 *
 */
final class ExchangeOrderExpandListener implements View.OnClickListener {

    final ExchangeOrderDetialAct activity;
    ExchangeOrderExpandListener(final ExchangeOrderDetialAct activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(final View v) {
        if(!activity.isLoaded && activity.hasMultipleItems) {
            activity.isLoaded = true;
            activity.cancelButton.setVisibility(View.VISIBLE);
            activity.adapter.setCheckEnabled(true);
            activity.adapter.notifyDataSetChanged();
        } else {
            // 发短信分享物流信息
            Object result = activity.buildShareText();
            // buildShareText returns an Object. A result that is not a String means nothing is
            // sent and no activity is started.
            if (result instanceof String) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.putExtra("sms_body",(String) result);
                intent.setType("vnd.android-dir/mms-sms");
                activity.startActivity(intent);
            }

        }
    }

}
