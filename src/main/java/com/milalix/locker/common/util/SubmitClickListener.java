/*
 * Sure button handler whose meaning depends on the owner's state. States 1 and 5 submit the typed
 * code, 2 leaves the exit prompt, 3 closes the dialog, 4 reports the failed image, and other
 * states do nothing.
 */
package com.milalix.locker.common.util;

import android.view.View;

import com.milalix.locker.R;
import com.milalix.locker.common.bean.VerifyCodeQuery;
import com.milalix.locker.common.bean.VerifyCodeBean;

/**
 * 提交按钮点击监听器
 */
final class SubmitClickListener implements View.OnClickListener {

    final SecurityCodeDialog owner;


    /**
     * 构造器
     */
    SubmitClickListener(SecurityCodeDialog owner) {
        this.owner = owner;
    }


    @Override
    public void onClick(View v) {
        switch (owner.state) {
            case 1:
            case 5:// 提交验证码

                if (!NetworkUtil.isNetworkAvailable(owner.context)) {
                    owner.showToast(R.string.security_neterror);
                    return;
                }
                // Whitespace-only input trims to empty and is rejected with a toast before any
                // request is made.
                String codeValue = owner.codeInput.getText().toString().trim();

                if (codeValue == null || codeValue.equals("")) {
                    owner.showToast(R.string.security_needinput);
                    return;
                }

                String reqId = owner.requestId;


                String reqType = owner.requestType;

                // verifyType is fixed at "1", and the request id and type come from the dialog's
                // constructor; SubmitCallback sends the reply to the handler.
                VerifyCodeBean verifyCode = new VerifyCodeBean();
                VerifyCodeQuery data = new VerifyCodeQuery();
                data.requestId = reqId;
                data.requestType = reqType;
                data.verifyType = "1";
                data.verifyValue = codeValue;
                verifyCode.requestVerifyCode(owner.context, new SubmitCallback(owner), data);

                break;
            // Undoes showMessage: restores the input area, title and sure label, shows cancel
            // again, then returns to state 1 so the next click submits.
            case 2:// 退出提示中点击确认，恢复输入界面
                owner.scrollView.setVisibility(View.VISIBLE);
                owner.exitHintView.setVisibility(View.GONE);
                owner.titleView.setText(R.string.security_title);
                owner.sureButton.setText(R.string.security_sure);
                owner.cancelButton.setVisibility(View.VISIBLE);
                owner.state = 1;
                break;
            case 3:
                owner.dialog.cancel();
                break;
            case 4: // 图片加载失败
                owner.showToast(R.string.security_reqcodefaild);
                break;
            default:
                break;
        }
    }
}
