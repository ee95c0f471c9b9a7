/*
 * Keeps the total price label in step with typing in the quantity box of ExchangeGoodsDetailsAct.
 * Only afterTextChanged does any work: it recomputes unit price times quantity after each edit.
 */
package com.milalix.locker.clientapp;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 监听商品数量编辑框的输入
 *
 */
final class ExchangeGoodsPriceWatcher implements TextWatcher {

    final ExchangeGoodsDetailsAct activity;
    ExchangeGoodsPriceWatcher(final ExchangeGoodsDetailsAct activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, int count, final int after) {}

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {}

    @Override
    public void afterTextChanged(final Editable s) {
        String strNum = activity.quantityEdit.getText().toString();
        // Moves the cursor to the end of the text on every change, so further typing appends.
        activity.quantityEdit.setSelection(activity.quantityEdit.getText().toString().length());
        if (strNum.equals("") || strNum.equals("0")) {// 文本框为空或为0时是显示币
            activity.totalPriceText.setText("币");
        } else {
            int quantity = Integer.valueOf(strNum);
            // A positive quantity such as 4 at unit price 25 shows "100币". Otherwise the label
            // keeps its previous text.
            if (quantity > 0) {
                activity.totalPriceText.setText(activity.unitPrice * quantity + "币");
            }
        }
    }

}
