/*
 * Load callback for a request. onStart stores a new loading dialog on the fragment. onResult turns
 * the response into a message with what 2 and sends it to the fragment's handler, so the outcome
 * is handled on that handler's thread.
 */
package com.milalix.locker.clientapp;

import android.os.Message;

import com.milalix.locker.common.bean.BaseResult;
import com.milalix.locker.common.http.LoadCallback;
import com.milalix.locker.common.util.LoadingDialog;

final class FavoriteDeleteCallback implements LoadCallback {
    final TracksFragment fragment;

    FavoriteDeleteCallback(TracksFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object onStart() {
        fragment.loadingDialog = LoadingDialog.createLoadingDialog(
                fragment);
        return null;
    }

    @Override
    public final Object onResult(BaseResult response) {
        Message message = new Message();
        message.what = 2;
        // arg1 is 0 only for a non-null response whose state id is 0. A null response or any other
        // state id gives -1.
        if ((response != null) && (response.getStateId() == 0))
            message.arg1 = 0;
        else
            message.arg1 = -1;

        fragment.handler.sendMessage(message);
        return null;
    }
}
