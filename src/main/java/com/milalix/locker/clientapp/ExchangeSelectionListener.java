/*
 * Callback interface that reports the item the user chose, by its position.
 */
package com.milalix.locker.clientapp;

public interface ExchangeSelectionListener {

    void onItemChosen(int position);
    
}
