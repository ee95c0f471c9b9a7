/*
 * Validates and submits a points exchange order when the submit button on the goods detail screen
 * is tapped. Checks run in a fixed order and stop at the first failure: network connection, a
 * stored true is_eaccount_login flag, then the quantity text for empty, "0", affordability against
 * the activity's credit, and stock. Only when every check passes does it call submitExchange on
 * the activity with its goodsRequest, unit price and parsed quantity. A user without the login
 * flag is sent to the login flow instead, and warning toasts share the activity's single toast
 * field.
 */
package com.milalix.locker.clientapp;

import android.view.Gravity;
import android.view.View;

import com.milalix.locker.R;
import com.milalix.locker.common.util.CommonUtils;
import com.milalix.locker.common.util.NetworkUtil;
import com.milalix.locker.common.util.PrefsHelper;

/**
 * 点击提交订单
 * 
 */
final class ExchangeGoodsSubmitListener implements View.OnClickListener {
    final ExchangeGoodsDetailsAct activity;
    ExchangeGoodsSubmitListener(final ExchangeGoodsDetailsAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        // Without a connection only a toast is shown, and the login and quantity checks are
        // skipped.
        if (!NetworkUtil.isConnected(activity.context)) {
            // 判断网络是否连接
            CommonUtils.showToast(activity.context, 2, activity.getResources()
                    .getString(R.string.gooddetails_no_network), Gravity.BOTTOM);
        } else if (PrefsHelper.contains("is_eaccount_login")
                && PrefsHelper.getBoolean("is_eaccount_login", false)) {
            // 判断用户是否登录账户
            int qunatity = 0;
            String quantityStr = activity.quantityEdit.getText().toString();
            // Parsing is guarded so that an empty box leaves the quantity at 0 instead of passing
            // an empty string to Integer.valueOf, which throws on it.
            if (!quantityStr.equals("")) {
                qunatity = Integer.valueOf(quantityStr);
            }
            if (quantityStr.equals("")) {// 判断以给商品填写数量
                if (activity.toast != null) {
                    View view = CommonUtils.createToastView(activity.context,
                            2, "请输入购买数量");
                    activity.toast.setView(view);
                    activity.toast.show();
                } else {
                    activity.toast = CommonUtils.showToast(activity.context, 2, "请输入购买数量",
                            Gravity.BOTTOM);
                }

            } else if (quantityStr.equals("0")) {// 判断商品数量是否输入零
                // A zero entered as "0" is rejected here, before the price and stock checks run.
                if (activity.toast != null) {
                    View view = CommonUtils.createToastView(activity.context,
                            2, "兑换数量不能为零，请重新输入");
                    activity.toast.setView(view);
                    activity.toast.show();
                } else {
                    activity.toast = CommonUtils.showToast(activity.context, 2,
                            "兑换数量不能为零，请重新输入", Gravity.BOTTOM);
                }
            } else if ((activity.unitPrice * qunatity) > activity.credit) {// 判断余额不足
                // The cost test comes before the stock test. With unitPrice 50, quantity 3 and
                // credit 120, the total of 150 exceeds credit and this toast shows, whatever the
                // stock.
                if (activity.toast != null) {
                    View view = CommonUtils.createToastView(activity.context,
                            2, activity.getResources().getString(
                                    R.string.credit_not_enough));
                    activity.toast.setView(view);
                    activity.toast.show();
                } else {
                    activity.toast = CommonUtils.showToast(activity.context, 2, activity
                            .getResources().getString(R.string.credit_not_enough),
                            Gravity.BOTTOM);
                }

            } else if (Integer.valueOf(quantityStr.trim()).intValue() > activity.stockCount) {
                // 填写的数量大于了货存数量
                if (activity.toast != null) {
                    // This is reached when the quantity is affordable but larger than stockCount.
                    // Unlike the plus button, a quantity equal to the stock passes here.
                    View view = CommonUtils.createToastView(activity.context,
                            2, "订购数量不能大于当前库存");
                    activity.toast.setView(view);
                    activity.toast.show();
                } else {
                    activity.toast = CommonUtils.showToast(activity.context, 2, "订购数量不能大于当前库存",
                            Gravity.BOTTOM);
                }
            } else {
                // 余额充足则调用兑换接口
                if (activity.goodsRequest != null && (activity.unitPrice * qunatity) > 0
                        && (activity.unitPrice * qunatity) <= activity.credit) {
                    // The guard repeats the credit bound and also requires a non-null goodsRequest
                    // and a positive total, so a zero unit price never submits.
                    activity.submitExchange(activity.goodsRequest, activity.unitPrice, qunatity);
                }
            }
        } else {
            // Reached when the is_eaccount_login flag is missing or false. It starts login,
            // passing the activity's context as both arguments.
            AccountUtils.getInstance(activity.context, activity.context).startLogin(false);
        }

    }

}
