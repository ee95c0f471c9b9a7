/*
 * Shows the details of one exchange order. onCreate binds the views, reads the "orderID" extra and
 * asks OrderDetail.fetchOrderDetail to load it, passing an ExchangeOrderDetailCallback built on
 * this activity. updateView takes the loaded result. It either fills the detail area and item list
 * through showItems, or shows one of two no-data panels through showNoDataMessage. buildShareText
 * reads the response field, not the updateView argument, so it yields text only while that field
 * holds an OrderDetail.
 */
package com.milalix.locker.clientapp;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.milalix.locker.R;
import com.milalix.locker.common.bean.BaseResult;
import com.milalix.locker.common.bean.OrderDetail;
import com.milalix.locker.common.bean.OrderEntry;
import com.milalix.locker.common.http.ImageLoaderHelper;
import com.milalix.locker.common.util.TopBarActivity;

import java.util.ArrayList;

public class ExchangeOrderDetialAct extends TopBarActivity {

	TextView orderNameText;
	TextView pointsText;
	TextView orderInfoText;
	ImageView goodsImage;
	View orderDetailLayout;
	private View noDataLayout;
	private TextView noDataText;
	private View netLayout;
	private TextView netText;
	private View noDataContentLayout;
	private ListView itemListView;
	
	Button shareButton;
	Button cancelButton;
	Activity activity;
	
	BaseResult response = null;
	private ArrayList orderItems;
	ExchangesAdapter adapter;

	String orderId;

	Dialog loadingDialog;

	/**
	 * Built during field initialisation, so the handler exists before onCreate starts the fetch.
	 */
	Handler handler = new ExchangeOrderDetailHandler(this);
	/**
	 * Reset to false in onCreate before the fetch is started.
	 */
	boolean isLoaded;
	/**
	 * Set by updateView: true when the order has more than one result entry, false when it has
	 * exactly one.
	 */
	boolean hasMultipleItems;

	/**
	 * Dismisses the loading dialog first, so every outcome ends with it closed. Only an
	 * OrderDetail whose state is 0 or -203 and whose result is "ok" (any case) fills the detail.
	 * State -101 shows the network panel. Anything else, including null, shows the server-failure
	 * text.
	 */
	void updateView(BaseResult result) {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		if (result != null && (result.getStateId() == 0 || result.getStateId() == -203)
				&& result instanceof OrderDetail) {
			if ("ok".equalsIgnoreCase(result.getResult())) {
				OrderDetail detail = (OrderDetail) result;
				if (detail != null) {
					orderDetailLayout.setVisibility(View.VISIBLE);
					orderNameText.setText(detail.itemName);
					orderInfoText.setText(detail.subDate);
					// Credits, then a fixed suffix that opens a parenthesis, then the price and a
					// closing ')'.
					pointsText.setText(String.valueOf(detail.ootCredits) + "\u79ef\u5206(\uffe5" + detail.price + ")");
					// The share listener is attached only when at least one result entry exists;
					// with an empty list the button is left as it was.
					if (detail.orderResults.size() > 0) {
						if (detail.orderResults.size() > 1) {
							hasMultipleItems = true;
						} else {
							hasMultipleItems = false;
						}
						shareButton.setOnClickListener(new ExchangeOrderExpandListener(this));
					}
					// Skipped when itemPic is null or the literal text "null"; the image view then
					// keeps its layout drawable.
					if (detail.itemPic != null && !detail.itemPic.equals("null")) {
						ImageLoaderHelper.loadImage(detail.itemPic, goodsImage, R.drawable.exchange_loading,
								R.drawable.exchange_loading);
					}
					// fileFormat must be a decimal integer string; otherwise Integer.valueOf
					// throws.
					int goodsType = Integer.valueOf(detail.fileFormat);
					// For type 1002 the adapter tag combines order id and type: orderId "A7" gives
					// "orderID_A7_1002". Other formats pass fileFormat itself as the tag.
					if (1002 == goodsType) {
						showItems(detail.orderResults, "orderID_" + orderId + "_" + goodsType);
					} else {
						showItems(detail.orderResults, detail.fileFormat);
					}
				}
			} else {
				showNoDataMessage(getString(R.string.nodata_fwqfm), false);
			}
		} else if (result != null && result.getStateId() == -101) {
			showNoDataMessage(getString(R.string.nodata_goodsdetails1), true);
		} else {
			showNoDataMessage(getString(R.string.nodata_fwqfm), false);
		}
	}

	/**
	 * Hides the detail area and shows the no-data panel. isNetErr picks the network sub-panel or
	 * the data sub-panel, and each has its own text view for the message.
	 */
	private void showNoDataMessage(String message, boolean isNetErr) {
		orderDetailLayout.setVisibility(View.GONE);
		noDataLayout.setVisibility(View.VISIBLE);
		if (isNetErr) {
			netLayout.setVisibility(View.VISIBLE);
			noDataContentLayout.setVisibility(View.GONE);
			netText.setText(message);
		} else {
			netLayout.setVisibility(View.GONE);
			noDataContentLayout.setVisibility(View.VISIBLE);
			noDataText.setText(message);
		}
	}
	/**
	 * Reuses one orderItems list across calls and copies the items into it. It then builds a fresh
	 * adapter with the given tag; check boxes show only when there is more than one item.
	 */
	private void showItems(ArrayList items, String tag){
		if (orderItems == null) {
			orderItems = new ArrayList();
		} else {
			orderItems.clear();
		}
		if (items != null) {
			orderItems.addAll(items);
			adapter = new ExchangesAdapter(this, orderItems, tag);
			if (orderItems.size() > 1) {
				adapter.setCheckVisible(true);
			} else {
				adapter.setCheckVisible(false);
			}
			itemListView.setAdapter(adapter);
		}
		// When items is null the list was just cleared, so it is hidden and the adapter is not
		// touched.
		if (orderItems.size() > 0) {
			adapter.notifyDataSetChanged();
			itemListView.setVisibility(View.VISIBLE);
		} else {
			itemListView.setVisibility(View.GONE);
		}
	}

	// Builds the text to share: QR code links or recharge card data of the selected items
	Object buildShareText() {
		// Starts with the item name and a separator. A single entry is always included; with
		// several entries only those whose used flag is set are added. Formats 1001 and 1003 add
		// card number and verification code; other formats add the QR url. Each line ends with the
		// first ten characters of expireDate, and substring throws if that date is shorter.
		if (response instanceof OrderDetail) {
			OrderDetail detail = (OrderDetail) response;
			String text = String.valueOf(detail.itemName) + "\uff0c";
			for (int i = 0; i < detail.orderResults.size(); i++) {
				if (1 == detail.orderResults.size()
						|| detail.orderResults.size() > 1 && ((OrderEntry) detail.orderResults.get(i)).used) {
					if (1003 != Integer.valueOf(detail.fileFormat).intValue()
							&& 1001 != Integer.valueOf(detail.fileFormat).intValue()) {
						text = text + "\u4e8c\u7ef4\u7801\u94fe\u63a5\uff1a "
								+ ((OrderEntry) detail.orderResults.get(i)).qrUrl
								+ "\uff0c\u6709\u6548\u671f\u81f3\uff1a "
								+ ((OrderEntry) detail.orderResults.get(i)).expireDate.substring(0, 10) + "\n";
					} else {
						text = text + "\u5145\u503c\u5361\u5361\u53f7\uff1a"
								+ ((OrderEntry) detail.orderResults.get(i)).cardNum
								+ " \uff0c\u5145\u503c\u5361\u5bc6\u7801\uff1a"
								+ ((OrderEntry) detail.orderResults.get(i)).verifyCode
								+ " \uff0c\u6709\u6548\u671f\u81f3\uff1a"
								+ ((OrderEntry) detail.orderResults.get(i)).expireDate.substring(0, 10) + "\n";
					}
				}
			}
			if (!text.equals("")) {
				return text;
			}
		}
		// Reached when response is not an OrderDetail, including when it is still null.
		return null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;

		setContentView(R.layout.exchangesorderdetialact);

		initTopBar(R.string.ordergooddetails_title, null);

		// netText is looked up on the whole activity, while the other no-data views come from
		// inside noDataLayout.
		orderDetailLayout = findViewById(R.id.orderdetial_datall);
		noDataLayout = findViewById(R.id.orderdetial_nodata);
		netText = (TextView) findViewById(R.id.tv_nodata);
		netLayout = noDataLayout.findViewById(R.id.nodata_net);
		noDataContentLayout = noDataLayout.findViewById(R.id.nodata_data);
		noDataText = (TextView) noDataLayout.findViewById(R.id.tv_nodata_data);

		orderNameText = (TextView) findViewById(R.id.orderdetial_tv1);
		pointsText = (TextView) findViewById(R.id.orderdetial_tv3);
		orderInfoText = (TextView) findViewById(R.id.orderdetial_tv5);
		goodsImage = (ImageView) findViewById(R.id.goodsdetail_img);
		itemListView = (ListView) findViewById(R.id.exchange_orderdetialitem_lv);
		shareButton = (Button) findViewById(R.id.orderdetial_sharebtn);
		isLoaded = false;
		hasMultipleItems = false;
		// The cancel button starts hidden and gets an ExchangeOrderCollapseListener bound to this
		// activity.
		cancelButton = (Button) this.findViewById(R.id.orderdetial_cancelbtn);
		cancelButton.setVisibility(View.GONE);
		cancelButton
				.setOnClickListener(new ExchangeOrderCollapseListener(this));

		// The fetch starts last, after every view is bound, because updateView writes to those
		// views.
		orderId = getIntent().getStringExtra("orderID");
		new OrderDetail().fetchOrderDetail(activity,
				new ExchangeOrderDetailCallback(this), orderId);

	}

	
}
