/*
 * Click handler for the guide page's enter button. It opens MainTabHost, finishes the guide
 * activity, and records in PrefsHelper that the first run is over, together with a set of default
 * launch-image values.
 */
package com.milalix.locker.clientapp;

import android.content.Intent;
import android.view.View;

import com.milalix.locker.common.util.PrefsHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 点击按钮进入apk的点击事件
 **/
final class GuideButtonClickListener implements View.OnClickListener {
	
	final GuideImageFragment fragment;
	
	GuideButtonClickListener(GuideImageFragment fragment){
		this.fragment = fragment;
	}
	
	public final void onClick(View v) {
		
		Intent newIntent = new Intent(fragment.getActivity(),MainTabHost.class);
        fragment.startActivity(newIntent);
        fragment.getActivity().finish();
        
        
        // The DefaultImg_* keys seed the default image record. DefaultImg_date is stamped with the
        // current local time as yyyy-MM-dd HH:mm:ss.
        PrefsHelper.putBoolean("isFirstRun", false);
        // 设置默认启动图片
        PrefsHelper.putBoolean("DefaultImg_isdel", false);
        PrefsHelper.putInt("DefaultImg_adid", 0);
        PrefsHelper.putInt("DefaultImg_type", 0);
        PrefsHelper.putString("DefaultImg_url", "http://api.lockapp.example:8080?m=RedirectURL&a=RedirectURL&contentType=0&adID=0&userID=");
        PrefsHelper.putString("DefaultImg_resid", "2130837695");
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        PrefsHelper.putString("DefaultImg_date", formatter.format(date));
	}
}
