/*
 * Item click listener for the histories grid. It looks up the tapped position in the layout's
 * shared items list and forwards that item, together with the layout's adapter, to the caller's
 * ItemClickListener.
 */
package com.milalix.locker.clientapp;

import android.view.View;
import android.widget.AdapterView;

import com.milalix.locker.common.bean.AdBean;
import com.milalix.locker.common.bean.HistoriesGroupItem;

final class HistoryItemClickListener implements AdapterView.OnItemClickListener {
    final HistoriesLayout histories;
    private final ItemClickListener listener;

    HistoryItemClickListener(HistoriesLayout histories, ItemClickListener listener) {
        this.histories = histories;
        this.listener = listener;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view,
            int position, long id) {
        Object object;
        // Mode 1 casts the item to HistoriesGroupItem and any other mode casts it to AdBean. An
        // element of another type throws ClassCastException here.
        if (1 == histories.displayMode)
            object = (HistoriesGroupItem) histories.items.get(position);
        else
            object = (AdBean) histories.items.get(position);
        listener.onItemClicked(object, histories.adapter);
    }
}
