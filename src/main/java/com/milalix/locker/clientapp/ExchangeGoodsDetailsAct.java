/*
 * Shows one points-mall item and orders it. onCreate wires the views and starts the detail
 * request; its callback and the order's callback post to the handler, which calls changButtonState
 * with CHANG or UNCHANG. showDetail fills the fields and seeds the quantity with 1, and the submit
 * listener calls submitExchange, which records the quantity used later by the security-code
 * dialog. showOrderResult relies on goodsRequest having been set by an earlier showDetail.
 */
package com.milalix.locker.clientapp;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.milalix.locker.R;
import com.milalix.locker.common.bean.BaseResult;
import com.milalix.locker.common.bean.ExchangeItem;
import com.milalix.locker.common.bean.ItemDetail;
import com.milalix.locker.common.bean.OrderSubmitResult;
import com.milalix.locker.common.image.ImageLoadCallback;
import com.milalix.locker.common.image.ImageLoader;
import com.milalix.locker.common.util.CommonUtils;
import com.milalix.locker.common.util.DialogHelper;
import com.milalix.locker.common.util.SecurityCodeDialog;
import com.milalix.locker.common.util.TopBarActivity;

/**
 * A goods item of the points mall (extra itemID): its detail from the server, the quantity
 * (- / + within 1 and the stock), the total in credits, and the order.
 */
public class ExchangeGoodsDetailsAct extends TopBarActivity {
	/** Handler codes: the detail arrived (CHANG), the order's result arrived (UNCHANG). */
	final int CHANG = 1;
	final int UNCHANG = 2;

	/**
	 * The activity itself, kept as a field for the listener and callback classes.
	 */
	Activity context = this;
	/**
	 * Whatever loading dialog is open; changButtonState dismisses it and sets it back to null.
	 */
	Dialog loadingDialog;
	/** The order's reply. */
	BaseResult result;
	/** The detail's reply. */
	BaseResult response;
	Handler handler = new ExchangeGoodsHandler(this);
	EditText quantityEdit;
	TextView totalPriceText;
	/**
	 * Price of one item in credits, parsed from ootCredits; 0 when that text is missing or not a
	 * number.
	 */
	int unitPrice;
	/**
	 * Stock count from itemStock, parsed the same way.
	 */
	int stockCount;
	/**
	 * The user's credits from userCredits, parsed the same way.
	 */
	int credit;
	Toast toast;
	/** The goods shown, once its detail arrived. */
	ItemDetail goodsRequest;
	/**
	 * The quantity of the last submitExchange, kept so that the security-code dialog gets the same
	 * total.
	 */
	private int orderedQuantity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exchange_goods_details);
		initTopBar(R.string.goods_detail, null);
		quantityEdit = (EditText) findViewById(R.id.goodsdetail_count);
		totalPriceText = (TextView) findViewById(R.id.goodsdetail_total);
		findViewById(R.id.goodsdetail_minus).setOnClickListener(new ExchangeGoodsDecrementListener(this));
		findViewById(R.id.goodsdetail_plus).setOnClickListener(new ExchangeGoodsIncrementListener(this));
		findViewById(R.id.goodsdetail_submit).setOnClickListener(new ExchangeGoodsSubmitListener(this));
		quantityEdit.addTextChangedListener(new ExchangeGoodsPriceWatcher(this));
		// The itemID extra picks the goods; the reply comes back through
		// ExchangeGoodsDetailCallback.
		new ItemDetail().loadItemDetail(this, new ExchangeGoodsDetailCallback(this),
				getIntent().getStringExtra("itemID"));
	}

	/**
	 * Any state other than CHANG is handled as an order result.
	 */
	final void changButtonState(int state) {
		// The loading dialog is closed before either result is shown, whichever request finished.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		if (state == CHANG) {
			showDetail();
		} else {
			showOrderResult();
		}
	}

	private void showDetail() {
		// A reply that is not an ItemDetail, or one without an itemId, counts as no data: a toast
		// appears and the fields stay empty.
		if (!(response instanceof ItemDetail) || ((ItemDetail) response).itemId == null) {
			toast = CommonUtils.showToast(this, 2, getString(R.string.nodata_goodsdetails1), Gravity.BOTTOM);
			return;
		}
		goodsRequest = (ItemDetail) response;
		unitPrice = parse(goodsRequest.ootCredits);
		stockCount = parse(goodsRequest.itemStock);
		credit = parse(goodsRequest.userCredits);
		((TextView) findViewById(R.id.goodsdetail_name)).setText(goodsRequest.itemName);
		((TextView) findViewById(R.id.goodsdetail_stock)).setText(getString(R.string.goods_stock, stockCount));
		((TextView) findViewById(R.id.goodsdetail_credit)).setText(getString(R.string.goods_credit, credit));
		// The description rows are rebuilt from scratch, so a second detail reply does not append
		// duplicates.
		LinearLayout info = (LinearLayout) findViewById(R.id.goodsdetail_info);
		info.removeAllViews();
		// itemDescribHeads and itemDescribBodies are parallel arrays; the loop runs over the
		// heads, so the bodies must be at least as long.
		for (int i = 0; i < goodsRequest.itemDescribHeads.length; i++) {
			info.addView(new ExchangeGoodsInfoItemView(this, goodsRequest.itemDescribHeads[i],
					goodsRequest.itemDescribBodies[i]));
		}
		final ImageView pictureView = (ImageView) findViewById(R.id.goodsdetail_img);
		// The picture is set from whichever gives a non-null bitmap, the direct return value or
		// the load callback.
		Bitmap picture = ImageLoader.loadBitmap(goodsRequest.itemPicBig, new ImageLoadCallback() {
			public void onLoadStart() {
			}

			public void onImageLoaded(Bitmap bitmap, String url) {
				if (bitmap != null) {
					pictureView.setImageBitmap(bitmap);
				}
			}
		});
		if (picture != null) {
			pictureView.setImageBitmap(picture);
		}
		// Setting the text runs the ExchangeGoodsPriceWatcher added in onCreate, so the first
		// total is worked out for a quantity of 1.
		quantityEdit.setText("1");
	}

	private void showOrderResult() {
		// A reply that asks for verification opens the security-code dialog before its state id is
		// looked at. The total passed is unitPrice times orderedQuantity, e.g. 120 × 3 = 360.
		if (result instanceof OrderSubmitResult && ((OrderSubmitResult) result).needsVerify) {
			new SecurityCodeDialog(this, "4001", goodsRequest.itemId,
					((OrderSubmitResult) result).verifyValue, unitPrice * orderedQuantity).createDialog();
		} else if (result instanceof OrderSubmitResult && result.getStateId() == 0) {
			DialogHelper.showMessageDialog(this, null, getString(R.string.exchange_success),
					new ExchangeGoodsCallback(this));
		} else if (result instanceof OrderSubmitResult && result.getStateId() == 1) {
			DialogHelper.showMessageDialog(this, null, getString(R.string.exchange_forbidden),
					new FinishActivityListener(this));
		} else if (result instanceof OrderSubmitResult && result.getStateId() == 2) {
			DialogHelper.showMessageDialog(this, null, getString(R.string.exchange_limited),
					new ExchangeFinishCallback(this));
		} else {
			toast = CommonUtils.showToast(this, 2, getString(R.string.exchange_failed), Gravity.BOTTOM);
		}
	}

	/** Orders the quantity of the goods at the unit price (in credits). */
	final void submitExchange(ItemDetail goods, int price, int quantity) {
		// Stored before the request starts, since the verification branch of showOrderResult reads
		// it when the reply arrives.
		orderedQuantity = quantity;
		ExchangeItem item = new ExchangeItem();
		item.itemId = goods.itemId;
		item.number = String.valueOf(quantity);
		// The server gets the total in credits as text: a price of 50 and a quantity of 4 send
		// "200".
		item.jfTotal = String.valueOf(price * quantity);
		new OrderSubmitResult().submitOrder(this, new ExchangeDetailsLoadCallback(this), item);
	}

	/**
	 * Turns text into an int after trimming spaces; null or non-numeric text gives 0, since both
	 * exceptions are RuntimeExceptions. For example " 120 " gives 120 and "12a" gives 0.
	 */
	private static int parse(String number) {
		try {
			return Integer.parseInt(number.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}
}
