/*
 * Reacts to taps in the exchange order list according to the order's state code. State 3002 opens
 * ExchangeOrderDetialAct with the order id, while 3003 and 3001 only show explanatory toasts about
 * cancellation and pending review. Other codes do nothing.
 */
package com.milalix.locker.clientapp;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.milalix.locker.common.bean.ExchangeOrderList;
import com.milalix.locker.common.util.CommonUtils;
import com.milalix.locker.common.util.PrefsHelper;

final class ExchangeOrderItemClickListener implements AdapterView.OnItemClickListener {

    final ExchangeOrderListAct activity;
    ExchangeOrderItemClickListener(final ExchangeOrderListAct activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position,
            final long id) {
        // position indexes orderList directly, so the adapter's rows must match that list one to
        // one.
        final ExchangeOrderList order = activity.orderList.get(position);
        if (order.orderState.equals("3002")) {// 订单状态为3002时跳转订单详情
            // Opening the detail offline is allowed only when PrefsHelper holds an entry keyed
            // "OrderDetail" plus the order id. When offline with no such entry, a network prompt
            // is shown instead.
            if (!CommonUtils.isNetworkConnected(activity.activity)
                    && !PrefsHelper.contains("OrderDetail" + order.orderedId)) {
                activity.showToast("请先设置网络!");
            } else {
                Intent intent = new Intent(activity.activity, ExchangeOrderDetialAct.class);
                intent.putExtra("orderID", order.orderedId);
                activity.startActivity(intent);
            }

        } else if (order.orderState.equals("3003")) {
            activity.showToast("本次兑换由于系统限制已被取消，您消耗的积分已成功返还，可进入积分明细进行查询。");
        } else if (order.orderState.equals("3001")) {
            activity.showToast("您的兑换已提交，我们会在3个工作日内核对后正式生效，请及时关注您的订单状态。");
        }
    }

}
