/*
 * Callback that, on success, passes its TracksFragment and the HashMap given at construction to
 * TracksFragment.requestDelete. Failure does nothing: there is no retry and no message.
 */
package com.milalix.locker.clientapp;

import com.milalix.locker.common.util.Callback;

import java.util.HashMap;

final class CacheLoadCallback implements Callback {
    final TracksFragment fragment;
    private final HashMap pendingData;

    CacheLoadCallback(TracksFragment fragment, HashMap pendingData) {
        this.fragment = fragment;
        this.pendingData = pendingData;
    }

    @Override
    public final void onFailure() {
    }

    @Override
    public final void onSuccess() {
        TracksFragment.requestDelete(fragment, pendingData);
    }
}
