/*
 * A FragmentTabHost subclass whose constructors and tab-change handler only delegate to the parent
 * class.
 */
package com.milalix.locker.clientapp;

import android.content.Context;
import android.support.v4.app.FragmentTabHost;
import android.util.AttributeSet;

public class MyTabHost extends FragmentTabHost {

	public MyTabHost(Context context) {
		super(context);
	}

	public MyTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Behaves exactly as FragmentTabHost's own handler.
	 */
	@Override
	public void onTabChanged(String tabId) {
		super.onTabChanged(tabId);
	}

}
