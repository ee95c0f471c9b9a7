/*
 * Account tests against a replacement server: before each test a fresh server is started and a new
 * user signed up, and after it the test waits for background work and stops the server. Tests
 * drive real activities and dialogs under Robolectric, then check both the screen and the server's
 * record for the user through server.user. The helpers find dialogs, edit fields and toasts by
 * walking view trees, and TestServer.await lets posted results run while polling.
 */
package com.milalix.locker.clientapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.milalix.locker.R;
import com.milalix.locker.TestServer;
import com.milalix.locker.common.bean.UserInfo;
import com.milalix.locker.common.util.AccountUtil;
import com.milalix.locker.common.util.LocalStorage;
import com.milalix.locker.common.util.PrefsHelper;
import com.milalix.locker.stubserver.ReplacementServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	private ReplacementServer server;
	private String userId;

	@Before
	public void signedUp() throws Exception {
		server = TestServer.start();
		// userId is the signed-up user that the server record checks use.
		userId = TestServer.signUp();
	}

	@After
	public void stopServer() throws Exception {
		TestServer.stop(server);
	}

	private static void confirm() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Two-button dialogs have their own OK id; the one-button id is tried when that is
		// missing.
		View ok = dialog.findViewById(R.id.dialogwithtitle_twobutton_ok);
		(ok != null ? ok : dialog.findViewById(R.id.dialogwithtitle_ok)).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void signIn() throws Exception {
		// These credentials are the pair the tests expect the server to accept; the flag is how
		// the app records a sign-in.
		askSignIn("13800001111", "secret1");
		TestServer.await(() -> PrefsHelper.getBoolean("is_eaccount_login", false));
	}

	/** Taps the account row of a newly opened settings screen and answers the sign-in dialog on it. */
	private static void askSignIn(String number, String secret) throws Exception {
		final MoreFragment settings = Robolectric.buildActivity(MoreFragment.class).setup().get();
		settings.findViewById(R.id.lay_account_setting).performClick();
		// Waits for an AlertDialog whose context unwraps to this new settings screen, so a dialog
		// left from an earlier screen is not answered.
		TestServer.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
				&& screenOf(ShadowDialog.getLatestDialog().getContext()) == settings);
		AlertDialog login = (AlertDialog) ShadowDialog.getLatestDialog();
		// The first edit field takes the number and the second the secret, in depth-first view
		// order.
		findEdit(login.getWindow().getDecorView(), 0).setText(number);
		findEdit(login.getWindow().getDecorView(), 1).setText(secret);
		login.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/** The text of the app's latest toast, or null before any. */
	private static String lastToast() {
		android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
		// Expects the toast's view to hold R.id.toast_message.
		return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.toast_message)).getText().toString();
	}

	private static android.content.Context screenOf(android.content.Context context) {
		// A dialog's context can be a ContextWrapper around the activity, so the chain is followed
		// down to the first Activity or to a context that is not a wrapper.
		while (context instanceof android.content.ContextWrapper && !(context instanceof android.app.Activity)) {
			context = ((android.content.ContextWrapper) context).getBaseContext();
		}
		return context;
	}

	private static EditText findEdit(View root, int index) {
		java.util.ArrayList<View> edits = new java.util.ArrayList<View>();
		collect(root, edits);
		return (EditText) edits.get(index);
	}

	private static void collect(View view, java.util.List<View> edits) {
		// EditTexts are gathered in depth-first order, which fixes the indexes findEdit uses.
		if (view instanceof EditText) {
			edits.add(view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), edits);
			}
		}
	}

	@Test
	public void signingInSetsTheFlagAndShowsTheAccountAndSigningOutClearsIt() throws Exception {
		// A refused sign-in comes first: it must show the failure toast and leave the flag unset
		// before the good sign-in runs.
		askSignIn("12345", "x");
		TestServer.await(() -> lastToast() != null);
		assertTrue(lastToast().startsWith("登录失败"));
		assertFalse(PrefsHelper.getBoolean("is_eaccount_login", false));
		signIn();
		JSONObject user = server.user(PrefsHelper.getString("userId", ""));
		assertEquals("13800001111", user.getJSONObject("profile").getString("userPhone"));
		// Started activities are drained until the profile screen turns up, and that intent is
		// used to build it.
		Intent shown = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		while (shown != null && !UserInfoActivity.class.getName().equals(shown.getComponent().getClassName())) {
			shown = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class, shown).setup().get();
		assertEquals("13800001111", ((TextView) profile.findViewById(R.id.username)).getText().toString());

		profile.findViewById(R.id.bt_exit_account).performClick();
		// Signing out goes through the confirmation dialog; afterwards the saved phone number must
		// be gone too.
		confirm();
		TestServer.await(() -> !PrefsHelper.getBoolean("is_eaccount_login", false));
		assertFalse(PrefsHelper.contains("userPhone"));
	}

	@Test
	public void aSignInTheServerRefusesOpensNoProfileAndLeavesTheUserSignedOut() throws Exception {
		WelComeAct start = Robolectric.buildActivity(WelComeAct.class).setup().get();
		// Clearing first leaves only the starts that follow the direct signIn call.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		AccountUtil.getInstance(start, start).signIn("", "13800001111", "tok");
		// Taken right after the call, so it is the dialog shown while the request runs.
		final Dialog loading = ShadowDialog.getLatestDialog();
		TestServer.await(() -> !loading.isShowing());
		// Every activity started afterwards is checked, not just the first.
		for (Intent shown; (shown = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;) {
			assertFalse(UserInfoActivity.class.getName().equals(shown.getComponent().getClassName()));
		}
		assertFalse(PrefsHelper.getBoolean("is_eaccount_login", false));
	}

	@Test
	public void aProfileEditReachesTheServerAndComesBack() throws Exception {
		signIn();
		UserInfo info = AccountUtil.loadUserInfo();
		Bundle bundle = new Bundle();
		bundle.putSerializable("userInfo", info);
		Intent open = new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class).putExtra("uInfo", bundle);
		UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class, open).setup().get();
		// Feeds each field back as if the four editor screens had returned, each with equal
		// request and result codes.
		profile.onActivityResult(1, 1, new Intent().putExtra("gender", "1"));
		profile.onActivityResult(2, 2, new Intent().putExtra("birth", "1990-01-01"));
		profile.onActivityResult(3, 3, new Intent().putExtra("address", "Hangzhou"));
		profile.onActivityResult(4, 4, new Intent().putExtra("nickName", "Neo"));
		android.app.NotificationManager notices = (android.app.NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		final int noticesBefore = shadowOf(notices).size();
		profile.back();
		// The first save is awaited through its one new notification.
		TestServer.await(() -> shadowOf(notices).size() == noticesBefore + 1);
		assertEquals("Neo", server.user(userId).getJSONObject("profile").optString("userName"));
		final int rewarded = server.user(userId).getInt("credits");
		// The credits the test expects after the first full edit; the second save below must leave
		// them and the notification count unchanged.
		assertEquals(100 + 50 + 20, rewarded);

		UserInfoActivity again = Robolectric.buildActivity(UserInfoActivity.class, open).setup().get();
		again.onActivityResult(4, 4, new Intent().putExtra("nickName", "Trinity"));
		again.back();
		TestServer.await(() -> "保存成功".equals(lastToast()));
		assertEquals("Trinity", server.user(userId).getJSONObject("profile").optString("userName"));
		assertEquals(rewarded, server.user(userId).getInt("credits"));
		assertEquals(noticesBefore + 1, shadowOf(notices).size());

		final UserInfo[] fetched = new UserInfo[1];
		AccountUtil account = AccountUtil.getInstance(profile, profile);
		// Fetching from the server must bring the saved nickname back into the local user info.
		account.fetchUserInfo(new android.os.Handler());
		TestServer.await(() -> "Trinity".equals(AccountUtil.loadUserInfo().userName));
	}

	@Test
	public void creditsAndRecordsShowTheServersFigures() throws Exception {
		server.addCredits(userId, 25, "2026-12-02");
		final MyAccountPlay play = Robolectric.buildActivity(MyAccountPlay.class).setup().get();
		// The new user's balance with the 25 added must read 125.
		TestServer.await(() -> "125".equals(((TextView) play.findViewById(R.id.my_account_play_score)).getText().toString()));

		final MyAccountRecord records = Robolectric.buildActivity(MyAccountRecord.class).setup().get();
		final android.widget.ListView list = (android.widget.ListView) records.findViewById(R.id.myaccount_record_listview);
		// The record list must show two entries once its adapter is loaded.
		TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
	}

	@Test
	public void anUploadLandsOnTheServerAndShowsInTheList() throws Exception {
		// The flag is set directly instead of signing in, which this test treats as enough for the
		// uploads screen.
		PrefsHelper.putBoolean("is_eaccount_login", true);
		final MyAccountUploading uploads = Robolectric.buildActivity(MyAccountUploading.class).setup().get();
		Bitmap shot = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
		uploads.popupWindow.getContentView().findViewById(R.id.item_popupwindows_camera).performClick();
		// Delivers a camera result carrying the 40 by 60 bitmap in its data extra, as the capture
		// intent would.
		shadowOf(uploads).receiveResult(new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE),
				android.app.Activity.RESULT_OK, new Intent().putExtra("data", shot));
		// The upload must reach the server's record and then show as one item in the screen's
		// list.
		TestServer.await(() -> server.user(userId).getJSONArray("uploads").length() == 1);
		TestServer.await(() -> uploads.imageList.size() == 1);
	}

	@Test
	public void signedOutTheUploadsAskForSignIn() {
		// Opens the main screen on tab 3, where the test finds the uploads row.
		Intent account = new Intent(RuntimeEnvironment.getApplication(), MainTabHost.class).putExtra("current_tab_index", 3);
		MainTabHost host = Robolectric.buildActivity(MainTabHost.class, account).setup().get();
		// Only the start caused by the tap is read.
		shadowOf(host).clearNextStartedActivities();
		host.findViewById(R.id.lay_uploading).performClick();
		Intent next = shadowOf(host).getNextStartedActivity();
		// With no sign-in the tap must lead to MoreFragment, where the sign-in dialog is offered.
		assertEquals(MoreFragment.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void deletingTwoFavouritesRemovesThemOnTheServer() throws Exception {
		for (int id = 1; id <= 3; id++) {
			Intent ad = new Intent(RuntimeEnvironment.getApplication(), com.milalix.locker.picdetail.BannerDetailLevel2.class)
					.putExtra("extraname_ad_id", id).putExtra("extraname_ad_type", 1).putExtra("extraname_ad_url", "u");
			Robolectric.buildActivity(com.milalix.locker.picdetail.BannerDetailLevel2.class, ad).setup().get()
					.findViewById(R.id.iv_detail_favorite).performClick();
			// Each favourite is awaited on the server before the next, so they are added in id
			// order.
			final int count = id;
			TestServer.await(() -> server.user(userId).getJSONArray("favourites").length() == count);
		}
		final TracksFragment favourites = Robolectric.buildActivity(TracksFragment.class).setup().get();
		TestServer.await(() -> favourites.tracksData != null && favourites.tracksData.items.size() == 3);
		// The header's right button is tapped before items are checked, and then the first and
		// third items are marked.
		favourites.findViewById(R.id.tv_head_right).performClick();
		((com.milalix.locker.common.bean.AdBean) favourites.tracksData.items.get(0)).checked = true;
		((com.milalix.locker.common.bean.AdBean) favourites.tracksData.items.get(2)).checked = true;
		favourites.findViewById(R.id.tracks_del).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.dialog_ok).performClick();
		TestServer.await(() -> server.user(userId).getJSONArray("favourites").length() == 1);
		// Only the middle favourite must remain, which holds if the list shows them in the order
		// they were added.
		assertEquals("2", server.user(userId).getJSONArray("favourites").getString(0));
	}
}
