/*
 * Handles the update check for MoreFragmentUpdata. onStart shows a loading dialog. onResult fills
 * the update panel when a newer package is offered, otherwise shows a message, and then closes the
 * dialog. A result counts as an offer only if its state id is 0 or -203, it is a VersionInfo, and
 * its url is non-empty.
 */
package com.milalix.locker.clientapp;

import android.view.View;

import com.milalix.locker.common.bean.BaseResult;
import com.milalix.locker.common.bean.VersionInfo;
import com.milalix.locker.common.http.LoadCallback;
import com.milalix.locker.common.util.LoadingDialog;
import com.milalix.locker.common.util.LocalStorage;

/**
 * 检查升级, 加载事件处理
 * 
 */
final class UpdateCheckCallback implements LoadCallback {
    
    final MoreFragmentUpdata owner;
    
    UpdateCheckCallback(MoreFragmentUpdata owner) {
        this.owner = owner;
    }

    @Override
    public final Object onStart() {
        owner.progressDialog = LoadingDialog.createLoadingDialog(owner);
        return null;
    }

    @Override
    public final Object onResult(BaseResult bean) {
        // 取得升级版本，如果无新版本则显示无新版本信息
        if (bean != null
                && (bean.getStateId() == 0 || bean.getStateId() == -203)
                && bean instanceof VersionInfo) {
            // The instanceof check above guarantees that this cast succeeds.
            VersionInfo versionInfo = (VersionInfo) bean;
            // A null or empty url means no newer package is offered. For example, state 0 with url
            // "" shows the up-to-date message.
            if (versionInfo.url != null && !versionInfo.url.equals("")) {
                // The version fields are copied into static LocalStorage fields as well as onto
                // owner, so they stay readable after this screen instance is gone.
                LocalStorage.verified = true;
                LocalStorage.uploading = true;
                LocalStorage.userId = ((VersionInfo) bean).clientVersion;
                LocalStorage.sessionToken = ((VersionInfo) bean).url;
                LocalStorage.userToken = ((VersionInfo) bean).description;
                // 返回的是新版本号
                LocalStorage.errorCode = ((VersionInfo) bean).versionCode;
                // 下载地址
                owner.downloadUrl = ((VersionInfo) bean).url;
                // 版本描述
                owner.updateContent = ((VersionInfo) bean).description;
                // 版本名称
                owner.versionName = ((VersionInfo) bean).clientVersion;
                // 版本代码
                owner.remoteVersionCode = ((VersionInfo) bean).versionCode;
                // The version name is shown with a v prefix, so a clientVersion of 2.1 shows
                // 检测到新版本: v2.1.
                owner.newVersionText.setText("检测到新版本: v"
                        + owner.versionName);
                owner.contentText.setText(owner.updateContent);
                // The no-update text is hidden and the update panel shown before checkLocalApk
                // runs.
                owner.noNeedText.setVisibility(View.GONE);
                owner.updateLayout.setVisibility(View.VISIBLE);
                owner.checkLocalApk();
            } else {
                owner.showMessage("已经是最新版本，无需更新.");
            }
        } else {
            // Reached for a null result, any other state id, or a result that is not a
            // VersionInfo.
            owner.showMessage("服务器繁忙,请稍候再试.");
        }
        // Runs on every path, including a null result, so the dialog does not outlive the request.
        // It is skipped if onStart never created a dialog.
        if (owner.progressDialog != null && owner.progressDialog.isShowing()) {
            owner.progressDialog.dismiss();
        }
        return null;
    }
}
