/*
 * Marks the selected tab by showing its underline and hiding the other one, and records the
 * position in the fragment's currentTab. Position 0 shows onlineLine; any other position shows
 * localLine.
 */
package com.milalix.locker.clientapp;

import android.view.View;

final class TabSelectedListener implements TabListener {

    final WallpaperTabsFragment fragment;

    TabSelectedListener(WallpaperTabsFragment wallpaperTabs) {
        fragment = wallpaperTabs;
    }

    @Override
    public final void onTabSelected(int position) {
        if (position == 0) {
            // INVISIBLE keeps its layout space, so the other line does not shift.
            fragment.onlineLine.setVisibility(View.VISIBLE);
            fragment.localLine.setVisibility(View.INVISIBLE);
        } else {
            fragment.onlineLine.setVisibility(View.INVISIBLE);
            fragment.localLine.setVisibility(View.VISIBLE);
        }
        fragment.currentTab = position;
    }
}
