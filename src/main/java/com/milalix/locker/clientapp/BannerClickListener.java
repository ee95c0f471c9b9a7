/*
 * Opens a banner's link when a page of the header pager is tapped. The tapped pager position is
 * mapped back to an AdItem in the banner list, and if that item has a click URL it is launched
 * through an ACTION_VIEW intent from the header's context.
 */
package com.milalix.locker.clientapp;

import android.content.Intent;
import android.net.Uri;

import com.milalix.locker.common.bean.AdItem;

import java.util.ArrayList;

final class BannerClickListener implements ExchangeSelectionListener {
    final ExchangesHeader header;
    /**
     * Holds AdItem entries in the same order the header used to build its pages, so index i here
     * matches page i.
     */
    private final ArrayList banners;


    BannerClickListener(ExchangesHeader header, ArrayList banners) {
        this.header = header;
        this.banners = banners;
    }

    @Override
    public final void onItemChosen(int position) {
        // Positions from the endless pager can exceed the banner count and are folded back with
        // modulo; with 3 banners, position 7 maps to banner 1.
        if (position >= header.count) {
            int num = position % header.count;
            // A null picClickUrl makes the tap do nothing.
            if (((AdItem) banners.get(num)).picClickUrl != null) {
                android.content.Intent actionView = new Intent();
                actionView.setAction(android.content.Intent.ACTION_VIEW);
                actionView.setData(Uri.parse(((AdItem) banners.get(num)).picClickUrl));
                header.context.startActivity(actionView);
            }
        } else if (((AdItem) banners.get(position)).picClickUrl != null) {
            android.content.Intent actionView = new Intent();
            actionView.setAction(android.content.Intent.ACTION_VIEW);
            actionView.setData(Uri.parse(((AdItem) banners.get(position)).picClickUrl));
            header.context.startActivity(actionView);
        }
    }
}
