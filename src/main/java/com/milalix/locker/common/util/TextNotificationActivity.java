package com.milalix.locker.common.util;

import android.app.Activity;
import android.os.Bundle;

public class TextNotificationActivity extends Activity {

	public TextNotificationActivity() {
	}

	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
        getWindow().setFlags(1024, 1024);
        requestWindowFeature(1);
        String s = getIntent().getStringExtra("msg");
        DialogHelper.showTitleDialog(this, "确定", null, getIntent().getStringExtra("title"), s, new NotificationFinishCallback(this))
                .setOnKeyListener(new NotificationKeyListener(this));
	}
	
	@Override
	protected void onStart() {
		super.onStart();


	}


}
