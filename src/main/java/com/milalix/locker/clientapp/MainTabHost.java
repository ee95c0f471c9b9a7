/*
 * Hosts the four main tabs in a ViewPager and keeps the bottom tab bar in step with the visible
 * page. setupViews adds the fragments in a fixed order (picture detail, wallpapers, exchanges,
 * account) that matches each id array, so index i means the same tab everywhere. Clicks, swipes,
 * selectTab and a "current_tab_index" extra all go through updateTabState, which records
 * mCurrentIndex, sets the static FirstTabFlag.isSelected and restyles every tab. onCreate also
 * starts the locker service if it is not running and sends a notification request. Back needs two
 * presses within three seconds to exit.
 */
package com.milalix.locker.clientapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milalix.locker.R;
import com.milalix.locker.common.http.GetNotificationAsyncTask_GetListMsgActivity;
import com.milalix.locker.common.util.CommonUtils;
import com.milalix.locker.picdetail.BannerDetailPortalFragment;
import com.milalix.locker.service.LauchScreenLocker;

import java.util.ArrayList;
import java.util.Calendar;

public class MainTabHost extends FragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

	ViewPager viewPager;
	FragmentListPagerAdapter pagerAdapter;
	ArrayList fragments;

	/**
	 * tabCount sizes the view arrays; the id arrays and the loops all assume exactly four tabs.
	 */
	public int tabCount = 4;
	public ImageView tabIcons[] = new ImageView[tabCount];
	public TextView tabLabels[] = new TextView[tabCount];
	public LinearLayout[] tabLayouts = new LinearLayout[tabCount];
	/**
	 * Parallel arrays indexed by tab position; their order must match the fragment order in
	 * setupViews.
	 */
	public int tabIconIds[] = { R.id.iv_more, R.id.iv_footprint, R.id.iv_exchange, R.id.iv_mine };
	public int tabLabelIds[] = { R.id.tv_more, R.id.tv_footprint, R.id.tv_exchange, R.id.tv_mine };
	private int grayIconIds[] = { R.drawable.tab_sift_gray, R.drawable.tab_footprint_gray, R.drawable.tab_exchange_gray, R.drawable.tab_mine_gray };
	private int lightIconIds[] = { R.drawable.tab_sift_light, R.drawable.tab_footprint_light, R.drawable.tab_exchange_light, R.drawable.tab_mine_light };
	public int tabLayoutIds[] = { R.id.ll_more, R.id.ll_footprint, R.id.ll_exchange, R.id.ll_mine };
	private BannerDetailPortalFragment picDetailFragment;
	private WallpaperTabsFragment wallpaperFragment;
	private View tabBar;
	/**
	 * Time of the Back press that last showed the exit toast; starting at 0 makes the first press
	 * always show it.
	 */
	private long lastBackPressTime = 0;

	/**
	 * Must run after setContentView because it looks up views. adUrl is handed to the first
	 * fragment unchanged, even when it is empty or null.
	 */
	private void setupViews(String adUrl) {
		viewPager = (ViewPager) findViewById(R.id.main_viewpager);
		fragments = new ArrayList<>();

		picDetailFragment = new BannerDetailPortalFragment();

		Bundle args = new Bundle();
		args.putString("extraname_ad_url", adUrl);
		picDetailFragment.setArguments(args);
		
		
		wallpaperFragment = new WallpaperTabsFragment();
		ExchangesFragment exchangeFragment = new ExchangesFragment();
		MyAccountFragment myAccountFragment = new MyAccountFragment();

		fragments.add(picDetailFragment);
		fragments.add(wallpaperFragment);
		fragments.add(exchangeFragment);
		fragments.add(myAccountFragment);

		pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragments);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);

		// Caches the tab views so updateTabState can restyle them without further lookups.
		for (int i = 0; i < 4; i++) {
			tabLayouts[i] = (LinearLayout) findViewById(tabLayoutIds[i]);
			tabLayouts[i].setOnClickListener(this);
			tabIcons[i] = (ImageView) findViewById(tabIconIds[i]);
			tabLabels[i] = (TextView) findViewById(tabLabelIds[i]);
		}
	}

	/**
	 * Needs setupViews to have run, and currentIndex must be 0 to 3 or the array access throws.
	 */
	private void updateTabState(int currentIndex) {
		mCurrentIndex = currentIndex;
		if(currentIndex == 0){		
		    FirstTabFlag.isSelected = true;		
		}
		else{
		    FirstTabFlag.isSelected = false;
		}
		// The wallpaper tab reloads online content every time it is selected, including repeat
		// selections.
		if (currentIndex == 1)
			wallpaperFragment.reloadOnline();
		// Every tab is reset to gray first and then only the current one is highlighted; for index
		// 2, only the exchange tab ends up light.
		for (int i = 0; i < 4; i++) {
			tabIcons[i].setImageResource(grayIconIds[i]);
			tabLabels[i].setTextColor(getResources().getColor(R.color.color_82858b));
			tabLayouts[i].setBackgroundResource(android.R.color.transparent);
		}
		tabIcons[currentIndex].setImageResource(lightIconIds[currentIndex]);
		tabLabels[currentIndex].setTextColor(getResources().getColor(R.color.color_ffffff));
		tabLayouts[currentIndex].setBackgroundResource(R.drawable.tab_bg);
	}

	Bundle extras;
	int mCurrentIndex = 0;

	public final int getCurrentIndex() {
		return mCurrentIndex;
	}

	/**
	 * If the page actually changes, setCurrentItem fires onPageSelected, which runs updateTabState
	 * a second time with the same index.
	 */
	public final void selectTab(int index) {
		updateTabState(index);
		viewPager.setCurrentItem(index);
	}

	/**
	 * Visibility is changed only when it differs from what is currently shown.
	 */
	public final void setTabBarVisible(boolean visible) {
		if (visible && !tabBar.isShown())
			tabBar.setVisibility(View.VISIBLE);
		if (!visible && tabBar.isShown())
			tabBar.setVisibility(View.GONE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		// A click on tab i moves the pager and updates the tab state; a real page change triggers
		// onPageSelected as well.
		for (int i = 0; i < tabLayoutIds.length; i++)
			if (v.getId() == tabLayoutIds[i]) {
				if(i == 0){	
				    FirstTabFlag.isSelected = true;
				}
				else{
				    FirstTabFlag.isSelected = false;
				}
				viewPager.setCurrentItem(i);
				updateTabState(i);
			}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_tab_host);
		tabBar = findViewById(R.id.tab);
		// getString returns null when the extra is missing, so mUrl can be null despite this
		// default.
		String mUrl = "";
		extras = getIntent().getExtras();
		if (extras != null) {
			mUrl = extras.getString("extraname_ad_url");
		}
		setupViews(mUrl);
		// If extras exist but have no tab index, mCurrentIndex stays 0 and the first tab is
		// selected.
		if (extras != null) {
			mCurrentIndex = extras.getInt("current_tab_index", mCurrentIndex);
			selectTab(mCurrentIndex);
		} else {
			updateTabState(0);
		}
		boolean serviceRunning = CommonUtils.isServiceRunning(this);
		if (!serviceRunning)
			LauchScreenLocker.launch(MainTabHost.this);

		// 检测通知推送
		GetNotificationAsyncTask_GetListMsgActivity getNoticeTask = new GetNotificationAsyncTask_GetListMsgActivity(getApplicationContext(), "2003", "", "");
		getNoticeTask.execute();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		UiState.reset();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// On the wallpaper tab, Back first lets the local fragment refresh if it is dirty; a
			// successful refresh consumes the press without touching the exit timer.
			if(mCurrentIndex==1){
			     if (wallpaperFragment.getLocalFragment()!=null&&wallpaperFragment.getLocalFragment().needsRefresh) {
			         boolean refreshed = wallpaperFragment.getLocalFragment().refreshIfDirty();
			         if(refreshed){
			        	 return refreshed;
			         }
			     }
			}
		     long mCurrTime = Calendar.getInstance().getTimeInMillis();
		     // With a toast at 10000 ms, a press at 12500 ms (2500 ms later) finishes, while one
		     // at 13500 ms shows the toast again and restarts the window.
		     if (mCurrTime - lastBackPressTime > 3000) {
			      lastBackPressTime = Calendar.getInstance().getTimeInMillis();
			      CommonUtils.showToast(MainTabHost.this, 2, "再按一次退出划度锁屏",Gravity.BOTTOM);
		      } else {
			      finish();
		     }
					
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Tabs switch only if the new intent has extras; a missing index falls back to the current
		// tab, which is then reselected.
		extras = intent.getExtras();
		if (extras != null) {
			mCurrentIndex = extras.getInt("current_tab_index", mCurrentIndex);
			selectTab(mCurrentIndex);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Also shows the tab bar again if setTabBarVisible(false) had hidden it.
		updateTabState(position);
		setTabBarVisible(true);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
