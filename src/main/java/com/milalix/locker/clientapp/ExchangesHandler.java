/*
 * Turns each goods reply into list changes on the owning ExchangesFragment. Message 1 is the only
 * case handled. It reads fragment.result, drops it if the fragment is no longer added, dismisses
 * the loading dialog and branches on the result's state id. State 0 with goods goes to updataUI,
 * -203 with goods fills the list directly, and empty or failed replies show the empty view, switch
 * the footer or show a toast, depending on UiState.exchangesPage. UiState is updated along the way
 * so a recreated fragment can rebuild from it. In the empty-first-page branches exchangesLoaded is
 * cleared, so the next onActivityCreated requests again.
 */
package com.milalix.locker.clientapp;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.BaseAdapter;

import com.milalix.locker.R;
import com.milalix.locker.common.bean.BaseResult;
import com.milalix.locker.common.bean.GoodsList;
import com.milalix.locker.common.util.CommonUtils;
import com.milalix.locker.common.util.SdkVersion;

final class ExchangesHandler extends Handler {

	final ExchangesFragment fragment;
	
	ExchangesHandler(ExchangesFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		switch(msg.what){
		
		case 1:
			ExchangesFragment f = fragment;
			BaseResult result = f.result;
			// isAdded guards calls such as getString and getResources, which need an attached
			// fragment; when detached, the reply is dropped and the dialog and refresh state are
			// left as they are.
			if(f.isAdded()){
			    if (f.loadingDialog != null && f.loadingDialog.isShowing()) {
			      f.loadingDialog.dismiss();
			    }

			    if(result != null){
			    	switch(result.getStateId()){
			    	
		    		// State 0 is the normal reply: goods present go to updataUI, otherwise
		    		// exchangesPage decides between the empty view and the end-of-list footer.
		    		case 0:
		    			if(result instanceof GoodsList && (((GoodsList)result).items) != null){
		    				if(((GoodsList)result).items.size() > 0){
		    					// A pull-refresh resets exchangesPage to 0, so updataUI replaces the
		    					// list instead of appending.
		    					if(f.refreshing){
				    				f.refreshing = false;
				    				f.listView.onRefreshComplete();
				    				UiState.exchangesPage = 0;
				    			}
		    					updataUI(f, (GoodsList)result);
		    				} else{
		    					// exchangesPage 0 means the first page: show the empty view. Later
		    					// pages only switch the footer to state 3 with the no-more text.
		    					if(UiState.exchangesPage == 0){
		    						if(f.refreshing){
		    							f.refreshing = false;
				    					f.listView.onRefreshComplete();
		    						}
			    					f.showNoData(f.getString(R.string.nodata_g3), false);
			    					UiState.exchangesLoaded = false;
		    					} else{
		    						if(f.footerController != null){
			    						f.footerController.setFooterState(3, f.getResources().getString(R.string.no_more_goods));
			    					}
		    					}
		    				}
		    			} else{
		    				// Reached when the reply is not a GoodsList or its items are null, and
		    				// handled like an empty page.
		    				if(UiState.exchangesPage == 0){
		    					if(f.refreshing){
			    					f.refreshing = false;
			    					f.listView.onRefreshComplete();
			    				}
		    					f.showNoData(f.getString(R.string.nodata_g3), false);
		    					UiState.exchangesLoaded = false;
		    				} else{
		    					if(f.footerController != null){
		    						f.footerController.setFooterState(3, f.getResources().getString(R.string.no_more_goods));
		    					}
			    			}
		    			}
		    			break;
		    		// -203 with goods fills the banner header and the list straight from the
		    		// reply, leaving exchangesPage, the footer and exchangesLoaded unchanged.
		    		case -203:
		    			if(result instanceof GoodsList && ((GoodsList)result).items != null && ((GoodsList)result).items.size() > 0){
		    				GoodsList cached = (GoodsList)result;
		    				f.listView.setVisibility(View.VISIBLE);
		    				f.noDataView.setVisibility(View.GONE);
		    				if(cached.banners != null && cached.banners.size() > 0){
		    					f.adList.clear();
		    					// The UiState lists are pointed at the fragment's own lists, so
		    					// later changes to them show up in UiState without another copy.
		    					UiState.exchangesAds = f.adList;
		    					f.adList.addAll(cached.banners);
		    					f.headerAdapter = new ExchangesHeader(f.activity, f.listView, f.adList);
		    					f.goodsHeaderView = f.headerAdapter.getRootView();
		    					f.goodsHeaderView.setTag("header");
		    					f.listView.addHeaderView(f.goodsHeaderView);
		    				}
		    				if(cached.items != null && cached.items.size() > 0){
		    					f.goodsList.clear();
		    					UiState.exchangesGoods = f.goodsList;
		    					f.goodsList.addAll(cached.items);
		    				}
		    				f.goodsAdapter = new ExchangesAdapter(f.activity, f.goodsList, "goods");
		    				f.listView.setAdapterWithTime(f.goodsAdapter);
		    			} else{
		    				// Without goods this reply is treated as a network failure, so the
		    				// network variant of the empty view is shown.
		    				f.showNoData(f.getString(R.string.nodata_g1), true);
		    				UiState.exchangesLoaded = false;
		    			}
		    			break;
		    			
		    		default:
		    			// Any other state id: with a connection, the result string decides between
		    			// end of data and server error; without one, the network-error view is
		    			// shown and exchangesLoaded keeps the value onStart set.
		    			if(CommonUtils.isNetworkConnected(f.activity)){//当前网络可以连接
			    			String resultStr = result.getResult();
			    			if("nodata".equalsIgnoreCase(resultStr)){//无更多数据
			    				if(UiState.exchangesPage == 0){
			    					f.showNoData(f.getString(R.string.nodata_g3), false);
			    					UiState.exchangesLoaded = false;
			    				} else{
			    					if(f.footerController != null){
			    						f.footerController.setFooterState(3, f.getResources().getString(R.string.no_more_goods));
			    					}
			    				}
			    			} else{//服务器返回错误
			    				// A failed first page during pull-refresh keeps the current list
			    				// and only shows a toast; without a refresh, the empty view
			    				// replaces the list.
			    				if(UiState.exchangesPage == 0){
			    					if(f.refreshing){
			    						f.refreshing = false;
		    							f.listView.onRefreshComplete();
		    							f.showToast("刷新失败！");
			    					} else {
			    						f.showNoData(f.getString(R.string.nodata_fwqfm), false);
			    						UiState.exchangesLoaded = false;
			    					}
			    					
			    				} else{
			    					if(f.footerController != null){
			    						// The footer goes back to state 1 with no text so another
			    						// page can be asked for; exchangesPage is not advanced.
			    						f.footerController.setFooterState(1, null);
			    					}
			    					
			    					f.showToast("加载失败！");
			    				}
			    			}
		    			} else{
		    				f.showNoData(f.getString(R.string.nodata_g1), true);
		    			}
		    		}
			    } else{//结果为空
			    	f.showNoData(f.getString(R.string.nodata_fwqfm), false);
			    	UiState.exchangesLoaded = false;
			    }
			    
			    // Ends a pull-refresh for branches that did not do so themselves, such as -203, a
			    // null reply or no network.
			    if(f.refreshing){
    				f.refreshing = false;
					f.listView.onRefreshComplete();
    			}
			}
			break;
			
		}
		super.handleMessage(msg);
	}

	/**
	 * exchangesPage 0 replaces the whole list. Any other value appends one page.
	 */
	private void updataUI(ExchangesFragment f, GoodsList goodsList){
		//第一次进入首页
		if(UiState.exchangesPage == 0){
			// handleMessage only calls this after an instanceof check, so this guard only shows
			// the empty container, without setting its texts.
			if(goodsList == null){
				f.noDataView.setVisibility(View.VISIBLE);
				f.listView.setVisibility(View.GONE);
				UiState.exchangesLoaded = false;
				return;
			} else{
				f.noDataView.setVisibility(View.GONE);
				f.listView.setVisibility(View.VISIBLE);
			}
			
			// From API 14 the old header and footer are removed by tag and the adapter is cleared,
			// so both are added afresh below before the new adapter is set.
			if(SdkVersion.sdkInt >= 14){
				View v = f.listView.findViewWithTag("header");
				if(v != null){
					f.listView.removeHeaderView(v);
				}
				v = f.listView.findViewWithTag("footer");
				if(v != null){
					f.listView.removeFooterView(v);
				}
				f.listView.setAdapterWithTime((BaseAdapter) null);
			}
			
			
			// Neither banners nor goods: the empty container is shown without calling showNoData,
			// so its inner views and texts stay as last set.
			if((goodsList.banners == null || goodsList.banners.size() <= 0)
					&& (goodsList.items == null || goodsList.items.size() <= 0)){//服务器无信息返回
				f.noDataView.setVisibility(View.VISIBLE);
				f.listView.setVisibility(View.GONE);
				UiState.exchangesLoaded = false;
				return;
			}
			
			if(goodsList.banners != null && goodsList.banners.size() > 0){//更新Ad
				f.adList.clear();
				UiState.exchangesAds = f.adList;
				f.adList.addAll(goodsList.banners);
				
				// From API 14 the header was removed above, so a new one is built; below 14 an
				// existing header is kept and only refreshed from the updated adList.
				if(SdkVersion.sdkInt >= 14){
					f.headerAdapter = new ExchangesHeader(f.activity, f.listView, f.adList);
					f.goodsHeaderView = f.headerAdapter.getRootView();
					f.goodsHeaderView.setTag("header");
					f.listView.addHeaderView(f.goodsHeaderView);
				} else{
					if(f.headerAdapter != null){
						f.headerAdapter.refresh();
					} else{
						f.headerAdapter = new ExchangesHeader(f.activity, f.listView, f.adList);
						f.goodsHeaderView = f.headerAdapter.getRootView();
						
						f.goodsHeaderView.setTag("header");
						try {
							f.listView.addHeaderView(f.goodsHeaderView);			
						} catch (Exception e) {										
							e.printStackTrace();
						}
					}
				}
			} else{
				// No banners: below 14 the old header is removed here, and from 14 it was already
				// removed above.
				if(SdkVersion.sdkInt < 14){
					if(f.goodsHeaderView != null){
						f.listView.removeHeaderView(f.goodsHeaderView);
					}
				}
				
			}
			
			
			if(goodsList.items != null && goodsList.items.size() > 0){
				
				f.goodsList.clear();
				// Because UiState.exchangesGoods is this same list, the appends in the later-page
				// branch also reach the saved state.
				UiState.exchangesGoods = f.goodsList;
				f.goodsList.addAll(goodsList.items);
				
				if(goodsList.getStateId() == 0){
					UiState.exchangesLoaded = true;
				} else{
					UiState.exchangesLoaded = false;
				}
			} else{
				UiState.exchangesLoaded = false;
			}
			
			// A full first page, e.g. 8 of 8, may have more behind it. Add the footer, record
			// exchangesFooterAdded, and move exchangesPage to 1.
			if(f.goodsList.size() == f.pageSize){//首页填满
			    // Below 14, a footerView that already carries the "footer" tag is only reset;
			    // otherwise, which includes every API 14+ case since the footer was removed above,
			    // it is added again.
			    if(SdkVersion.sdkInt < 14 && f.footerController != null && f.footerView.findViewWithTag("footer") != null){
			        f.footerController.setFooterState(1, f.getResources().getString(R.string.no_more_goods));
			    } else{
			        f.footerView.setTag("footer");
			        f.listView.addFooterView(f.footerView);
			        UiState.exchangesFooterAdded = true;
			        f.footerController.setFooterState(1, f.getResources().getString(R.string.no_more_goods));
			    }
			    
			    if(goodsList.getStateId() == 0){
			        UiState.exchangesPage ++;
			    }
			}
			
			// A new adapter is set only after the header and footer are in place.
			f.goodsAdapter = new ExchangesAdapter(f.activity, f.goodsList, "goods");
			f.listView.setAdapterWithTime(f.goodsAdapter);
		} else{//不是第一次进入首页
			// Later pages append to the list the adapter already holds and notify it below,
			// instead of creating a new adapter.
			if(goodsList.items != null && goodsList.items.size() > 0){
				f.goodsList.addAll(goodsList.items);
			}
			
			// Example: pages of 8, 8 and 5 leave exchangesPage 2 and the footer in state 3. exchangesFooterState
			// keeps the footer state for restore.
			if(goodsList.items != null && goodsList.items.size() == f.pageSize){
				f.footerController.setFooterState(1, f.getResources().getString(R.string.no_more_goods));
				UiState.exchangesFooterState = 1;
				UiState.exchangesPage ++;
			} else{
				f.footerController.setFooterState(3, f.getResources().getString(R.string.no_more_goods));
				UiState.exchangesFooterState = 3;
			}
		    f.goodsAdapter.notifyDataSetChanged();
		}
	    
	}
}
