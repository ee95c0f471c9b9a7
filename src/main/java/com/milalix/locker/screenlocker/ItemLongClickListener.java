/*
 * Long-click listener that toggles a ToolItem's deletable flag and redraws the grid, so a second
 * long press hides the badge again.
 */
package com.milalix.locker.screenlocker;

import android.view.View;
import android.widget.AdapterView;

/** A long press on an added app's tool shows its delete badge; the built-in tools have none. */
final class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final LockScreenActivity activity;

    ItemLongClickListener(LockScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        ToolItem item = (ToolItem) activity.gridAdapter.getItem(position);
        // Built-in tools have no class name; returning false leaves the long press unconsumed.
        if (item.getClassName() == null) {
            return false;
        }
        item.setDeletable(!item.isDeletable());
        activity.gridAdapter.notifyDataSetChanged();
        return true;
    }
}
