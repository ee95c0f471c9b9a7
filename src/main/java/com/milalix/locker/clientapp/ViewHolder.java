/*
 * Caches a list row's child views so ExchangesAdapter can rebind a recycled row without new
 * lookups. Each row type fills only the fields its layout has, and the others stay null.
 */
package com.milalix.locker.clientapp;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder {
    final ExchangesAdapter adapter;
    TextView    nameView;
    TextView    scoreView;
    TextView    dateView;
    ImageView   iconView;
    ImageView   typeView;
    TextView    countView;
    TextView    stateView;
    View        line1;
    View        line2;
    CheckBox    checkBox;


    ViewHolder(ExchangesAdapter adapter) {
        this.adapter = adapter;
    }
}
