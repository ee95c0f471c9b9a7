/*
 * Toggles a section's grid between shown and hidden when its icon is tapped. It swaps the icon
 * between push_up and push_down and reports the section name to the host either way.
 */
package com.milalix.locker.clientapp;

import android.view.View;

import com.milalix.locker.R;

/**
 * 推送对话框点击布局的展开监听
 * 
 */
@SuppressWarnings( {"unchecked", "rawtypes"})
final class SectionToggleClickListener implements View.OnClickListener {
    
    final PushSectionView owner;
    private final PushSectionListener callback;
    private final String sectionName;

    SectionToggleClickListener(PushSectionView owner, PushSectionListener callback, String sectionName) {
        this.owner = owner;
        this.callback = callback;
        this.sectionName = sectionName;
    }

    @Override
    public final void onClick(View v) {
        // GONE removes the grid from layout, so collapsing shrinks the section's height and
        // expanding restores it.
        if (owner.gridView.getVisibility() == View.VISIBLE) {
            owner.gridView.setVisibility(View.GONE);
            owner.moreIcon.setImageResource(R.drawable.push_up);
            callback.onTypeClicked(sectionName);
        } else {
            owner.gridView.setVisibility(View.VISIBLE);
            owner.moreIcon.setImageResource(R.drawable.push_down);
            callback.onTypeClicked(sectionName);
        }
    }
}
