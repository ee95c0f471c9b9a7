/*
 * Handles the list's refresh callback. With a network connection it marks the fragment as
 * refreshing and reloads goods from 0. Without one it shows a toast and ends the refresh indicator
 * at once.
 */
package com.milalix.locker.clientapp;

import com.milalix.locker.R;
import com.milalix.locker.common.util.CommonUtils;

final class FragmentRefreshListener implements CompletionCallback {
    final ExchangesFragment fragment;


    FragmentRefreshListener(ExchangesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDone() {
        if (CommonUtils.isNetworkConnected(fragment.activity)) {
            fragment.refreshing = true;
            fragment.loadGoodsInfo(0);
        } else {
            fragment.showToast(fragment.getResources().getString(R.string.nodata_g1));
            // No load runs on this path, so the refresh indicator has to be closed here.
            fragment.listView.onRefreshComplete();
            return;
        }
    }
}
