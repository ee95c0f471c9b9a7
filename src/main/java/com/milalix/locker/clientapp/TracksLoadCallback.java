/*
 * Load callback for the tracks request. onStart sets UiState.tracksLoaded and stores a new loading
 * dialog on the fragment. onResult stores the response in the fragment before sending empty
 * message 1, so TracksHandler finds it in lastResponse when it handles that message.
 */
package com.milalix.locker.clientapp;

import com.milalix.locker.common.bean.BaseResult;
import com.milalix.locker.common.http.LoadCallback;
import com.milalix.locker.common.util.LoadingDialog;

final class TracksLoadCallback implements LoadCallback {
    final TracksFragment fragment;

    TracksLoadCallback(TracksFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object onStart() {
        UiState.tracksLoaded = true;
        fragment.loadingDialog = LoadingDialog.createLoadingDialog(fragment);
        return null;
    }

    @Override
    public final Object onResult(BaseResult response) {
        fragment.lastResponse = response;
        fragment.handler.sendEmptyMessage(1);
        return null;
    }
}
