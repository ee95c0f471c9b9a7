/*
 * Tests the portal screens and pushed messages against a replacement server, with a user signed up
 * before each test. The portal fragment in the main tab host loads the user's index page. It
 * routes tapped links by their url_type value to a second-level page, a big-picture screen or an
 * external viewer, and shows its no-network view when offline. Favourites and likes from a detail
 * page are checked on the server's side. Pushed messages become notifications whose intents open
 * the screen that matches each message type and action.
 */
package com.milalix.locker.picdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;

import com.milalix.locker.R;
import com.milalix.locker.TestServer;
import com.milalix.locker.clientapp.MainTabHost;
import com.milalix.locker.clientapp.MyAccountRecord;
import com.milalix.locker.clientapp.WelComeAct;
import com.milalix.locker.common.http.GetNotificationAsyncTask_GetListMsgActivity;
import com.milalix.locker.common.util.LocalStorage;
import com.milalix.locker.common.util.PrefsHelper;
import com.milalix.locker.common.util.TextNotificationActivity;
import com.milalix.locker.stubserver.ReplacementServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PortalTest {
	private ReplacementServer server;
	private String userId;

	@Before
	public void signedUp() throws Exception {
		server = TestServer.start();
		userId = TestServer.signUp();
	}

	@After
	public void stopServer() throws Exception {
		TestServer.stop(server);
	}

	/**
	 * The portal is taken to be the first fragment the main tab host holds after a setup without
	 * extras.
	 */
	private BannerDetailPortalFragment portal() {
		MainTabHost host = Robolectric.buildActivity(MainTabHost.class).setup().get();
		return (BannerDetailPortalFragment) host.getSupportFragmentManager().getFragments().get(0);
	}

	@Test
	public void thePortalLoadsItsPageForTheUserAndRoutesItsLinks() {
		BannerDetailPortalFragment portal = portal();
		String loaded = shadowOf(portal.webView).getLastLoadedUrl();
		// The loaded URL must begin with the server address, the index path, the user id and an
		// "&", so further parameters follow the id.
		assertTrue(loaded, loaded.startsWith(server.address() + "/lockmm_portals/toIndex?userID=" + userId + "&"));

		// Routing follows the url_type value. "inn" opens BannerDetailPortalLevel2 with the link
		// in "extraname_ad_url", and "pic" opens the big-picture screen with the link in
		// "extraname_bigpic_url".
		String detail = "http://portal.locker.example/page/news_1.html?url_type=inn";
		shadowOf(portal.webView).getWebViewClient().shouldOverrideUrlLoading(portal.webView, detail);
		Intent opened = shadowOf(portal.hostActivity).getNextStartedActivity();
		assertEquals(BannerDetailPortalLevel2.class.getName(), opened.getComponent().getClassName());
		assertEquals(detail, opened.getStringExtra("extraname_ad_url"));
		BannerDetailPortalLevel2 level2 = Robolectric.buildActivity(BannerDetailPortalLevel2.class, opened).setup().get();
		String tapped = "http://img.locker.example/images/pic_2.png?url_type=pic";
		shadowOf(level2.webView).getWebViewClient().shouldOverrideUrlLoading(level2.webView, tapped);
		assertEquals(tapped, shadowOf(level2).getNextStartedActivity().getStringExtra("extraname_bigpic_url"));
		// A type code cut short at the end of the link is no known type: it goes out to a viewer.
		String shortType = "http://portal.locker.example/page/news_1.html?url_type=in";
		shadowOf(level2.webView).getWebViewClient().shouldOverrideUrlLoading(level2.webView, shortType);
		assertEquals(Intent.ACTION_VIEW, shadowOf(level2).getNextStartedActivity().getAction());
		// The portal fragment sends the cut-short type out to a viewer as well, not just the
		// second-level page.
		shadowOf(portal.webView).getWebViewClient().shouldOverrideUrlLoading(portal.webView, shortType);
		assertEquals(Intent.ACTION_VIEW, shadowOf(portal.hostActivity).getNextStartedActivity().getAction());

		String picture = "http://img.locker.example/images/pic_1.png?url_type=pic";
		shadowOf(portal.webView).getWebViewClient().shouldOverrideUrlLoading(portal.webView, picture);
		opened = shadowOf(portal.hostActivity).getNextStartedActivity();
		assertEquals(BannerDetailBigPic.class.getName(), opened.getComponent().getClassName());
		assertEquals(picture, opened.getStringExtra("extraname_bigpic_url"));
	}

	@Test
	public void offlineThePortalShowsTheNoNetworkView() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Clearing both the active network info and all networks leaves no connection for the
		// fragment to find when it is created.
		shadowOf(cm).setActiveNetworkInfo(null);
		shadowOf(cm).clearAllNetworks();
		BannerDetailPortalFragment portal = portal();
		assertEquals(View.VISIBLE, portal.noNetView.getVisibility());
		assertEquals(View.GONE, portal.hasNetView.getVisibility());
	}

	@Test
	public void aFavouriteAndALikeReachTheServer() throws Exception {
		Intent ad = new Intent(RuntimeEnvironment.getApplication(), BannerDetailLevel2.class)
				.putExtra("extraname_ad_id", 7).putExtra("extraname_ad_type", 1)
				.putExtra("extraname_ad_url", "http://portal.locker.example/page/ad_7.html");
		BannerDetailLevel2 page = Robolectric.buildActivity(BannerDetailLevel2.class, ad).setup().get();
		page.findViewById(R.id.iv_detail_favorite).performClick();
		// The favourite is posted asynchronously, so the test polls the server's user record until
		// it holds exactly one entry, which must be "7".
		TestServer.await(() -> server.user(userId).getJSONArray("favourites").length() == 1);
		assertEquals("7", server.user(userId).getJSONArray("favourites").getString(0));

		// The like goes through the page's JavaScript bridge directly, and the server's most
		// recent report must then be "Base/Agree".
		new RunJavaScript(page).clickLike();
		TestServer.await(() -> !server.reports.isEmpty() && "Base/Agree".equals(server.reports.get(server.reports.size() - 1).optString("report")));
	}

	/**
	 * Pushes the message to the user on the server and fills in the fields a notification needs;
	 * the action URL defaults to a page named after the message id. It then runs the message fetch
	 * task and returns the intent saved in the posted notification's content intent.
	 */
	private Intent notify(JSONObject message) throws Exception {
		int msgId = message.getInt("msgID");
		server.pushMessage(userId, message.put("msgContent", "text").put("msgName", "title " + msgId).put("logoURL", "")
				.put("msgActionURL", message.optString("msgActionURL", "http://portal.locker.example/page/msg_" + msgId + ".html")).put("activityID", 42));
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Notifications are looked up under the negated message id, so msgID 5 is expected as
		// notification -5.
		int id = -message.getInt("msgID");
		new GetNotificationAsyncTask_GetListMsgActivity(RuntimeEnvironment.getApplication(), "2003", "", "").execute();
		TestServer.await(() -> shadowOf(nm).getNotification(id) != null);
		Notification posted = shadowOf(nm).getNotification(id);
		return shadowOf(posted.contentIntent).getSavedIntent();
	}

	@Test
	public void eachServerMessageKindOpensItsScreen() throws Exception {
		Intent page = notify(new JSONObject().put("msgType", 1002).put("msgAction", "0").put("msgID", 1));
		assertEquals(BannerDetailLevel3.class.getName(), page.getComponent().getClassName());
		assertEquals("http://portal.locker.example/page/msg_1.html", page.getStringExtra("extraname_bigpic_url"));
		Intent secondPage = notify(new JSONObject().put("msgType", 1002).put("msgAction", "0").put("msgID", 5));
		assertEquals("http://portal.locker.example/page/msg_5.html", secondPage.getStringExtra("extraname_bigpic_url"));
		// The same message sent again with a new page opens the new page.
		((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
		String newPage = "http://portal.locker.example/page/msg_1b.html";
		assertEquals(newPage, notify(new JSONObject().put("msgType", 1002).put("msgAction", "0").put("msgID", 1)
				.put("msgActionURL", newPage)).getStringExtra("extraname_bigpic_url"));

		// Type 1004 messages are routed by their action. "2003" opens MyAccountRecord. "2008"
		// opens TextNotificationActivity with the message name as its title. "2009" opens the main
		// tab host on tab 3 with activity id 42.
		Intent records = notify(new JSONObject().put("msgType", 1004).put("msgAction", "2003").put("msgID", 2));
		assertEquals(MyAccountRecord.class.getName(), records.getComponent().getClassName());

		Intent text = notify(new JSONObject().put("msgType", 1004).put("msgAction", "2008").put("msgID", 3));
		assertEquals(TextNotificationActivity.class.getName(), text.getComponent().getClassName());
		assertEquals("title 3", text.getStringExtra("title"));
		Intent secondText = notify(new JSONObject().put("msgType", 1004).put("msgAction", "2008").put("msgID", 6));
		assertEquals("title 6", secondText.getStringExtra("title"));

		Intent activity = notify(new JSONObject().put("msgType", 1004).put("msgAction", "2009").put("msgID", 4));
		assertEquals(3, activity.getIntExtra("current_tab_index", -1));
		assertEquals(42, activity.getIntExtra("ActivityNotification_ActivityID", -1));

		// Opening the host with that intent shows a dialog with a security image, which the test
		// finds among all shown dialogs by that view.
		Robolectric.buildActivity(MainTabHost.class, activity).setup();
		android.app.Dialog code = null;
		for (android.app.Dialog shown : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
			code = shown.findViewById(R.id.security_img) != null ? shown : code;
		}
		final android.app.Dialog dialog = code;
		// Waits until the server has issued a code for activity "42" and the dialog shows its
		// image, then enters that code. After confirming, the hint text must become the message
		// content "text".
		TestServer.await(() -> server.codeOf("42") != null
				&& ((android.widget.ImageView) dialog.findViewById(R.id.security_img)).getDrawable() != null);
		((android.widget.EditText) dialog.findViewById(R.id.security_securitycode_ed)).setText(server.codeOf("42"));
		dialog.findViewById(R.id.security_sure_btn).performClick();
		TestServer.await(() -> "text".equals(((android.widget.TextView) dialog.findViewById(R.id.security_exithint_tv)).getText().toString()));
	}
}
