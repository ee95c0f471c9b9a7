/*
 * Shows the guide images in a pager. One GuideImageFragment is made per drawable id, with its
 * position, and the list is passed to a FragmentListPagerAdapter.
 */
package com.milalix.locker.clientapp;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.milalix.locker.R;

import java.util.ArrayList;

public class GuideAct extends FragmentActivity {

	private ViewPager pager;
	private FragmentListPagerAdapter pagerAdapter;
	private ArrayList guidePages;
	/**
	 * The page count follows this array's length; each id becomes one page in order.
	 */
	private int[] guideImageIds = { R.drawable.ad1, R.drawable.ad2,
			R.drawable.ad3 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guideact);

		pager = (ViewPager) findViewById(R.id.guideact_vp);

		guidePages = new ArrayList();
		for (int i = 0; i < guideImageIds.length; i++) {
			GuideImageFragment page = new GuideImageFragment(i,
					guideImageIds[i]);
			guidePages.add(page);
		}

		pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(),
				guidePages);
		pager.setAdapter(pagerAdapter);

	}

}
