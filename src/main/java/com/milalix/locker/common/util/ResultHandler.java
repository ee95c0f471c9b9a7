/*
 * Turns posted results into view updates and state changes on the owning SecurityCodeDialog.
 * ImageLoadCallback posts what 1 and 2, and SubmitCallback posts what 3 and 4. Each message's obj
 * carries the result bean, whose state id usually becomes the owner's state. updateViewState then
 * picks which views show, and state decides what the buttons and back key do next. Remaining
 * counts shown to the user are the owner's limits minus the server's checkCount string.
 */
package com.milalix.locker.common.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.milalix.locker.R;
import com.milalix.locker.common.bean.BaseResult;
import com.milalix.locker.common.bean.CheckImageResult;
import com.milalix.locker.common.bean.VerifyCodeBean;

/**
 * 处理验证码图片加载与提交结果的Handler
 */
final class ResultHandler extends Handler {

    final SecurityCodeDialog owner;

    ResultHandler(SecurityCodeDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: // 加载成功
                // Example: with maxImgLoadCount 6 and checkCount "2", updateViewState(1, 4) shows
                // four loads left. A checkCount of "6" gives 0, which greys out and disables the
                // refresh button.
                if (msg.obj instanceof CheckImageResult) {
                    final CheckImageResult vb = (CheckImageResult) msg.obj;

                    // decodeBitmap returns null on bad data, which just clears the image view.
                    Bitmap bitmap = SecurityCodeDialog.decodeBitmap(vb.verifyValue);

                    owner.imageView.setImageBitmap(bitmap);
                    owner.state = 1;

                    // An unparsable checkCount stays 0, so the full limit is shown.
                    int checkCount = 0;
                    try {
                        checkCount = Integer.parseInt(vb.checkCount);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    owner.updateViewState(owner.state, owner.maxImgLoadCount
                            - checkCount);
                }
                break;
            case 2: // 加载失败
                if (msg.obj instanceof BaseResult) {
                    // The failure's state id replaces the owner's state and is left in place for
                    // ids 4 and 5. SubmitClickListener then answers state 4 with a toast and state
                    // 5 with a normal submit.
                    owner.state = ((BaseResult) msg.obj).getStateId();
                    switch (owner.state) {
                        case 4: // 图片获取失败，显示失败窗口
                            if (msg.obj instanceof CheckImageResult) {
                                CheckImageResult vb = (CheckImageResult) msg.obj;

                                int checkCount = 0;
                                try {
                                    checkCount = Integer.parseInt(vb.checkCount);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                owner.updateViewState(owner.state, owner.maxImgLoadCount
                                        - checkCount);
                            }
                            break;

                        // For id 5 the views change only when the bean is a CheckImageResult;
                        // otherwise only the state changes.
                        case 5:
                            if (msg.obj instanceof CheckImageResult) {
                                owner.updateViewState(owner.state, 0);
                            }
                            break;

                        // Any other id, such as 7 from a remapped -101, shows the failed-image
                        // layout through updateViewState's default branch. The state is then reset
                        // to 1 so submitting works again.
                        default:
                            owner.updateViewState(owner.state, 0);
                            owner.state = 1;
                            break;

                    }
                }
                break;
            case 3: // 提交成功，需要分别考虑各请求
                // For "4002", the server's message replaces the form with no cancel button, and
                // state 3 makes the next sure click cancel the dialog. Other request types close
                // this dialog and show a success dialog that quotes integralValue.
                if ("4002".equals(owner.requestType)) {
                    if (msg.obj instanceof VerifyCodeBean) {
                        VerifyCodeBean ver = (VerifyCodeBean) msg.obj;

                        owner.state = 3;

                        owner.showMessage(ver.msgContent, ver.msgName,
                                owner.context.getString(R.string.security_sure), null);
                    }

                } else {
                    owner.dialog.cancel();
                    // FinishCallbackImpl finishes the host activity once the user confirms.
                    DialogHelper.showTitleDialog(owner.context, "确定", null, "兑换成功", "您已成功完成订购，本次共计消耗" + owner.integralValue +
                            "积分。\n您可进入“我的”-“我的兑换商品”查看订单处理状态。", new FinishCallbackImpl(this));
                }


                break;
            case 4: // 提交失败
                if (msg.obj instanceof BaseResult) {
                    owner.state = ((BaseResult) msg.obj).getStateId();
                    switch (owner.state) {
                        // State 3 stays set after the message, so the next sure click cancels the
                        // dialog, just as after a success.
                        case 3:
                            if ("4002".equals(owner.requestType)) {
                                if (msg.obj instanceof VerifyCodeBean) {
                                    VerifyCodeBean ver = (VerifyCodeBean) msg.obj;
                                    owner.showMessage(ver.msgContent, ver.msgName, owner.context.getString(R.string.security_sure), null);
                                }

                            } else {
                                owner.showMessage(owner.context.getString(R.string.security_submitcodefaildmsg),
                                        owner.context.getString(R.string.security_submitcodefaildtitle), owner.context.getString(R.string.security_sure), null);
                            }

                            break;
                        case 6: // 显示剩余提交次数并刷新验证码
                            // Example: maxSubmitCount 3 and checkCount "1" show two attempts left
                            // in the error line; a missing or bad checkCount leaves the full 3.
                            int checkCount = 0;

                            if (msg.obj instanceof VerifyCodeBean) {
                                VerifyCodeBean vb = (VerifyCodeBean) msg.obj;
                                try {
                                    checkCount = Integer.parseInt(vb.checkCount);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            owner.updateViewState(owner.state, owner.maxSubmitCount
                                    - checkCount);
                            // A new image is requested only while refresh is still clickable, so
                            // once the load limit has greyed it out, the old image stays.
                            if (owner.getImageView.isClickable()) {
                                owner.loadImageCode();
                            }
                            owner.state = 1;
                            break;
                        default:
                            // Unrecognised ids show a generic server-error toast and return to
                            // state 1.
                            owner.showToast(R.string.nodata_fwqfm);
                            owner.state = 1;
                            break;
                    }
                }
                break;
            default:
                break;
        }
    }

}
