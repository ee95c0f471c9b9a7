/*
 * Callback that receives a tapped item together with the adapter that displays it.
 */
package com.milalix.locker.clientapp;

import android.widget.BaseAdapter;

public interface ItemClickListener {
    public void onItemClicked(Object object, BaseAdapter adapter);
}
