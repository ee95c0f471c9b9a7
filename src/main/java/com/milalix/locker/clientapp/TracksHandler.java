/*
 * Handler that runs the results of TracksLoadCallback and FavoriteDeleteCallback on its own
 * thread. Message 1 passes the fragment's stored response to TracksFragment.handleTracksResult.
 * Message 2 closes any visible loading dialog and reports a favourite deletion, with arg1 0
 * meaning success. The fragment's toast is created on first use and afterwards reused by replacing
 * its view.
 */
package com.milalix.locker.clientapp;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;

import com.milalix.locker.common.util.CommonUtils;

final class TracksHandler extends Handler {
    final TracksFragment fragment;

    TracksHandler(TracksFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
        case 1:
            TracksFragment.handleTracksResult(fragment, fragment.lastResponse);
            break;

        case 2:
            if (fragment.loadingDialog != null && fragment.loadingDialog.isShowing()){
                fragment.loadingDialog.dismiss();
            }
            if (message.arg1 == 0) {
                // On success the selected tracks are passed to TracksFragment.removeDeletedTracks
                // before the success toast is shown.
                TracksFragment.removeDeletedTracks(fragment, fragment.selectedTracks);
                if (fragment.networkToast != null) {
                    // The int argument 1 goes with the success message and 2 with the failure
                    // message in both the reuse path and the create path.
                    View view = CommonUtils.createToastView(fragment,
                            1, "收藏删除成功！");
                    fragment.networkToast.setView(view);
                    fragment.networkToast.show();
                } else {
                    fragment.networkToast = CommonUtils.showToast(fragment,
                            1, "收藏删除成功！", Gravity.BOTTOM);
                }
            } else {
                if (fragment.networkToast != null) {
                    View view = CommonUtils.createToastView(fragment,
                            2, "收藏删除失败！");
                    fragment.networkToast.setView(view);
                    fragment.networkToast.show();
                } else {
                    fragment.networkToast = CommonUtils.showToast(fragment,
                            2, "收藏删除失败！", Gravity.BOTTOM);
                }
            }
            break;
        }

        super.handleMessage(message);
    }
}
