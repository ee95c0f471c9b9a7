/*
 * Follows the captcha submit request from start to result. On start it shows the owner's loading
 * dialog. On result it closes that dialog and forwards the result to ResultHandler as message 3
 * when the state id is 0, or message 4 for any other id.
 */
package com.milalix.locker.common.util;

import android.os.Message;

import com.milalix.locker.R;
import com.milalix.locker.common.bean.BaseResult;
import com.milalix.locker.common.http.LoadCallback;

/**
 * 提交回调
 */
final class SubmitCallback implements LoadCallback {

    final SecurityCodeDialog owner;

    /**
     * 构造器
     */
    SubmitCallback(SecurityCodeDialog owner) {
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
            // -101 becomes 7 in the result as well, which ResultHandler's failure branch treats as
            // an unrecognised id: a server-error toast and state 1.
            if (stateId == -101) {
                stateId = 7;
                result.setStateId(stateId);
            }
            // arg1 repeats the state id, while ResultHandler reads it from the result bean.
            msg.arg1 = stateId;
            msg.obj = result;
            switch (stateId) {
                case 0: // 提交成功
                    msg.what = 3;
                    break;
                default:
                    msg.what = 4;
                    break;
            }
            owner.handler.sendMessage(msg);

        } else {
            // A null result only shows a toast, and the state keeps its current value.
            owner.showToast(R.string.nodata_fwqfm);
        }
        return null;
    }
}
