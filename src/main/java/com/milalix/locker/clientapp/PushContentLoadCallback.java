/*
 * Shows a loading dialog while the push-content request runs. When the request finishes, it hides
 * the dialog and reapplies the subscriptions saved under the push_content preference key. onStart
 * must come before onResult, because onResult only dismisses the dialog that onStart stored in
 * content.dialog.
 */
package com.milalix.locker.clientapp;

import com.milalix.locker.common.bean.BaseResult;
import com.milalix.locker.common.http.LoadCallback;
import com.milalix.locker.common.util.LoadingDialog;
import com.milalix.locker.common.util.PrefsHelper;

/**
 * @ClassName: PushContentLoadCallback
 * 
 */
final class PushContentLoadCallback implements LoadCallback {

	final MoreFragmentSetPushContent content;
	
	PushContentLoadCallback(MoreFragmentSetPushContent content) {
		this.content = content;
	}
	
	@Override
	public final Object onStart() {
        content.dialog = LoadingDialog.createLoadingDialog(content);
		return null;
	}
	
	@Override
	public final Object onResult(BaseResult result) {
		if (null != content.dialog && content.dialog.isShowing()) {
            content.dialog.dismiss();
        }
		// The result object is ignored and the stored preference is read instead. The preference
		// is null if the key was never written, and applySubscriptions receives it as is.
		String pushContent = PrefsHelper.getString(
                "push_content", null);
        content.applySubscriptions(pushContent);
		return null;
	}
}
