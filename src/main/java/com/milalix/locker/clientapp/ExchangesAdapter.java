/*
 * Binds list rows in one of several layouts, chosen by the type string given at construction.
 * "goods" shows catalogue items and "order" shows exchange orders. "1001", any string containing
 * "1002", and "1003" show the entries of an order's detail. Each branch inflates its layout once,
 * caches the child views in a ViewHolder kept as the row's tag, and refills them from the item at
 * the position on every call. Detail rows show a checkbox tied to the entry's used flag, whose
 * click listener changes the model object directly.
 */
package com.milalix.locker.clientapp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.milalix.locker.R;
import com.milalix.locker.common.bean.ExchangeOrderList;
import com.milalix.locker.common.bean.GoodsItem;
import com.milalix.locker.common.bean.OrderEntry;
import com.milalix.locker.common.http.CircularImage;
import com.milalix.locker.common.http.ImageLoaderHelper;

import java.util.List;

public final class ExchangesAdapter extends BaseAdapter {
    private Context      context;
    /**
     * Starts false, so detail checkboxes stay hidden until setCheckEnabled(true) is called,
     * whatever checkVisible holds.
     */
    private boolean      checkEnabled;
    /**
     * Both this and checkEnabled must be true for a detail row to show its checkbox.
     */
    private boolean      checkVisible;
    LayoutInflater inflater;
    /**
     * Element class must match type: GoodsItem for "goods", ExchangeOrderList for "order", and
     * OrderEntry for the detail types. getView casts without checking.
     */
    private List         items;
    /**
     * Fixed per adapter, so every recycled row carries a holder from the same layout. A value
     * matching no branch makes getView return convertView unchanged.
     */
    String         type;

    public ExchangesAdapter(Context context, List items, String type) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
        this.type = type;
        checkEnabled = false;
        // Only lists of two or more items start with checkboxes visible; size 1 gives false and
        // size 2 gives true.
        if (items.size() > 1) {
            checkVisible = true;
        } else {
            checkVisible = false;
        }
    }

    public final void setCheckVisible(boolean visible) {
        // Affects only rows bound after this call; nothing here rebinds rows already on screen.
        checkVisible = visible;
    }

    public final void setCheckEnabled(boolean enabled) {
        checkEnabled = enabled;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        ImageView iconView;
        if (type.equals("goods")) {
            GoodsItem item = (GoodsItem) getItem(position);
            // A null convertView means a fresh row: inflate it and cache its views in the tag.
            // Otherwise the holder from an earlier inflate is reused.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.exchanges_fragment_list_item, null);
                holder = new ViewHolder(this);
                holder.nameView = (TextView) convertView.findViewById(R.id.exchanges_item_name);
                holder.scoreView = (TextView) convertView.findViewById(R.id.exchanges_item_score);
                // For goods rows the holder's dateView holds the intro text view, which is filled
                // with itemCode below.
                holder.dateView = (TextView) convertView.findViewById(R.id.exchanges_item_intro);
                holder.iconView = (CircularImage) convertView.findViewById(R.id.exchanges_item_icon);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.nameView.setText(item.itemName);
            TextView textView = holder.scoreView;
            StringBuilder sb = new StringBuilder();
            // Score text is creditCost followed by "分"; 200 becomes "200分".
            sb.append(item.creditCost);
            textView.setText(sb.append("分").toString());
            holder.dateView.setText(item.itemCode);
            iconView = holder.iconView;
            // The literal string "null" counts as no picture, just like null. No load starts and
            // the icon is left as it was.
            if (!(item.itemPic == null || item.itemPic.equals("null"))) {
                ImageLoaderHelper.loadImage(item.itemPic, holder.iconView, R.drawable.exchange_loading, R.drawable.exchange_loading);
            }
        } else if (type.equals("order")) {
            ExchangeOrderList order = (ExchangeOrderList) getItem(position);
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.exchangesorder_list_item, null);
                holder = new ViewHolder(this);
                holder.nameView = (TextView) convertView.findViewById(R.id.orderlistitem_name);
                holder.scoreView = (TextView) convertView.findViewById(R.id.orderlistitem_score);
                holder.dateView = (TextView) convertView.findViewById(R.id.orderlistitem_date);
                holder.countView = (TextView) convertView.findViewById(R.id.orderlistitem_count);
                holder.stateView = (TextView) convertView.findViewById(R.id.orderlistitem_state);
                holder.iconView = (CircularImage) convertView.findViewById(R.id.orderlistitem_icon);
                holder.line1 = convertView.findViewById(R.id.orderlistitem_line1);
                holder.line2 = convertView.findViewById(R.id.orderlistitem_line2);
                holder.typeView = (ImageView) convertView.findViewById(R.id.orderlistitem_type);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Only the last row shows line2 in place of line1. Both visibilities are set on every
            // bind because a recycled row may carry either state.
            if (position == getCount() - 1) {
                holder.line1.setVisibility(View.GONE);
                holder.line2.setVisibility(View.VISIBLE);
            } else {
                holder.line1.setVisibility(View.VISIBLE);
                holder.line2.setVisibility(View.GONE);
            }
            // Only orderType "2" shows the type marker; it is hidden otherwise so recycled rows
            // don't keep it.
            if (order.orderType.equals("2")) {
                holder.typeView.setVisibility(View.VISIBLE);
            } else {
                holder.typeView.setVisibility(View.GONE);
            }
            holder.nameView.setText(order.itemName);
            holder.scoreView.setText(order.jfCost);
            holder.dateView.setText(order.subDate);
            // Count text is "数量:" followed by itemNum; 3 gives "数量:3".
            holder.countView.setText("数量:" + order.itemNum);
            // orderState is parsed as a decimal integer. Codes 3001 and 3003 use the orange badge
            // and 3002 the green one. Any other code leaves stateView as it is.
            switch (Integer.valueOf(order.orderState).intValue()) {
                case 3001:
                    holder.stateView.setBackgroundResource(R.drawable.orderstate_orange);
                    holder.stateView.setText("搬运中");
                    break;
                case 3002:
                    holder.stateView.setBackgroundResource(R.drawable.orderstate_green);
                    holder.stateView.setText("请查收");
                    break;
                case 3003:
                    holder.stateView.setBackgroundResource(R.drawable.orderstate_orange);
                    holder.stateView.setText("未通过");
                    break;
            }
            iconView = holder.iconView;
            if (!(order.itemPic == null || order.itemPic.equals("null"))) {
                ImageLoaderHelper.loadImage(order.itemPic, holder.iconView, R.drawable.exchange_loading, R.drawable.exchange_loading);
            }
        } else if (type.equals("1001")) {
            // For "1001" rows, the holder's name, score and date fields hold the card number,
            // verification code and expiry date.
            OrderEntry entry = (OrderEntry) getItem(position);
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.exchangesorderdetialitem_kayan, null);
                holder = new ViewHolder(this);
                holder.nameView = (TextView) convertView.findViewById(R.id.orderdetial_kayan_cardnum);
                holder.scoreView = (TextView) convertView.findViewById(R.id.orderdetial_kayan_cardpassword);
                holder.dateView = (TextView) convertView.findViewById(R.id.orderdetial_kayan_carddate);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.orderdetial_kayan_checked);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // A new listener is set on every bind, so a recycled checkbox always toggles the entry
            // at its current position.
            if (checkVisible && checkEnabled) {
                holder.checkBox.setVisibility(View.VISIBLE);
                // setChecked does not fire the click listener, so binding shows the flag without
                // flipping it.
                holder.checkBox.setChecked(entry.used);
                holder.checkBox.setOnClickListener(new KayanCheckListener(this, entry));
            } else {
                holder.checkBox.setVisibility(View.GONE);
            }
            holder.nameView.setText(entry.cardNum);
            holder.scoreView.setText(entry.verifyCode);
            holder.dateView.setText(entry.expireDate);
        } else if (type.contains("1002")) {
            OrderEntry entry = (OrderEntry) getItem(position);
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.exchangesorderdetialitem_qrcode, null);
                holder = new ViewHolder(this);
                holder.nameView = (TextView) convertView.findViewById(R.id.orderdetial_qrcode_data);
                holder.iconView = (ImageView) convertView.findViewById(R.id.orderdetial_qrcode_img);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.orderdetial_qrcode_checked);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (checkVisible && checkEnabled) {
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.checkBox.setChecked(entry.used);
                // This listener also calls notifyDataSetChanged after flipping the flag, unlike
                // the listeners of the other two detail types.
                holder.checkBox.setOnClickListener(new QrcodeCheckListener(this, entry));
            } else {
                holder.checkBox.setVisibility(View.GONE);
            }
            // QR rows show only the expiry date and the QR image; scoreView and dateView stay
            // unset.
            holder.nameView.setText(entry.expireDate);
            iconView = holder.iconView;
            // As with goods, a null or "null" qrUrl starts no load and leaves the image view as it
            // was.
            if (!(entry.qrUrl == null || entry.qrUrl.equals("null"))) {
                ImageLoaderHelper.loadImage(entry.qrUrl, holder.iconView, R.drawable.exchange_loading, R.drawable.exchange_loading);
            }
        } else if (type.equals("1003")) {
            // Same fields as "1001" rows, but with their own layout and a KamiCheckListener.
            OrderEntry entry = (OrderEntry) getItem(position);
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.exchangesorderdetialitem_kami, null);
                holder = new ViewHolder(this);
                holder.nameView = (TextView) convertView.findViewById(R.id.orderdetial_kami_cardnum);
                holder.scoreView = (TextView) convertView.findViewById(R.id.orderdetial_kami_cardpassword);
                holder.dateView = (TextView) convertView.findViewById(R.id.orderdetial_kami_carddate);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.orderdetial_kami_checked);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (checkVisible && checkEnabled) {
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.checkBox.setChecked(entry.used);
                holder.checkBox.setOnClickListener(new KamiCheckListener(this, entry));
            } else {
                holder.checkBox.setVisibility(View.GONE);
            }
            holder.nameView.setText(entry.cardNum);
            holder.scoreView.setText(entry.verifyCode);
            holder.dateView.setText(entry.expireDate);
        }
        return convertView;
    }
}
