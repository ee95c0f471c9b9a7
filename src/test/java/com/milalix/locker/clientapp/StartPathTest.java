/*
 * Drives the start-up screens under Robolectric, steered by the shared preference "isFirstRun".
 * The splash screen waits out its delay, then opens the guide on a first run and the main tab host
 * otherwise. The guide's last-page button clears that flag and opens the main tab host, even after
 * the guide activity has been recreated.
 */
package com.milalix.locker.clientapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.milalix.locker.R;
import com.milalix.locker.common.util.PrefsHelper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartPathTest {

	/**
	 * The flag is written before the splash activity is built because the splash reads it when it
	 * decides where to go. Idling the main looper for three seconds runs the splash's delayed
	 * hand-off. The next started activity is the intent that hand-off fired.
	 */
	private static Intent splashThen(boolean firstRun) {
		PrefsHelper.putBoolean("isFirstRun", firstRun);
		WelComeAct splash = Robolectric.buildActivity(WelComeAct.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		return shadowOf(splash).getNextStartedActivity();
	}

	@Test
	public void theSplashLeadsToTheGuideOnTheFirstRunAndToTheMainScreenAfter() {
		assertEquals(GuideAct.class.getName(), splashThen(true).getComponent().getClassName());
		assertEquals(MainTabHost.class.getName(), splashThen(false).getComponent().getClassName());
	}

	@Test
	public void theGuidesLastButtonClearsTheFirstRunAndOpensTheMainScreenAlsoAfterARotation() {
		ActivityController<GuideAct> controller = Robolectric.buildActivity(GuideAct.class).setup();
		((ViewPager) controller.get().findViewById(R.id.guideact_vp)).setCurrentItem(2);
		// Idling lets the pager settle on index 2, the last page, before the recreate, so the
		// restored state carries that page.
		shadowOf(Looper.getMainLooper()).idle();
		// The recreated screen's pages are the restored ones: the last keeps its button.
		GuideAct guide = controller.recreate().get();
		shadowOf(Looper.getMainLooper()).idle();
		// Every restored fragment is scanned, and the last one whose button is visible wins; if
		// none has one, button stays null and the click below throws, failing the test.
		View button = null;
		for (Fragment page : guide.getSupportFragmentManager().getFragments()) {
			View shown = page.getView() == null ? null : page.getView().findViewById(R.id.guideimg_btn);
			button = shown != null && shown.getVisibility() == View.VISIBLE ? shown : button;
		}
		button.performClick();
		// The default is true, so a missing key fails this check as surely as a true value does.
		assertFalse(PrefsHelper.getBoolean("isFirstRun", true));
		assertEquals(MainTabHost.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
	}
}
