package com.milalix.locker.clientapp;

import android.view.View;

import com.milalix.locker.common.bean.OrderEntry;

final class QrcodeCheckListener implements View.OnClickListener {
    final ExchangesAdapter adapter;
    private final OrderEntry item;

    QrcodeCheckListener(ExchangesAdapter adapter, OrderEntry item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        // Flips the entry's used flag in place on every click and rebinds the list, so this row
        // shows the new state.
        item.used = !item.used;
        adapter.notifyDataSetChanged();
    }
}
