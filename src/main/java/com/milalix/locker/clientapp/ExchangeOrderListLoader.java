/*
 * Tells the list's load-more logic whether another page of orders can be fetched, and starts that
 * fetch itself. It returns false only when offline, after showing a toast.
 */
package com.milalix.locker.clientapp;

import com.milalix.locker.common.bean.ExchangeOrderList;
import com.milalix.locker.common.util.CommonUtils;

final class ExchangeOrderListLoader implements LoadMoreCallback {

    final ExchangeOrderListAct activity;
    ExchangeOrderListLoader(final ExchangeOrderListAct activity) {
        this.activity = activity;
    }

    @Override
    public boolean canLoadMore() {
        boolean isHasNet = CommonUtils.isNetworkConnected(activity.activity);
        if (isHasNet) {
            // A pageIndex of 0 means nothing has been fetched yet, so no cursor is passed.
            if (activity.pageIndex == 0) {
                // 第一次加载
                activity.loadMoreOrders(null);
            } else {
                // Later pages use the subDate of the last loaded order as the cursor. This
                // requires orderList to be non-empty whenever pageIndex is above 0.
                ExchangeOrderList order = activity.orderList.get(activity.orderList.size() - 1);
                activity.loadMoreOrders(order.subDate);
            }
        } else {
            activity.showToast("请先设置网络!");
            return false;
        }
        return true;
    }

}
