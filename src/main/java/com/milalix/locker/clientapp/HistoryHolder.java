/*
 * Caches one history grid cell's child views; it is stored as the cell's tag so
 * HistoriesAdapter.getView can reuse them.
 */
package com.milalix.locker.clientapp;

import android.widget.ImageView;
import android.widget.TextView;

final  class HistoryHolder {
	ImageView imageView;
	ImageView stateView;
	ImageView maskView;
	TextView nameView;
	final HistoriesAdapter adapter;
	HistoryHolder(final HistoriesAdapter adapter) {
		this.adapter = adapter;
	}
}
