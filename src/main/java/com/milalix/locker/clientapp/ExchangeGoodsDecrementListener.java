/*
 * Handles taps on the minus button of the goods detail screen. It reads the quantity box of the
 * ExchangeGoodsDetailsAct it holds, lowers the value by one, and rewrites the total as unit price
 * times quantity followed by 币.
 */
package com.milalix.locker.clientapp;

import android.view.View;

/**
 * 监听商品数量减少按钮
 * 
 */
final class ExchangeGoodsDecrementListener implements
		View.OnClickListener {

    final ExchangeGoodsDetailsAct activity;

    ExchangeGoodsDecrementListener(final ExchangeGoodsDetailsAct act) {
	activity = act;
    }

    @Override
    public void onClick(final View v) {

	String quantityText = activity.quantityEdit.getText().toString();
	// An empty box is set to 1 rather than decremented, and the total becomes a single unit price.
	if (quantityText.equals("")) {
	    activity.quantityEdit.setText("1");
        activity.quantityEdit.setSelection(activity.quantityEdit.getText().toString().length());
	    activity.totalPriceText.setText(activity.unitPrice + "币");
	} else {
	    int quantity = Integer.valueOf(quantityText) - 1;
	    // The floor is 1. From "1" the result is 0, which fails this test, so the box and total
	    // stay as they were. From "4" the box becomes 3 and the total becomes three times
	    // unitPrice.
	    if (quantity > 0) {
        activity.quantityEdit.setText(quantity + "");
        activity.quantityEdit.setSelection(activity.quantityEdit.getText().toString().length());
        activity.totalPriceText.setText(activity.unitPrice * quantity
            + "币");
	    }
	}
    }

}
