/*
 * Robolectric test for setting a PIN. SetDigitPwdLockActivity, started with the isSetDigitPwd
 * extra, takes a four-digit entry and then a confirming entry, and the lock screen's PasswordView
 * then checks the stored PIN. PrefsHelper carries the stored PIN type between the two activities
 * and the keypad.
 */
package com.milalix.locker.clientapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.milalix.locker.R;
import com.milalix.locker.common.util.PrefsHelper;
import com.milalix.locker.screenlocker.PasswordView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SetDigitPwdTest {

	/**
	 * Clicks each key view in order and then next, so one call enters one full PIN.
	 */
	private static void type(SetDigitPwdLockActivity activity, int... keys) {
		for (int key : keys) {
			activity.findViewById(key).performClick();
		}
		activity.findViewById(R.id.next_button).performClick();
	}

	@Test
	public void aPinIsSetOnlyWhenTheSameFourDigitsComeTwiceAndThenUnlocks() {
		Intent set = new Intent(RuntimeEnvironment.getApplication(), SetDigitPwdLockActivity.class).putExtra("isSetDigitPwd", true);
		SetDigitPwdLockActivity first = Robolectric.buildActivity(SetDigitPwdLockActivity.class, set).setup().get();
		type(first, R.id.one, R.id.two, R.id.three, R.id.four);
		// 1234 and then 1235 do not match, so the type stays 0 and the screen stays open.
		type(first, R.id.one, R.id.two, R.id.three, R.id.five);
		assertEquals(0, PrefsHelper.getInt("current_pwd_type", 0));
		assertFalse(first.isFinishing());

		SetDigitPwdLockActivity second = Robolectric.buildActivity(SetDigitPwdLockActivity.class, set).setup().get();
		// A fresh activity that gets 1234 twice sets the type to 1 and finishes.
		type(second, R.id.one, R.id.two, R.id.three, R.id.four);
		type(second, R.id.one, R.id.two, R.id.three, R.id.four);
		assertEquals(1, PrefsHelper.getInt("current_pwd_type", 0));
		assertTrue(second.isFinishing());

		// the lock screen's keypad reads the PIN with the same key it was stored with
		PasswordView keypad = new PasswordView(RuntimeEnvironment.getApplication(), null);
		// Entering 1234 and OK on the keypad must send the unlock action as the test's first
		// broadcast.
		for (int key : new int[] { R.id.one, R.id.two, R.id.three, R.id.four, R.id.ok }) {
			keypad.findViewById(key).performClick();
		}
		assertEquals("com.milalix.locker.SECURITY_UNLOCK_ACTION",
				org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
	}
}
