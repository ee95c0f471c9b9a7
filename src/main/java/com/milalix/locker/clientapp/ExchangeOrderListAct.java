/*
 * Lists exchange orders page by page. onResume asks for the first page only while the list is
 * empty, using refresh type 3 when the network is connected and 2 otherwise. requestOrders builds
 * the OrderQuery and hands an ExchangeOrderListCallback to ExchangeOrderList.requestOrders.
 * updateView applies each result: state -203 replaces the list, and state 0 fills the first page
 * or appends a later one and moves pageIndex on. Other states show an empty panel, or a footer
 * state and toast. Further pages come through LoadMoreFooter with ExchangeOrderListLoader, and
 * loadMoreOrders passes the cursor.
 */
package com.milalix.locker.clientapp;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.milalix.locker.R;
import com.milalix.locker.common.bean.BaseResult;
import com.milalix.locker.common.bean.ExchangeOrderList;
import com.milalix.locker.common.bean.OrderQuery;
import com.milalix.locker.common.util.CommonUtils;
import com.milalix.locker.common.util.TopBarActivity;

import java.util.ArrayList;

public class ExchangeOrderListAct extends TopBarActivity {
	
	ListView listView;
	View emptyLayout;
	TextView emptyText;
	Toast toast;
	
	ExchangesAdapter adapter;
	ArrayList<ExchangeOrderList> orderList;
	Dialog loadingDialog;
	String logTag = "ExchangeOrderListAct";
	
	private View netErrorLayout;
	private View emptyDataLayout;
	private TextView emptyDataText;
	
	Activity activity;
	BaseResult response = null;
	private LoadMoreCallback loadMoreCallback;
	LoadMoreFooter footerController;
	View footerView;

	/**
	 * Sent as the query's orderNumber and compared with the page length to decide whether more
	 * pages may exist.
	 */
	int pageSize = 10;
	/**
	 * 0 means no paged result has been shown yet; updateView uses it to tell a first page from an
	 * appended one.
	 */
	int pageIndex = 0;

	Handler handler = new ExchangeOrderListHandler(this);

	void updateView(BaseResult result) {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		if (result != null) {
			switch (result.getStateId()) {
			// A full replacement without the load-more footer. An empty or non-list result shows
			// the network-error panel instead.
			case -203:
				if (result instanceof ExchangeOrderList
						&& ((ExchangeOrderList) result).getItems() != null
						&& ((ExchangeOrderList) result).getItems().size() > 0) {
					ExchangeOrderList orders = (ExchangeOrderList) result;
					listView.setVisibility(View.VISIBLE);
					emptyLayout.setVisibility(View.GONE);
					orderList.clear();
					orderList.addAll(orders.getItems());
					adapter = new ExchangesAdapter(this, orderList, "order");
					listView.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					return;
				}
				showEmptyState(getString(R.string.nodata_o1), true);
				return;
			// State 0 drives paging.
			case 0:
				if (result instanceof ExchangeOrderList
						&& ((ExchangeOrderList) result).getItems() != null) {
					if (((ExchangeOrderList) result).getItems().size() > 0) {
						ExchangeOrderList orders = (ExchangeOrderList) result;
						if (pageIndex == 0) {
							listView.setVisibility(View.VISIBLE);
							emptyLayout.setVisibility(View.GONE);
							// The old footer is found by its "footer" tag and removed before the
							// list is rebuilt, so at most one footer is attached.
							View oldFooter = listView.findViewWithTag("footer");
							if (oldFooter != null) {
								listView.removeFooterView(oldFooter);
							}
							orderList.clear();
							orderList.addAll(orders.getItems());
							// The footer is added only when the first page is full. Ten items with
							// pageSize 10 add the footer and set pageIndex to 1; seven items add
							// no footer and leave pageIndex at 0.
							if (orderList.size() >= pageSize) {
								footerView.setTag("footer");
								listView.addFooterView(footerView);
								if (orders.getStateId() == 0) {
									pageIndex++;
								}
							}
							adapter = new ExchangesAdapter(this, orderList, "order");
							listView.setAdapter(adapter);
						} else {
							if (orders.getItems() == null || orders.getItems().size() > 0) {
								orderList.addAll(orders.getItems());
							}
							// A full page keeps the footer ready (state 1) and advances pageIndex.
							// A shorter page sets state 3 both on the footer and in the static
							// FooterState.state.
							if (orders.getItems().size() == pageSize) {
								footerController.setFooterState(1, getResources().getString(R.string.no_more_order));
								pageIndex++;
							} else {
								footerController.setFooterState(3, getResources().getString(R.string.no_more_order));
								FooterState.state = 3;
							}
						}
						adapter.notifyDataSetChanged();
						return;
					}
					// An empty first page shows the no-data message; an empty later page leaves
					// the list as it is.
					if (pageIndex == 0) {
						showEmptyState(getString(R.string.nodata_o2), false);
					}
					return;
				}
				// Items null or not a list: on the first page this breaks out to the
				// server-failure message at the end; later pages are ignored.
				if (pageIndex == 0) {
					break;
				}
				return;
			// With a network: a "nodata" result shows the empty message on the first page, or
			// footer state 3 later. Other failures on later pages reset the footer to state 1 and
			// toast; on the first page they fall to the server-failure message. With no network
			// the network-error panel is shown.
			default:
				if (CommonUtils.isNetworkConnected(this)) {
					if ("nodata".equalsIgnoreCase(result.getResult())) {
						if (pageIndex == 0) {
							showEmptyState(getString(R.string.nodata_o2), false);
							return;
						}
						if (footerController != null) {
							footerController.setFooterState(3, getResources().getString(R.string.no_more_order));
						}
						return;
					}
					if (pageIndex != 0) {
						if (footerController != null) {
							footerController.setFooterState(1, getResources().getString(R.string.no_more_order));
						}
						showToast("\u52a0\u8f7d\u5931\u8d25\uff01");
						return;
					}
					break;
				}
				showEmptyState(getString(R.string.nodata_o1), true);
				return;
			}
		}
		// Reached for a null result and for the break paths above.
		showEmptyState(getString(R.string.nodata_fwqfm), false);
	}

	/**
	 * Refresh type 3. lastId is placed in the query's orderTime field by requestOrders.
	 */
	void loadMoreOrders(String lastId) {
		requestOrders(lastId, 3);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		setContentView(R.layout.exchangeorderlistact);

		initTopBar(R.string.exchangedorderlist, null);


		listView = (ListView) findViewById(R.id.exchangeorder_lv);

		emptyLayout = findViewById(R.id.exchangeorder_nodata);
		
		emptyText = (TextView) emptyLayout.findViewById(R.id.tv_nodata);

		netErrorLayout = emptyLayout.findViewById(R.id.nodata_net);
		emptyDataLayout = emptyLayout.findViewById(R.id.nodata_data);
		emptyDataText = (TextView) emptyLayout.findViewById(R.id.tv_nodata_data);

		// Created before the footer controller and before onResume reads its size.
		orderList = new ArrayList();
		loadMoreCallback = new ExchangeOrderListLoader(this);
		// 使用footerController控制footerView
		footerController = new LoadMoreFooter(activity, listView,
				loadMoreCallback);
		// Kept so updateView can tag it and add it under the list.
		footerView = footerController.getFooterView();

		listView.setOnItemClickListener(new ExchangeOrderItemClickListener(this));
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Requests only while nothing is loaded, so returning to the activity keeps the current
		// pages.
		if(orderList.size()<=0){
			boolean isNetworkAvailable = CommonUtils.isNetworkConnected(this);
			requestOrders(null, isNetworkAvailable ? 3 : 2);
		}

	}
	/**
	 * Sends type "1", an empty itemType, and pageSize as text ("10") in orderNumber.
	 */
	private void requestOrders(String lastId, int refreshType){
		ExchangeOrderList orders = new ExchangeOrderList();

		 OrderQuery orderQuery = new OrderQuery();
	     orderQuery.type = "1";
	     // time is always sent empty. The caller's cursor (the last order's date) goes into
	     // orderTime, and null becomes "".
	     orderQuery.time = "";
	     orderQuery.orderTime = lastId == null ? "" : lastId;
	     orderQuery.orderNumber = String.valueOf(pageSize);
	     orderQuery.itemType = "";
			             
	     orders.requestOrders(this, refreshType,
	     new ExchangeOrderListCallback(this),
	             orderQuery);
	}
	/**
	 * Hides the list and shows the empty panel. isNetError picks the network sub-panel, whose text
	 * goes to emptyText, or the data sub-panel, whose text goes to emptyDataText.
	 */
	private void showEmptyState(String message, boolean isNetError) {
		listView.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.VISIBLE);
		if (isNetError) {
			netErrorLayout.setVisibility(View.VISIBLE);
			emptyDataLayout.setVisibility(View.GONE);
			emptyText.setText(message);
		} else {
			netErrorLayout.setVisibility(View.GONE);
			emptyDataLayout.setVisibility(View.VISIBLE);
			emptyDataText.setText(message);
		}
	}
	/**
	 * The first call creates the toast through CommonUtils and keeps it. Later calls replace its
	 * view and show it again, so one Toast object is reused.
	 */
	final void showToast(String toastText) {
		if (toast != null) {
			View v = CommonUtils.createToastView(activity, 2, toastText);
			toast.setView(v);
			toast.show();
		} else {
			toast = CommonUtils.showToast(activity, 2, toastText,
					Gravity.BOTTOM);
		}
	}
}
