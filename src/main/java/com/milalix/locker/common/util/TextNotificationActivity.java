/*
 * Full-screen activity without a title bar that shows one dialog built from its "title" and "msg"
 * extras; NotificationFinishCallback and NotificationKeyListener, both given this activity, handle
 * the dialog.
 */
package com.milalix.locker.common.util;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

public class TextNotificationActivity extends Activity {

	public TextNotificationActivity() {
	}

	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Window features must be requested before any content is added to the window, so this
        // call stays ahead of anything that sets content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        String message = getIntent().getStringExtra("msg");
        DialogHelper.showTitleDialog(this, "确定", null, getIntent().getStringExtra("title"), message, new NotificationFinishCallback(this))
                .setOnKeyListener(new NotificationKeyListener(this));
	}
	
	@Override
	protected void onStart() {
		super.onStart();


	}


}
