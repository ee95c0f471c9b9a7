/*
 * Lists exchange goods in a pull-to-refresh list with a banner header and a load-more footer.
 * loadGoods sends a GoodsQuery through GoodsList with a GoodsRequestCallback, which stores the
 * reply in result and posts message 1 to handler. ExchangesHandler then fills goodsList, adList,
 * the header and the footer on this fragment. The static UiState fields hold the page counter, the
 * footer flags and the shown lists: onSaveInstanceState writes them to the Bundle and
 * onActivityCreated reads them back. onAttach must run before any request, because activity is
 * used for the request, toasts and adapters, and onCreateView must run before onActivityCreated,
 * which uses the lists and views it creates.
 */
package com.milalix.locker.clientapp;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.milalix.locker.R;
import com.milalix.locker.common.bean.BaseResult;
import com.milalix.locker.common.bean.GoodsQuery;
import com.milalix.locker.common.bean.GoodsList;
import com.milalix.locker.common.util.CommonUtils;

import java.util.ArrayList;

/**
 * Shows the exchange goods list with a banner header and a load-more footer. Paging state lives in
 * UiState and is saved with the instance state, so a recreated fragment can rebuild the list
 * without a new request.
 */
public final class ExchangesFragment extends Fragment {

	String tag = "ExchangesFragment1";
	
	Activity activity;
	Dialog loadingDialog;
	/**
	 * Latest reply, written by GoodsRequestCallback.onResult and read by ExchangesHandler when
	 * message 1 arrives; only the newest reply is kept.
	 */
	BaseResult result = null;
	/**
	 * Goods requested per page. A response with exactly this many items keeps the load-more footer
	 * and advances UiState.exchangesPage.
	 */
	int pageSize = 8;
	
	MyPullToRefreshListView listView;
	ExchangesAdapter goodsAdapter;
	ArrayList goodsList;
	View goodsHeaderView;
	ExchangesHeader headerAdapter;
	ArrayList adList;
	
	/**
	 * Read by ExchangesHandler: while true, a reply ends the pull-refresh animation and clears it,
	 * and a failed first page shows a toast instead of the empty view.
	 */
	boolean refreshing = false;
	Toast toast;
	
	View noDataView;
	private TextView noDataText;
	private View netErrorView;
	private View nodataDataView;
	private TextView nodataDataText;
	
	private LoadMoreCallback loadMoreListener;
	LoadMoreFooter footerController;
	View footerView;
	/**
	 * Each reply is handled through this handler, so the UI updates run on the looper of the
	 * thread that created the fragment.
	 */
	Handler handler = new ExchangesHandler(this);
	
	/**
	 * 获取兑换商品列表
	 */
	private void loadGoods(int lastId, int loadType){
		GoodsList goodsList = new GoodsList();
		GoodsQuery params = new GoodsQuery();
		// number carries the page size and offset the caller's lastId, both as strings; getNumber
		// and type are sent empty.
		params.number = pageSize + "";
		params.getNumber = "";
		params.offset = lastId + "";
		params.type = "";
		// loadType is passed through unchanged, and the reply comes back through
		// GoodsRequestCallback rather than as a return value.
		goodsList.requestGoodsList(activity, new GoodsRequestCallback(this), params, loadType);
	}
	
	/** Loads the goods after the given count (0: the first page) from the server. */
	final void loadGoodsInfo(int lastId) {
		loadGoods(lastId, 3);
	}

	final void showToast(String msg){
		// The first call keeps the Toast returned by CommonUtils.showToast; later calls put a
		// fresh view into that same Toast and show it again, so only one Toast object is used.
		if(toast != null){
			View view = CommonUtils.createToastView(activity, 2, msg);
			toast.setView(view);
			toast.show();
		} else{
			toast = CommonUtils.showToast(activity, 2, msg, Gravity.BOTTOM);
		}
	}
	
	/* networkError为true时显示网络提示，否则显示无数据提示 */
	void showNoData(String tip, boolean networkError){
		// The list is hidden in both cases, and only one of the two inner views is made visible,
		// each with its own text view for tip.
		listView.setVisibility(View.GONE);
		noDataView.setVisibility(View.VISIBLE);
		if(networkError){
			netErrorView.setVisibility(View.VISIBLE);
			nodataDataView.setVisibility(View.GONE);
			noDataText.setText(tip);
		} else{
			netErrorView.setVisibility(View.GONE);
			nodataDataView.setVisibility(View.VISIBLE);
			nodataDataText.setText(tip);
		}
	}
	
	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// These keys must match those written in onSaveInstanceState; with no saved state the
		// current UiState values are used as they stand.
		if(savedInstanceState != null){
			UiState.exchangesLoaded = savedInstanceState.getBoolean("EXCHANGES_GETDATA");
			UiState.exchangesPage = savedInstanceState.getInt("EXCHANGES_PAGE");
			UiState.exchangesFooterAdded = savedInstanceState.getBoolean("EXCHANGES_ISADDFOOTER");
			UiState.exchangesFooterState = savedInstanceState.getInt("EXCHANGES_FOOTERSTATE");
			UiState.exchangesGoods = (ArrayList)savedInstanceState.getSerializable("EXCHANGES_GOODSLIST");
			UiState.exchangesAds = (ArrayList)savedInstanceState.getSerializable("EXCHANGES_ADSLIST");
		}
		// exchangesLoaded false means nothing usable is held, so request the first page. The load type
		// depends on whether the network is connected.
		if(!UiState.exchangesLoaded){
			// lastId 0 asks for the first page.
			loadGoods(0, CommonUtils.isNetworkConnected(activity) ? 3 : 2);
		} else{
			// Rebuild the list from UiState alone, without a request.
			try {
				// goodsList was just created in onCreateView, so this copies the saved goods into
				// a fresh list; if addAll throws on a null UiState list, the catch below only
				// prints it and no adapter is set.
				goodsList.clear();
				goodsList.addAll(UiState.exchangesGoods);
				adList.clear();
				// adList now refers to the UiState list itself.
				adList = UiState.exchangesAds;
				
				// A header tagged "header" is removed first, so the list never holds two banner
				// headers.
				View header = listView.findViewWithTag("header");
				if(header != null){
					listView.removeHeaderView(header);
				}
				
				// The banner header is only added when there are goods, even if adList holds
				// banners.
				if(goodsList != null && goodsList.size() > 0){
					headerAdapter = new ExchangesHeader(activity, listView, adList);
					goodsHeaderView = headerAdapter.getRootView();
					goodsHeaderView.setTag("header");
					listView.addHeaderView(goodsHeaderView);
				}
				// exchangesFooterAdded records that the footer was added, and exchangesFooterState restores the footer's
				// state.
				if(UiState.exchangesFooterAdded){
					footerView.setTag("footer");
					listView.addFooterView(footerView);
					footerController.setFooterState(UiState.exchangesFooterState, getResources().getString(R.string.no_more_goods));
				}
				
				// The adapter is set after the header and footer are added, the same order
				// ExchangesHandler uses.
				goodsAdapter = new ExchangesAdapter(activity, goodsList, "goods");
				listView.setAdapterWithTime(goodsAdapter);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public final void onAttach(Activity activity) {
		this.activity = activity;
		super.onAttach(activity);
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.exchanges_fragment1, container, false);
		listView = (MyPullToRefreshListView)v.findViewById(R.id.exchange_lv);
		
		noDataView = v.findViewById(R.id.exchange_nodata);
		noDataText = (TextView)noDataView.findViewById(R.id.tv_nodata);
		netErrorView = noDataView.findViewById(R.id.nodata_net);
		nodataDataView = noDataView.findViewById(R.id.nodata_data);
		nodataDataText = (TextView)noDataView.findViewById(R.id.tv_nodata_data);
		
		goodsList = new ArrayList();
		adList = new ArrayList();
		loadMoreListener = new NextPageLoader(this);
		footerController = new LoadMoreFooter(activity, listView, loadMoreListener);
		footerView = footerController.getFooterView();
		
		listView.setOnItemClickListener(new GoodsItemClickListener(this));
		listView.setOnRefreshListener(new FragmentRefreshListener(this));
		
		return v;
	}
	
	@Override
	public final void onPause() {
		super.onPause();
	}
	
	@Override
	public final void onResume() {
		super.onResume();
		((MainTabHost)activity).getCurrentIndex();
	}

	@Override
	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// These six values are read back in onActivityCreated; the two lists go in as
		// Serializable, so their items have to be serializable too.
		outState.putBoolean("EXCHANGES_GETDATA", UiState.exchangesLoaded);
		outState.putInt("EXCHANGES_PAGE", UiState.exchangesPage);
		outState.putBoolean("EXCHANGES_ISADDFOOTER", UiState.exchangesFooterAdded);
		outState.putInt("EXCHANGES_FOOTERSTATE", UiState.exchangesFooterState);
		outState.putSerializable("EXCHANGES_GOODSLIST", UiState.exchangesGoods);
		outState.putSerializable("EXCHANGES_ADSLIST", UiState.exchangesAds);
	}
}
