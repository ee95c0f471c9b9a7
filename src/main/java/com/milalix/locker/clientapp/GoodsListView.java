/*
 * A LinearLayout that inflates goodslistadview once in its constructor and adds it as its only
 * child, at full width and wrapped height, with its padding set to zero.
 */
package com.milalix.locker.clientapp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.milalix.locker.R;

public final class GoodsListView extends LinearLayout {

	private Context context;
	private View contentView;

	public GoodsListView(final Context context) {
		super(context);
		this.context = context;
		LayoutInflater inflator = LayoutInflater.from(context);

		contentView = inflator.inflate(R.layout.goodslistadview,null);
		
		contentView.setPadding(0, 0, 0, 0);
		addView(contentView,
				new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
	}
}
