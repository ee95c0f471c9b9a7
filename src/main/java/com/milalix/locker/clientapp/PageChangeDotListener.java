/*
 * Moves the focused indicator dot when the banner pager selects a page: the dot at
 * header.currentDot is unfocused, the position is folded onto the dot range, and that dot is
 * focused. Scroll callbacks are ignored.
 */
package com.milalix.locker.clientapp;

import android.support.v4.view.ViewPager;

final class PageChangeDotListener implements ViewPager.OnPageChangeListener {

    final ExchangesHeader header;
    PageChangeDotListener(ExchangesHeader header) {
        this.header = header;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        // With two banners positions are direct, and modulo 2 maps them onto the two dots.
        // Otherwise modulo pageViews.size() folds endless positions; with 3 pages, position 7
        // focuses dot 1.
        if (header.count == 2) {
            header.dots[header.currentDot].setBackgroundResource(header.dotUnfocusRes);
            header.currentDot = position % 2;
            header.dots[header.currentDot].setBackgroundResource(header.dotFocusRes);
            return;
        }
        header.dots[header.currentDot].setBackgroundResource(header.dotUnfocusRes);
        header.currentDot = position % header.pageViews.size();
        header.dots[header.currentDot].setBackgroundResource(header.dotFocusRes);
    }
}
