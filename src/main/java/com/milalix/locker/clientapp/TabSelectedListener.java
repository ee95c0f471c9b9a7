package com.milalix.locker.clientapp;

/**
 * Moves the underline indicator to the selected tab and records it in currentTab.
 */
final class TabSelectedListener implements TabListener {

    final WallpaperTabsFragment fragment;

    TabSelectedListener(WallpaperTabsFragment wallpaperTabs) {
        fragment = wallpaperTabs;
    }

    @Override
    public final void onTabSelected(int i) {
        if (i == 0) {
            // 0 is View.VISIBLE and 4 is View.INVISIBLE. INVISIBLE keeps its layout space, so the
            // other line does not shift.
            fragment.onlineLine.setVisibility(0x00000000);
            fragment.localLine.setVisibility(4);
        } else {
            fragment.onlineLine.setVisibility(4);
            fragment.localLine.setVisibility(0);
        }
        fragment.currentTab = i;
    }
}
