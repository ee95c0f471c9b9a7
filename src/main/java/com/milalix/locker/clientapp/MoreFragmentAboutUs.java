/*
 * Shows the installed version name and the contact details taken from the lock config profile, in
 * a TopBarActivity titled with the about string. The Activity is also its own click listener.
 */
package com.milalix.locker.clientapp;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.milalix.locker.R;
import com.milalix.locker.common.util.LockConfigXmlHelper;
import com.milalix.locker.common.util.TopBarActivity;

public class MoreFragmentAboutUs extends TopBarActivity implements OnClickListener{
	
	private TextView versionNameView,emailView,qqView,wxView,contactEmailView,sinaWbView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_fragment_aboutus);
		initTopBar(R.string.about_title, null);
		versionNameView = (TextView) findViewById(R.id.version_name);
		String versionName = "";
		// The version gets a "v" prefix, so versionName 2.1 shows as "v2.1"; if the package lookup
		// fails, the label is empty.
		try {
			PackageInfo pi = getPackageManager().getPackageInfo(
					getPackageName(), PackageManager.GET_CONFIGURATIONS);
			versionName = "v" + pi.versionName;
		} catch (NameNotFoundException e) {
			versionName = "";
		}
		versionNameView.setText(versionName);

		emailView = (TextView) findViewById(R.id.about_emailV);
		qqView = (TextView) findViewById(R.id.about_QQV);
		wxView = (TextView) findViewById(R.id.about_WXV);
		sinaWbView = (TextView) findViewById(R.id.about_SinaWBV);
		contactEmailView = (TextView) findViewById(R.id.about_contactEmailV);

		// Contact fields come from the aboutUS section of the loaded config profile; when that
		// section is null, each TextView keeps its layout text.
		com.milalix.locker.common.bean.AboutUs aboutUs = LockConfigXmlHelper.loadLockConfigProfile(this).aboutUS;
		if(aboutUs != null){
			emailView.setText(aboutUs.email);
			qqView.setText(aboutUs.qq);
			wxView.setText(aboutUs.wechat);
			sinaWbView.setText(aboutUs.blog);
			contactEmailView.setText(aboutUs.contactEmail);
		}
	}

	@Override
	public void onClick(View view) {
		view.getId();
	}

}
