/*
 * Robolectric tests for the credit mall, run against a local ReplacementServer that is started
 * before each test and stopped after it. Setup signs up a user, marks the account as logged in and
 * adds 500 credits, so every test starts at 600 credits, as the refusal test asserts. The tests
 * drive the goods list, goods detail, order list and order detail screens. They wait on background
 * requests with TestServer.await and check results both in activity fields and in the server's
 * user record.
 */
package com.milalix.locker.clientapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import com.milalix.locker.R;
import com.milalix.locker.TestServer;
import com.milalix.locker.common.bean.OrderEntry;
import com.milalix.locker.common.util.LocalStorage;
import com.milalix.locker.common.util.PrefsHelper;
import com.milalix.locker.stubserver.ReplacementServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MallTest {
	private ReplacementServer server;
	private String userId;

	@Before
	public void signedInWithCredits() throws Exception {
		server = TestServer.start();
		userId = TestServer.signUp();
		PrefsHelper.putBoolean("is_eaccount_login", true);
		server.addCredits(userId, 500, "2026-12-01");
	}

	@After
	public void stopServer() throws Exception {
		TestServer.stop(server);
	}

	/**
	 * Reads the balance from the server's own user record, not from what the app displays.
	 */
	private int credits() throws Exception {
		return server.user(userId).getInt("credits");
	}

	@Test
	public void theGoodsListShowsTheServersGoodsPagesOnAndABannerOpensItsLink() throws Exception {
		Intent mall = new Intent(RuntimeEnvironment.getApplication(), MainTabHost.class).putExtra("current_tab_index", 2);
		MainTabHost host = Robolectric.buildActivity(MainTabHost.class, mall).setup().get();
		final ExchangesFragment goods = (ExchangesFragment) host.pagerAdapter.getItem(2);
		// The first page holds 8 goods; clicking the footer's more button loads the next page,
		// giving 10 in all.
		TestServer.await(() -> goods.goodsList.size() == 8);
		goods.footerView.findViewById(R.id.btn_foot_more).performClick();
		TestServer.await(() -> goods.goodsList.size() == 10);

		ExchangesChildViewPager banners = goods.headerAdapter.viewPager;
		// Banner index 1 is the second banner, so the tap should open the page for banner 2
		// through a view intent.
		banners.setCurrentItem(1);
		long t = SystemClock.uptimeMillis();
		// A synthetic ACTION_UP at (5, 5) is passed straight to onSingleTapUp, the call that turns
		// a tap into opening the current banner's link.
		banners.onSingleTapUp(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
		Intent opened = shadowOf(host).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals("http://portal.locker.example/page/banner_2.html", opened.getDataString());
	}

	/**
	 * Opens the goods detail screen for one item id and waits until its goods request field is
	 * set, so callers press buttons on a loaded screen.
	 */
	private ExchangeGoodsDetailsAct detailOf(String itemId) throws Exception {
		Intent detail = new Intent(RuntimeEnvironment.getApplication(), ExchangeGoodsDetailsAct.class).putExtra("itemID", itemId);
		final ExchangeGoodsDetailsAct act = Robolectric.buildActivity(ExchangeGoodsDetailsAct.class, detail).setup().get();
		TestServer.await(() -> act.goodsRequest != null);
		return act;
	}

	@Test
	public void orderingTwoDeductsTheirPriceAndTheOrderShowsWithItsDecodedCards() throws Exception {
		final ExchangeGoodsDetailsAct detail = detailOf("1");
		// Plus raises the quantity from 1 to 2; submitting then spends 2 × 100, leaving 600 - 200
		// = 400.
		detail.findViewById(R.id.goodsdetail_plus).performClick();
		assertEquals("2", detail.quantityEdit.getText().toString());
		detail.findViewById(R.id.goodsdetail_submit).performClick();
		TestServer.await(() -> detail.result != null);
		assertEquals(600 - 2 * 100, credits());

		final ExchangeOrderListAct list = Robolectric.buildActivity(ExchangeOrderListAct.class).setup().get();
		TestServer.await(() -> list.orderList.size() == 1);
		// Clicking the only order starts the order detail intent, which is then replayed into a
		// real ExchangeOrderDetialAct.
		list.listView.performItemClick(null, 0, 0);
		Intent open = shadowOf(list).getNextStartedActivity();
		final ExchangeOrderDetialAct order = Robolectric.buildActivity(ExchangeOrderDetialAct.class, open).setup().get();
		TestServer.await(() -> order.adapter != null);
		ListView items = (ListView) order.findViewById(R.id.exchange_orderdetialitem_lv);
		assertEquals(2, items.getAdapter().getCount());
		OrderEntry first = (OrderEntry) items.getAdapter().getItem(0);
		// Two ordered units give two entries; the first entry's card number must be in decoded
		// form, which starts with 8.
		assertTrue(first.cardNum.startsWith("8"));

		// This first share click comes while no entry is marked used. The assertions below hold
		// only if it starts nothing, so only used entries reach the SMS body: after the first
		// entry is marked used, the body holds its card and not the second entry's card.
		order.shareButton.performClick();
		first.used = true;
		order.shareButton.performClick();
		Intent sms = shadowOf(order).getNextStartedActivity();
		assertTrue(sms.getStringExtra("sms_body").contains(first.cardNum));
		assertTrue(!sms.getStringExtra("sms_body").contains(((OrderEntry) items.getAdapter().getItem(1)).cardNum));
	}

	@Test
	public void anOrderOverTheCreditIsRefusedBeforeAnyRequest() throws Exception {
		ExchangeGoodsDetailsAct detail = detailOf("3");
		// Quantity 3 of item 3 costs more than the 600 credits on hand, so the screen must refuse
		// it locally: no result arrives and the server balance is unchanged.
		detail.quantityEdit.setText("3");
		detail.findViewById(R.id.goodsdetail_submit).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(null, detail.result);
		assertEquals(600, credits());
	}

	@Test
	public void aLargeOrderWaitsForItsCodeAndThenGoesThrough() throws Exception {
		// The extra 1000 credits bring the balance to 1600. Submitting item 10 changes nothing
		// until the security code is confirmed; after that the balance drops by 1000 to 600.
		server.addCredits(userId, 1000, "2026-12-03");
		final ExchangeGoodsDetailsAct detail = detailOf("10");
		detail.findViewById(R.id.goodsdetail_submit).performClick();
		TestServer.await(() -> detail.result != null);
		assertEquals(1600, credits());
		android.app.Dialog code = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		final String first = server.codeOf("10");
		android.widget.EditText input = (android.widget.EditText) code.findViewById(R.id.security_securitycode_ed);
		// Picks a code that always differs from the server's current one, so this entry is always
		// wrong.
		input.setText(first.equals("ZZZZ") ? "YYYY" : "ZZZZ");
		code.findViewById(R.id.security_sure_btn).performClick();
		// A wrong code makes the server issue a new one. The balance stays at 1600 and the dialog
		// shows an image again before the right code is entered.
		TestServer.await(() -> !first.equals(server.codeOf("10")));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1600, credits());
		assertTrue(((android.widget.ImageView) code.findViewById(R.id.security_img)).getDrawable() != null);
		input.setText(server.codeOf("10"));
		code.findViewById(R.id.security_sure_btn).performClick();
		TestServer.await(() -> credits() == 600);
	}

	@Test
	public void theOrderListPagesOnWithEachOrderOnce() throws Exception {
		// The extra 2000 credits (2600 in all) cover 11 orders of item 2, one more than a page of
		// 10.
		server.addCredits(userId, 2000, "2026-12-03");
		for (int i = 0; i < 11; i++) {
			final ExchangeGoodsDetailsAct detail = detailOf("2");
			detail.findViewById(R.id.goodsdetail_submit).performClick();
			TestServer.await(() -> detail.result != null);
		}
		final ExchangeOrderListAct list = Robolectric.buildActivity(ExchangeOrderListAct.class).setup().get();
		TestServer.await(() -> list.orderList.size() == 10);
		list.footerView.findViewById(R.id.btn_foot_more).performClick();
		// After paging on, each order must appear once: 11 distinct ids across 11 rows show that
		// the second page added the 11th order without repeating any order from the first page.
		TestServer.await(() -> list.orderList.size() >= 11);
		java.util.Set<String> ids = new java.util.HashSet<String>();
		for (Object order : list.orderList) {
			ids.add(((com.milalix.locker.common.bean.ExchangeOrderList) order).orderedId);
		}
		assertEquals(11, ids.size());
		assertEquals(11, list.orderList.size());
	}
}
