/*
 * Follows the captcha image request from start to result. On start it shows a loading dialog
 * stored on the owner. On result it closes that dialog and forwards the result to the owner's
 * ResultHandler as message 1 when the state id is 0, or message 2 for any other id.
 */
package com.milalix.locker.common.util;

import android.os.Message;

import com.milalix.locker.R;
import com.milalix.locker.common.bean.BaseResult;
import com.milalix.locker.common.http.LoadCallback;

/**
 * 图片加载回调
 */
final class ImageLoadCallback implements LoadCallback {

    final SecurityCodeDialog owner;

    /**
     * 构造器
     *
     * @param owner
     */
    ImageLoadCallback(SecurityCodeDialog owner) {
        this.owner = owner;
    }


    @Override
    public Object onStart() {
        owner.loadingDialog = LoadingDialog.createLoadingDialog(
                owner.context);
        return null;
    }

    @Override
    public Object onResult(BaseResult result) {
        if (owner.loadingDialog != null)
            owner.loadingDialog.cancel();
        Message msg = new Message();
        if (result != null) {
            int stateId = result.getStateId();
            // -101 is rewritten to 7 on the result itself, so the handler's state switch sees 7
            // and takes its default branch.
            if (stateId == -101) {
                stateId = 7;
                result.setStateId(stateId);
            }
            msg.obj = result;
            switch (stateId) {

                case 0: // 图片加载成功
                    msg.what = 1;
                    break;
                default:
                    msg.what = 2;
                    break;
            }
            owner.handler.sendMessage(msg);

        } else {
            // A null result only shows a toast; no message is sent, so the dialog's state stays as
            // it was.
            owner.showToast(R.string.nodata_fwqfm);
        }
        return null;
    }
}
