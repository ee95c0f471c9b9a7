/*
 * Applies download events to the update screen of MoreFragmentUpdata on the thread that owns this
 * Handler. what 1 shows progress from arg1 and what 2 switches the button to install. what 0
 * carries a state in arg1 and an error code in arg2. what 3 attaches owner as progress and state
 * listener to the lock-screen service's downloadNotifier and replays its current state.
 */
package com.milalix.locker.clientapp;

import android.os.Handler;
import android.view.Gravity;
import android.view.View;

import com.milalix.locker.R;
import com.milalix.locker.common.util.CommonUtils;
import com.milalix.locker.common.util.LocalStorage;
import com.milalix.locker.service.MyLockScreenService;

/**
 * 升级主页handler。 该handler完成UI操作
 * 
 */
final class UpdateMessageHandler extends Handler {

    final MoreFragmentUpdata owner;
    
    UpdateMessageHandler(MoreFragmentUpdata owner) {
        this.owner = owner;
    }
    
    @Override
    public final void handleMessage(android.os.Message msg) {
        switch (msg.what) {
        case 1:
            owner.cancelImage.setVisibility(View.VISIBLE);
            owner.updateButton
                    .setBackgroundResource(R.drawable.updataing);

            // arg1 is formatted through owner.progressFormat. For example, arg1 42 with a format
            // such as %d%% gives 42%.
            int progress = msg.arg1;
            String text = String.format(owner.progressFormat, progress);
            owner.stateText.setText(R.string.updata_loading);
            owner.progressText.setText(text);
            owner.progressText.setVisibility(View.VISIBLE);
            break;
        case 2:
            owner.cancelImage.setVisibility(View.GONE);
            owner.stateText.setText("安装");
            owner.progressText.setVisibility(View.GONE);
            owner.updateButton
                    .setBackgroundResource(R.drawable.more_fragment_update_button_selector);
            owner.autoInstallText();
            break;
        case 0:
            int state = msg.arg1;
            int errorCode = msg.arg2;
            
            // State 1 resets the button to 立即更新, and state 2 only shows the cancel icon. Any state
            // other than 1, 2, 4 or 5 leaves the screen unchanged.
            if (state == 1) {
                owner.stateText.setText("立即更新");
                owner.progressText.setVisibility(View.GONE);
                owner.updateButton
                        .setBackgroundResource(R.drawable.more_fragment_update_button_selector);
            } else if (state == 2) {
                owner.cancelImage.setVisibility(View.VISIBLE);
            } else if (state == 4) { // 升级包下载成功，开始升级
                owner.checkLocalApk();
                owner.cancelImage.setVisibility(View.GONE);
                owner.stateText.setText("安装");
                owner.progressText.setVisibility(View.GONE);
                owner.updateButton
                        .setBackgroundResource(R.drawable.more_fragment_update_button_selector);
                // The path is built by plain concatenation, so the storage directory string must
                // end with a separator. For example, version code 12 and name 2.1 give
                // huadu_12_2.1.apk inside it.
                owner.installApk(LocalStorage.getStorageDir() + "huadu_"
                        + owner.remoteVersionCode + "_" + owner.versionName
                        + ".apk");
            } else if (state == 5) {
                // Error code 100 adds a disk-space toast. Every state-5 error then gets the same
                // retry state.
                if (100 == errorCode) {
                    CommonUtils
                            .showToast(owner, 2,
                                    "磁盘读写异常,请检查是否空间不足!", Gravity.BOTTOM);
                }
                owner.cancelImage.setVisibility(View.GONE);
                owner.stateText.setText("下载出错,点击重试");
                owner.progressText.setVisibility(View.GONE);
                owner.updateButton
                        .setBackgroundResource(R.drawable.more_fragment_update_button_selector);
            }
            break;
        case 3:
            // Skipped when the service has no downloadNotifier, so the screen keeps whatever it
            // shows.
            if (MyLockScreenService.getInstance().downloadNotifier != null) {
                MyLockScreenService.getInstance().downloadNotifier
                        .setProgressListener(this.owner);
                MyLockScreenService.getInstance().downloadNotifier
                        .setStateListener(this.owner);
                // Called once directly so the screen reflects the current state without waiting
                // for the next event.
                this.owner
                        .onStateChanged(MyLockScreenService.getInstance().downloadNotifier);
            }
            break;
        }
    };
}
