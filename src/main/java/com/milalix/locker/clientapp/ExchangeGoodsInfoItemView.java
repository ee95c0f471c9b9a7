/*
 * Builds one row of the points-store goods detail parameter list. It inflates the
 * exchangegoodsinfoitemview layout into this LinearLayout and fills its type and info TextViews
 * with the two strings passed to the constructor.
 */
package com.milalix.locker.clientapp;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milalix.locker.R;

public final class ExchangeGoodsInfoItemView extends LinearLayout {

    private Context context;
    private View itemView;
    private TextView typeView;
    private TextView infoView;

    /**
     * 积分商城商品详情参数项
     */
    public ExchangeGoodsInfoItemView(Activity context, String type, String info) {
        super(context);
        this.context = context;

        // The layout is inflated with a null parent and then added explicitly, so the row fills
        // the width and wraps its height. The 5 pixel bottom padding separates consecutive rows.
        itemView = inflate(context, R.layout.exchangegoodsinfoitemview, null);
        itemView.setPadding(0, 0, 0, 5);
        addView(itemView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        typeView = (TextView) itemView.findViewById(R.id.goodsinfoitemview_type);
        infoView = (TextView) itemView.findViewById(R.id.goodsinfoitemview_info);
        typeView.setText(type);
        infoView.setText(info);
    }

}
