/*
 * Robolectric tests for the main tab screen and for where the home key leads. They build
 * MainTabHost, HomeAct and SelectLauncherListView through the full activity lifecycle and then
 * read their fields, views and shadows. The launcher tests share the saved launcher choice through
 * PrefsHelper: SelectLauncherListView writes the package and activity keys, and HomeAct reads
 * them.
 */
package com.milalix.locker.clientapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.milalix.locker.R;
import com.milalix.locker.common.util.PrefsHelper;
import com.milalix.locker.picdetail.BannerDetailPortalFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainTabHostTest {

	@Test
	public void itShowsFourTabsAndATabClickSelectsAndLightsItsPage() {
		MainTabHost host = Robolectric.buildActivity(MainTabHost.class).setup().get();
		// The adapter is read straight from the activity field, so the four pages must stay in
		// this order: portal, wallpapers, exchanges, account.
		FragmentListPagerAdapter adapter = host.pagerAdapter;
		assertEquals(4, adapter.getCount());
		assertTrue(adapter.getItem(0) instanceof BannerDetailPortalFragment);
		assertTrue(adapter.getItem(1) instanceof WallpaperTabsFragment);
		assertTrue(adapter.getItem(2) instanceof ExchangesFragment);
		assertTrue(adapter.getItem(3) instanceof MyAccountFragment);

		// Clicking the third tab must move the pager to index 2 and swap the icons, so the clicked
		// tab gets its light drawable and tab 0 shows gray.
		host.tabLayouts[2].performClick();
		// Runs the tasks queued on the main looper, so any posted page change and icon swap finish
		// before the assertions.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, host.viewPager.getCurrentItem());
		// getCreatedFromResId tells which drawable resource each tab icon was loaded from.
		assertEquals(R.drawable.tab_exchange_light, shadowOf(host.tabIcons[2].getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.tab_sift_gray, shadowOf(host.tabIcons[0].getDrawable()).getCreatedFromResId());
	}

	@Test
	public void theCurrentTabIndexExtraOpensThatTab() {
		// The extra value 3 should open the pager on the last page, the account tab, rather than
		// the first.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainTabHost.class).putExtra("current_tab_index", 3);
		MainTabHost host = Robolectric.buildActivity(MainTabHost.class, intent).setup().get();
		assertEquals(3, ((ViewPager) host.findViewById(R.id.main_viewpager)).getCurrentItem());
	}

	@Test
	public void homeGoesToTheSavedLauncherOrAsksForOne() {
		// With no launcher saved, HomeAct starts the launcher chooser.
		Intent asked = shadowOf(Robolectric.buildActivity(HomeAct.class).setup().get()).getNextStartedActivity();
		assertEquals(SelectLauncherListView.class.getName(), asked.getComponent().getClassName());

		// Once both keys hold a package and an activity, the next HomeAct starts exactly that
		// component.
		PrefsHelper.putString("go_to_package_name", "org.example.launcher");
		PrefsHelper.putString("go_to_activity_name", "org.example.launcher.Home");
		Intent saved = shadowOf(Robolectric.buildActivity(HomeAct.class).setup().get()).getNextStartedActivity();
		assertEquals(new ComponentName("org.example.launcher", "org.example.launcher.Home"), saved.getComponent());
	}

	@Test
	public void choosingALauncherSavesIt() {
		// One fake home activity is registered for the MAIN/HOME query, so the chooser lists a
		// single entry at position 0.
		android.content.pm.ResolveInfo home = new android.content.pm.ResolveInfo();
		home.activityInfo = new android.content.pm.ActivityInfo();
		home.activityInfo.packageName = "org.example.launcher";
		home.activityInfo.name = "org.example.launcher.Home";
		home.activityInfo.nonLocalizedLabel = "Example home";
		home.activityInfo.applicationInfo = new android.content.pm.ApplicationInfo();
		home.activityInfo.applicationInfo.packageName = "org.example.launcher";
		Intent query = new Intent("android.intent.action.MAIN").addCategory("android.intent.category.HOME");
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(query, home);
		SelectLauncherListView chooser = Robolectric.buildActivity(SelectLauncherListView.class).setup().get();
		android.widget.ListView list = (android.widget.ListView) chooser.findViewById(R.id.my_list);
		// Clicking that entry must save its package and activity name under the keys HomeAct
		// reads, then finish the chooser.
		list.performItemClick(null, 0, 0);
		assertEquals("org.example.launcher", PrefsHelper.getString("go_to_package_name", ""));
		assertEquals("org.example.launcher.Home", PrefsHelper.getString("go_to_activity_name", ""));
		assertTrue(chooser.isFinishing());
	}
}
