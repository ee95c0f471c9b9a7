/*
 * Loads the next page of goods when the exchanges list asks for more. It returns true after
 * starting a load, or false after showing a no-network toast.
 */
package com.milalix.locker.clientapp;

import com.milalix.locker.R;
import com.milalix.locker.common.util.CommonUtils;

final class NextPageLoader implements LoadMoreCallback{
	final ExchangesFragment fragment;
	
	NextPageLoader(ExchangesFragment exchangesFragment) {
		fragment = exchangesFragment;
	}

	@Override
	public final boolean canLoadMore() {
		if (CommonUtils.isNetworkConnected(fragment.activity)) {
			// Page zero loads from offset 0; otherwise the offset is the current list size, so 20
			// loaded items load from 20.
			if (UiState.exchangesPage == 0) {
				fragment.loadGoodsInfo(0);
			} else {
				fragment.goodsList.get(fragment.goodsList.size() - 1);
				fragment.loadGoodsInfo(fragment.goodsList.size());
			}
			return true;
		}
		else {
			fragment.showToast(fragment.getResources().getString(R.string.nodata_g1));
			return false;
		}
	}

}
