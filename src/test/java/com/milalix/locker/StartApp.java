/*
 * Runs the app's first screens against a ReplacementServer with a fresh temporary upload folder,
 * whose address replaces RequestUtils.serverAddress before any activity starts. Each pass builds
 * the pending activity, idles the main looper, prints its visible view tree and picks the next
 * in-app activity it started; the guide is finished by tapping, and the walk stops after four
 * screens or when no explicit in-app intent is left.
 */
package com.milalix.locker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.milalix.locker.clientapp.GuideAct;
import com.milalix.locker.clientapp.MainTabHost;
import com.milalix.locker.common.http.RequestUtils;
import com.milalix.locker.common.util.PrefsHelper;
import com.milalix.locker.stubserver.ReplacementServer;

import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start under Robolectric (kept out of the test run by its name): launches the
 * manifest's launcher activity, lets each screen run on, follows the activities it starts and
 * prints what each one shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		ReplacementServer server = new ReplacementServer(0, Files.createTempDirectory("uploads").toFile());
		RequestUtils.serverAddress = server.address();
		System.out.println("== replacement server on " + server.address());
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// The launcher activity is resolved from the manifest, not named here.
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
		Intent next = main.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
		// At most four screens, so an activity chain that loops cannot run forever.
		for (int screen = 0; screen < 4 && next != null; screen++) {
			Activity activity = Robolectric.buildActivity(classOf(next), next).setup().get();
			// Three simulated seconds let delayed posts on the main looper run before the screen
			// is read.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
			System.out.println("== " + activity.getClass().getSimpleName());
			print(activity.getWindow().getDecorView(), "  ");
			if (activity instanceof MainTabHost) {
				showTabs((MainTabHost) activity);
				// Prints the server's record for the user id the app saved, showing whether the
				// sign-up reached the server.
				System.out.println("== signed up as user " + PrefsHelper.getString("userId", "") + ": " + server.user(PrefsHelper.getString("userId", "")));
			}
			next = shadowOf(activity).getNextStartedActivity();
			// Skips started intents that name a component in another package; an intent with no
			// component stops the skip and is dropped below.
			while (next != null && next.getComponent() != null && !next.getComponent().getPackageName().equals(activity.getPackageName())) {
				next = shadowOf(activity).getNextStartedActivity();
			}
			// When the guide has started nothing, its last page is tapped through.
			if (next == null && activity instanceof GuideAct) {
				next = finishGuide((GuideAct) activity);
			}
			// classOf needs a component, so an intent without one ends the walk.
			if (next != null && next.getComponent() == null) {
				next = null;
			}
		}
	}

	/** Taps each tab of the main screen and prints the page it shows. */
	private static void showTabs(MainTabHost host) {
		ViewPager pager = (ViewPager) host.findViewById(R.id.main_viewpager);
		for (int tab = 0; tab < host.tabCount; tab++) {
			// The tab is tapped through its layout, so the host's own click handling switches the
			// pager.
			host.tabLayouts[tab].performClick();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			System.out.println("== MainTabHost tab " + tab + " \"" + host.tabLabels[tab].getText() + "\"");
			print(((FragmentStatePagerAdapter) pager.getAdapter()).getItem(tab).getView(), "  ");
		}
	}

	/** Pages on to the guide's last page and taps its button, as a user would. */
	private static Intent finishGuide(GuideAct guide) {
		ViewPager pager = (ViewPager) guide.findViewById(R.id.guideact_vp);
		// Jumps straight to the last page; idling then lets the pager lay out its pages.
		pager.setCurrentItem(pager.getAdapter().getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < pager.getChildCount(); i++) {
			// Every child page must hold this button; only the one that is visible is tapped.
			View button = pager.getChildAt(i).findViewById(R.id.guideimg_btn);
			if (button.getVisibility() == View.VISIBLE) {
				System.out.println("   (tap \"" + ((TextView) button).getText() + "\")");
				button.performClick();
			}
		}
		return shadowOf(guide).getNextStartedActivity();
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> classOf(Intent intent) {
		try {
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void print(View view, String indent) {
		// A hidden view is skipped together with all its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Only app resource ids, whose top byte is 0x7f, are printed by name.
		String id = view.getId() > 0 && view.getId() >> 24 == 0x7f
				? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
		String text = view instanceof TextView && ((TextView) view).getText().length() > 0
				? " \"" + ((TextView) view).getText() + "\"" : "";
		System.out.println(indent + view.getClass().getSimpleName() + id + text);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
