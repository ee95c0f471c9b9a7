/*
 * Handles taps on the plus button of the goods detail screen by raising the quantity in the
 * activity's edit box by one and refreshing the total as unit price times quantity with a 币
 * suffix. Before incrementing, it refuses when the current quantity already reaches the activity's
 * stockCount, or when the text is exactly "999", and shows a toast instead. Toasts use the
 * activity's shared toast field: an existing toast gets a new view and is shown again, otherwise a
 * new one is created and kept in that field.
 */
package com.milalix.locker.clientapp;

import android.view.Gravity;
import android.view.View;

import com.milalix.locker.common.util.CommonUtils;

/**
 * 监听商品数量添加按钮
 *
 */
final class ExchangeGoodsIncrementListener implements View.OnClickListener {

    final ExchangeGoodsDetailsAct activity;
    ExchangeGoodsIncrementListener(final ExchangeGoodsDetailsAct activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(final View v) {
        String quantityText = activity.quantityEdit.getText().toString();
        if (quantityText.equals("")) {
            activity.quantityEdit.setText("1");
            activity.quantityEdit.setSelection(activity.quantityEdit.getText().toString().length());
            activity.totalPriceText.setText(activity.unitPrice + "币");
        } else {
            int quantity = Integer.valueOf(quantityText.trim()).intValue();
            // The stock check uses >= on the current value. With stockCount 5, a box reading 5
            // blocks the tap, while a box reading 4 still becomes 5.
            if (quantity >= activity.stockCount) {
                // 填写的数量已达到货存数量
                if (activity.toast != null) {
                    View toastView = CommonUtils.createToastView(activity.context,
                            2, "订购数量不能大于当前库存");
                    activity.toast.setView(toastView);
                    activity.toast.show();
                } else {
                    activity.toast = CommonUtils
                            .showToast(activity.context, 2,
                                    "订购数量不能大于当前库存", Gravity.BOTTOM);
                }
            } else if (quantityText.equals("999")) {
                if (activity.toast != null) {
                    View toastView = CommonUtils.createToastView(activity.context,
                            2, "已达到单次订购数量上限");
                    activity.toast.setView(toastView);
                    activity.toast.show();
                } else {
                    activity.toast = CommonUtils
                            .showToast(activity.context, 2,
                                    "已达到单次订购数量上限", Gravity.BOTTOM);
                }
            } else {
                // The text is parsed again, without trim, and increased by one. For "998" this
                // gives 999, and the total becomes 999 times unitPrice.
                quantity = Integer.valueOf(quantityText).intValue() + 1;
                if (quantity > 0) {
                    activity.quantityEdit.setText(quantity + "");
                    activity.quantityEdit.setSelection(activity.quantityEdit.getText().toString().length());
                    activity.totalPriceText.setText(activity.unitPrice * quantity
                            + "币");
                }
            }
        }
    }

}
