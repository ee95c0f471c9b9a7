/*
 * Turns off the multi-select mode of the order detail screen when tapped. Only while isLoaded is
 * set does it clear the flag, hide the cancel button, disable checkboxes in the adapter and
 * refresh the list, undoing what ExchangeOrderExpandListener turns on.
 */
package com.milalix.locker.clientapp;

import android.view.View;

final class ExchangeOrderCollapseListener implements View.OnClickListener {

    final ExchangeOrderDetialAct activity;
    ExchangeOrderCollapseListener(final ExchangeOrderDetialAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        if(activity.isLoaded) {
            activity.isLoaded = false;
            activity.cancelButton.setVisibility(View.GONE);
            activity.adapter.setCheckEnabled(false);
            activity.adapter.notifyDataSetChanged();
        }
    }

}
