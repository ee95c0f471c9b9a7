/*
 * Pages through a caller-supplied list of fragments that is held by reference; each element must
 * be a Fragment or the cast in getItem fails.
 */
package com.milalix.locker.clientapp;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

final class FragmentListPagerAdapter extends FragmentStatePagerAdapter {
	private ArrayList fragments;

	public FragmentListPagerAdapter(FragmentManager fm, ArrayList fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public final int getCount() {
		return fragments.size();
	}

	@Override
	public final Fragment getItem(int position) {
		// Position is used directly as the list index, so it must lie between 0 and size minus 1.
		return (Fragment) fragments.get(position);
	}
}
