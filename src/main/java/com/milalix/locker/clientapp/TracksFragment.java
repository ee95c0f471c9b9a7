/*
 * Shows the user's collected items as a list, loads them through CollectionList and removes
 * selected ones through CollectionDelete after a confirmation dialog. handleTracksResult takes a
 * load result and shows either the list (showTracks) or one of two no-data layouts
 * (showEmptyView), then dismisses any loading dialog. hasData both tests a result and stores it in
 * tracksData and UiState.tracksData, so most paths that show data also replace the current list.
 * The static UiState fields carry state across pauses: onPause saves the list and clears edit
 * mode, and onResume either reuses the saved list or requests it again, depending on tracksLoaded
 * and tracksHasNews. In edit mode each AdBean's checked flag marks it for deletion.
 */
package com.milalix.locker.clientapp;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.milalix.locker.R;
import com.milalix.locker.common.bean.AdBean;
import com.milalix.locker.common.bean.BaseResult;
import com.milalix.locker.common.bean.CollectionDelete;
import com.milalix.locker.common.bean.CollectionList;
import com.milalix.locker.common.util.CommonUtils;
import com.milalix.locker.common.util.DialogHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONException;

public class TracksFragment extends Activity implements View.OnClickListener
{
	/******** 全局变量  Start *********/
	static String TAG = "TracksFragment";
	
	LinearLayout contentLayout;  //内容的父容器
	LinearLayout listLayout;
	View noDataLayout;
	private View noNetLayout;
	View noDataDataLayout;
	TextView noDataText;
	private TextView noDataDataText;
	//listview的适配器
	ArrayList adapters;
	Button deleteButton;
	TextView leftHeadText;
	TextView rightHeadText;
	private ImageView backButton;
	//logic data
	HashMap selectedTracks;
	CollectionList tracksData;
	private int loadState=0;
	//resource		
	Dialog loadingDialog;
	boolean inEditMode=false;//true:已选  false:可选
	//getdata
	BaseResult lastResponse = null;
	//消息处理
	Handler handler = new TracksHandler(this);
	Toast selectToast;
	Toast networkToast;
	/******** 全局变量  End *********/
	
	private void requestTracks(int source)  //获取图片数据
	{
		// The source code is passed through unchanged; onResume passes 2 when offline and 3 when
		// online or when tracksHasNews forces a refresh.
		CollectionList tracks = new CollectionList();
		tracks.requestCollection(this, new TracksLoadCallback(this), source);
	}

	//处理收藏数据请求结果
	static void handleTracksResult(TracksFragment fragment, BaseResult result)
	{
		// State -203 with no items shows the no-network layout with nodata_f1, state 0 with no
		// items shows the data layout with nodata_f2, and any other state shows nodata_fwqfm
		// unless the device is online and the result text is "nodata". A null result also shows
		// nodata_fwqfm.
		if (result != null) {
			switch (result.getStateId()) {
			case -203:
				// hasData stores the result as tracksData, so showTracks below sees the new list.
				if (!fragment.hasData(result)) {
					fragment.showEmptyView(fragment.getString(R.string.nodata_f1), true);
					break;
				}
				fragment.showTracks(result);
				break;
			case 0:
				if (!fragment.hasData(result)) {
					fragment.showEmptyView(fragment.getString(R.string.nodata_f2), false);
					break;
				}
				fragment.showTracks(result);
				break;
			default:
				if (CommonUtils.isNetworkConnected(fragment)) {
					if ("nodata".equalsIgnoreCase(result.getResult())) {
						fragment.showEmptyView(fragment.getString(R.string.nodata_f2), false);
						break;
					}
					fragment.showEmptyView(fragment.getString(R.string.nodata_fwqfm), false);
					break;
				}
				fragment.showEmptyView(fragment.getString(R.string.nodata_fwqfm), false);
				break;
			}
		} else {
			fragment.showEmptyView(fragment.getString(R.string.nodata_fwqfm), false);
		}
		// Runs for every branch above, so the loading dialog is closed whether or not data
		// arrived.
		if (fragment.loadingDialog != null && fragment.loadingDialog.isShowing()) {
			fragment.loadingDialog.dismiss();
		}
	}

	//删除成功后移除已删除的条目
	static void removeDeletedTracks(TracksFragment fragment, HashMap deleted)
	{
		// Matches are collected first and removed afterwards, because removing from items while
		// iterating over it would throw ConcurrentModificationException.
		ArrayList removed = new ArrayList();
		for (String key : (Set<String>) deleted.keySet()) {
			for (AdBean pic : (ArrayList<AdBean>) fragment.tracksData.items) {
				if (pic.id.equals(key)) {
					removed.add(pic);
					// Only the first item with a given id is removed for each deleted key.
					break;
				}
			}
		}
		fragment.tracksData.items.removeAll(removed);
		// Each HistoriesLayout is refreshed so the views match the shortened list.
		for (HistoriesLayout layout : (ArrayList<HistoriesLayout>) fragment.adapters) {
			layout.refresh();
		}
		// When the last item is deleted, the page switches to the no-data view, leaves edit mode
		// and clears tracksLoaded, so the next onResume requests the list again.
		if (fragment.tracksData.items.size() == 0) {
			fragment.listLayout.setVisibility(View.GONE);
			fragment.contentLayout.setVisibility(View.INVISIBLE);
			fragment.noDataLayout.setVisibility(View.VISIBLE);
			fragment.noDataDataLayout.setVisibility(View.VISIBLE);
			fragment.leftHeadText.setVisibility(View.INVISIBLE);
			fragment.rightHeadText.setVisibility(View.INVISIBLE);
			fragment.deleteButton.setVisibility(View.INVISIBLE);
			fragment.noDataText.setText(fragment.getString(R.string.nodata_f2));
			fragment.inEditMode = false;
			UiState.tracksLoaded = false;
		}
	}

	/**
	 * With show true the no-network layout and noDataText get the message; with false the no-data
	 * layout and noDataDataText get it, and the other layout is hidden.
	 */
	final void showEmptyView(String text,boolean show)  //显示没有头和引导页的引导页
	{
		listLayout.setVisibility(View.GONE);
		contentLayout.setVisibility(View.INVISIBLE);
		leftHeadText.setVisibility(View.INVISIBLE);
		rightHeadText.setVisibility(View.INVISIBLE);
		noDataLayout.setVisibility(View.VISIBLE);
		// Clearing tracksLoaded makes onResume request the list again instead of showing
		// UiState.tracksData.
		UiState.tracksLoaded =false;
		if(show){
			noNetLayout.setVisibility(View.VISIBLE);
			noDataDataLayout.setVisibility(View.GONE);
			noDataText.setText(text);
		}else{
			noNetLayout.setVisibility(View.GONE);
			noDataDataLayout.setVisibility(View.VISIBLE);
			noDataDataText.setText(text);
		}
	}
	

	private void setItemsChecked(boolean checked)  //设置条目选中状态
	{
		// Guards calls from onPause or a header click that come before any list has been loaded.
		if (tracksData == null || null == tracksData.items)
		{
			return;
		}
		int len = tracksData.items.size();
		for(int i =0; i<len; i++){
			AdBean pic = (AdBean) tracksData.items.get(i);
			pic.checked = checked;
		}
	}
	
	/**
	 * This has side effects: any CollectionList with state 0 or -203 replaces tracksData and
	 * UiState.tracksData, even when it has no items.
	 */
	private boolean hasData(BaseResult result) {
		
		// Returns true only for a CollectionList whose state is 0 or -203 and whose items list is
		// non-null and non-empty.
		boolean has = false;
		if (result != null && (result.getStateId() == 0  
				|| result.getStateId() == -203)) {
			if(result instanceof CollectionList) {
				if(result instanceof CollectionList){
					tracksData = (CollectionList)result;
					UiState.tracksData = tracksData;
					if (null != tracksData && null != tracksData.items && tracksData.items.size() > 0) {
						has = true;
						return has;
					}
				}
			}
		}
		return has;
	}

	//发送删除请求
	static void requestDelete(TracksFragment fragment, HashMap selected)
	{
		CollectionDelete deleteRequest = new CollectionDelete();
		deleteRequest.deleteCollections(fragment, new FavoriteDeleteCallback(fragment), selected);
	}
	
	/**
	 * 显示收藏内容
	 */
	private void showTracks(BaseResult result)
	{
		// hasData runs again here, so a null or empty result sends the page to the nodata_f2 empty
		// view.
		if(!hasData(result)){
			String tag = TAG;
			listLayout.setVisibility(View.GONE);
			contentLayout.setVisibility(View.INVISIBLE);
			leftHeadText.setVisibility(View.INVISIBLE);
			rightHeadText.setVisibility(View.INVISIBLE);
			noDataLayout.setVisibility(View.VISIBLE);
			showEmptyView(getString(R.string.nodata_f2),false);
			UiState.tracksLoaded =false;
		}else{
			// -203 clears tracksLoaded, so the list is fetched again on every resume; state 0
			// keeps it set, so resume reuses UiState.tracksData.
			if(result.getStateId() == -203){
				UiState.tracksLoaded =false;
			}else{
				UiState.tracksLoaded =true;
			}
			rightHeadText.setVisibility(View.VISIBLE);
			listLayout.setVisibility(View.VISIBLE);
			contentLayout.setVisibility(View.VISIBLE);
			noDataLayout.setVisibility(View.GONE);
			// The content is rebuilt from scratch: the old views are removed and a single
			// HistoriesLayout over tracksData.items is added at index 0 and tracked in adapters.
			adapters = new ArrayList();
			HistoriesLayout deploySectionView = new HistoriesLayout(this, tracksData.items, new FavoriteItemClickListener(this));
			contentLayout.removeAllViews();
			contentLayout.addView(deploySectionView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			adapters.add(deploySectionView);
		}
	}
	
	private void applyCheckState(boolean state)  //应用check状态
	{
		setItemsChecked(state);
		HistoriesLayout layout;
		// The loop's update clause refreshes the layout just assigned in the body, so each layout
		// is refreshed once after the check flags are set.
		for (Iterator i = adapters.iterator(); i.hasNext(); layout.refresh())
		{
			layout = (HistoriesLayout)i.next();
		}
		
	}
	
	
	@Override
	public void onClick(View v)
	{
		int id=v.getId();
		switch (id) {
		case R.id.tv_head_right:
			// The label text tells the mode: the tracks_check label means edit mode is off, so
			// this click turns it on.
			if (rightHeadText.getText().toString().equals(getString(R.string.tracks_check)))
			{
				leftHeadText.setVisibility(View.VISIBLE);
				rightHeadText.setText(R.string.tracks_cancel);
				deleteButton.setVisibility(View.VISIBLE);
				inEditMode = true;
			}
			else
			{
				leftHeadText.setVisibility(View.INVISIBLE);
				rightHeadText.setText(R.string.tracks_check);
				inEditMode = false;
				deleteButton.setVisibility(View.INVISIBLE);
				// Leaving edit mode clears every item's check and redraws the list.
				applyCheckState(inEditMode);
			}

			break;
		case R.id.head_left:
			// The head_left label is tracks_checkall and the view is visible only in edit mode,
			// where inEditMode is true, so this checks every item.
			applyCheckState(inEditMode);
			break;
		case R.id.tracks_del:   //删除按钮事件
			// Builds a map from item id to contentType for the checked items. The outer loop
			// repeats the same scan len times, but ids are keys, so each checked item ends up in
			// the map once.
			int len = tracksData.items.size();
			selectedTracks = new HashMap();

			for (int i = 0; i<len; i++) {
				for (AdBean pic : (ArrayList<AdBean>) tracksData.items) {
					if (pic.checked){
						selectedTracks.put(pic.id,pic.contentType);
					}
				}
			}
			
			if (selectedTracks.size() <= 0)
			{
				// An existing Toast is reused by swapping in a new view instead of creating a
				// second one.
				if(selectToast!=null){
					View view=CommonUtils.createToastView(this, 2, "请至少选中一项~");
					selectToast.setView(view);
					selectToast.show();
				}else{
					selectToast=CommonUtils.showToast(this, 2, "请至少选中一项~", Gravity.BOTTOM);
				}
			}
			else if(CommonUtils.isNetworkConnected(this)){
				// The delete only proceeds after the user confirms; the selection map is handed to
				// CacheLoadCallback.
				DialogHelper.showAlertDialog(this,
						"确定",
						"取消",
						"确定要删除吗？",
						new CacheLoadCallback(this,selectedTracks));
			}else{
				
					if(networkToast!=null){
						View view=CommonUtils.createToastView(this, 2, "请先设置网络~");
						networkToast.setView(view);
						networkToast.show();
					}else{
						networkToast=CommonUtils.showToast(this, 2, "请先设置网络~", Gravity.BOTTOM);
					}
			}
			break;
		default:
			break;
		}
	
}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Only views and header labels are set up here; click listeners for the header and delete
		// button are attached in onResume.
		setContentView(R.layout.tracks_fragment);
		//初始化UI
		contentLayout = (LinearLayout)findViewById(R.id.favorites_content_main);
		listLayout = (LinearLayout)findViewById(R.id.favorites_content_ll);
		noDataLayout = findViewById(R.id.favorites_nodata);
		noNetLayout = findViewById(R.id.nodata_net);
		noDataDataLayout = findViewById(R.id.nodata_data);
		noDataText = (TextView) findViewById(R.id.tv_nodata);
		noDataDataText = (TextView) findViewById(R.id.tv_nodata_data);
		deleteButton = (Button)findViewById(R.id.tracks_del);
		leftHeadText = (TextView)findViewById(R.id.head_left);
		rightHeadText = (TextView)findViewById(R.id.tv_head_right);
		leftHeadText.setText(R.string.tracks_checkall);
		rightHeadText.setText(R.string.tracks_check);
		backButton = (ImageView) findViewById(R.id.iv_tracks_back);
		backButton.setOnClickListener(new FinishClickListener(this));
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}
	@Override
    public void onPause() {
    	super.onPause();
    	// Pausing hides the right header, leaves edit mode, clears all checks and saves the list
    	// to UiState so onResume can show it without a request.
    	findViewById(R.id.tv_head_right).setVisibility(View.GONE);
    	inEditMode = false;
		setItemsChecked(inEditMode);
		UiState.tracksEditMode = inEditMode;
	    UiState.tracksData = tracksData;
    }
	@Override
    public void onResume() {
    	super.onResume();
	    int requestType;
	    // Request type 2 is used offline and 3 online.
	    if (!CommonUtils.isNetworkConnected(this)) {
	    	requestType = 2;
		} else {
			requestType = 3;
		}
    	String tag = TAG;
    	String text = "收藏--onResume TempUIDdata.TRACKS_F_hasNews  " + UiState.tracksHasNews
    			+ "  TempUIDdata.TRACKS_F_GETDATA  " + UiState.tracksLoaded;
    	// A list marked tracksHasNews is fetched again only when online; otherwise the list saved
    	// in onPause is shown again. When tracksLoaded is false a new request is always sent.
    	if (UiState.tracksLoaded)
		{
    		if(UiState.tracksHasNews)
    		{  
    		   // Only a page marked tracksHasNews and online is fetched again; otherwise the data saved
    		   // in onPause is shown again.
    		   if(CommonUtils.isNetworkConnected(this))
    		   {//有网则都直接获取	
    			  UiState.tracksHasNews = false;
    			  requestTracks(3);	
    		   }
    		   else
    		   {  //没网则显示已有数据
    			  tracksData = UiState.tracksData;
    			  showTracks(tracksData);  
    		   }
    		}
    		else
    		{
    		   tracksData = UiState.tracksData;
    		   showTracks(tracksData);
    		}
    	}
    	else
    	{
    		requestTracks(requestType);
    	}

       // hasData reassigns tracksData from itself and UiState.tracksData; if a request is still
       // pending this reflects the list held before it, and the right header shows only when that
       // list is non-empty.
       if(hasData(tracksData)){
    	   rightHeadText.setVisibility(View.VISIBLE);
    	   text = TAG;
       }
	    rightHeadText.setOnClickListener(this);
	    leftHeadText.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		// onPause always clears inEditMode, so after a pause this takes the else branch and shows
		// the normal header.
		if (inEditMode)
		{
			leftHeadText.setVisibility(View.VISIBLE);
			deleteButton.setVisibility(View.VISIBLE);
			rightHeadText.setText(R.string.tracks_cancel);
		}
		else
		{
			leftHeadText.setVisibility(View.INVISIBLE);
			deleteButton.setVisibility(View.INVISIBLE);
			rightHeadText.setText(R.string.tracks_check);
		}
    }
}
