/*
 * View holder that ToolbarAdapter.getView fills once per inflated cell and stores as the view's
 * tag, so recycled cells reuse the icon, delete, label and divider lookups.
 */
package com.milalix.locker.screenlocker;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class ToolHolder {
    
    ToolHolder(ToolbarAdapter adapter) {
        this.adapter = adapter;
    }

    final ToolbarAdapter adapter;
    
    public ImageView iconView;
    public ImageView deleteView;
    public TextView labelView;
    public View divider1;
    public View divider2;
    public View divider3;
}
