/*
 * Opens the goods detail screen for a tapped list row and passes the item's itemId as the "itemID"
 * extra. When the network is unavailable it shows a toast instead.
 */
package com.milalix.locker.clientapp;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.milalix.locker.R;
import com.milalix.locker.common.bean.GoodsItem;
import com.milalix.locker.common.util.NetworkUtil;

final class GoodsItemClickListener implements AdapterView.OnItemClickListener {
    final ExchangesFragment fragment;


    GoodsItemClickListener(ExchangesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
        if (NetworkUtil.isNetworkAvailable(fragment.activity)) {
            android.content.Intent intent = new Intent();
            intent.setClass(fragment.activity, com.milalix.locker.clientapp.ExchangeGoodsDetailsAct.class);
            // The click index counts header rows, so the header count is subtracted to reach
            // goodsList. With one header row, a tap at i = 3 reads goodsList entry 2.
            intent.putExtra("itemID", ((GoodsItem) fragment.goodsList.get(i - fragment.listView.getHeaderViewsCount())).itemId);
            fragment.startActivity(intent);
            return;
        } else {
            fragment.showToast(fragment.getResources().getString(R.string.nodata_g4));
            return;
        }
    }
}
