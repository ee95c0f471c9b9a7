package com.qihoo.psdk.app;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * Stand-in for the push SDK's click activity (the SDK can't be had here): it opens the target of
 * a tapped push item, the activity of the given application or else the URL, and closes.
 */
public class QStatActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent in = getIntent();
		String activity = in.getStringExtra("activity");
		String application = in.getStringExtra("application");
		String url = in.getStringExtra("url");
		Intent target = null;
		if (!TextUtils.isEmpty(activity)) {
			target = new Intent().setComponent(new ComponentName(
					TextUtils.isEmpty(application) ? getPackageName() : application, activity));
		} else if (!TextUtils.isEmpty(url)) {
			target = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		}
		if (target != null) {
			target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(target);
		}
		finish();
	}
}
