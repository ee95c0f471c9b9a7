/*
 * Handles a tap on a toolbar cell's delete icon: it finds the clicked view's grid position,
 * fetches that item from the adapter's list and has the adapter remove it.
 */
package com.milalix.locker.screenlocker;

import android.view.View;

final class DeleteClickListener implements View.OnClickListener {
    
    final ToolbarAdapter adapter;
    
    DeleteClickListener(ToolbarAdapter adapter) {
        this.adapter = adapter;
    }
    
    @Override
    public final void onClick(View v) {
        int pos = adapter.gridView.getPositionForView(v);
        ToolItem item = (ToolItem) adapter.items.get(pos);
        adapter.removeItem(item);
    }

}
