/*
 * Click handler that dismisses the activity's popupWindow and sets the activity window's alpha
 * back to fully opaque (1).
 */
package com.milalix.locker.clientapp;

import android.view.View;
import android.view.WindowManager;

final class DismissDialogListener implements View.OnClickListener {
	
	final MyAccountUploading activity;
	
	DismissDialogListener(MyAccountUploading activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.popupWindow.dismiss();
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = 1f;
		
		// The changed attributes must be set back on the window for the new alpha to take effect.
		activity.getWindow().setAttributes(lp);
	}

}
