/*
 * Each click on the account tab's "huanliang" row asks QihooAdAgent to load an ad, using the
 * hosting MainTabHost as the activity.
 */
package com.milalix.locker.clientapp;

import android.view.View;

import com.qihoo.gamead.QihooAdAgent;

final class AdClickListener implements View.OnClickListener {
	final MyAccountFragment fragment;
	
	AdClickListener(MyAccountFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		QihooAdAgent.loadAd(fragment.mainTab);
	}
}
